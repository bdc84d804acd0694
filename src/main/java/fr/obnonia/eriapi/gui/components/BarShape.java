package fr.obnonia.eriapi.gui.components;

/**
 * Forme des barres d'un graphique.
 */
public enum BarShape {

    /** Rectangle horizontal. */
    HORIZONTAL,

    /** Rectangle vertical. */
    VERTICAL,

    /** Disque (cercle) complet. */
    CIRCULAR,

    /** Secteur d'un camembert. */
    PIE,

    /** Losange. */
    DIAMOND,

    /**
     * Constants with no documented shape.
     */
    HEXAGON,
    OCTAGON,
    PENTAGON,
    SQUARE
}
