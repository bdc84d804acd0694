package fr.obnonia.eriapi.data;

public enum DataScope {
    /** Données par joueur, persistées dans les Capabilities */
    PLAYER,
    /** Données par monde/dimension */
    WORLD,
    /** Données globales (partout) */
    GLOBAL
}
