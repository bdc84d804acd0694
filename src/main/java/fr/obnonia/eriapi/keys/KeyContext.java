package fr.obnonia.eriapi.keys;

/**
 * Contexte d'activation d'un keybinding.
 */
public enum KeyContext {
    /** Actif uniquement en jeu (aucun écran ouvert). */
    IN_GAME,
    /** Actif uniquement quand un écran GUI est ouvert. */
    IN_GUI,
    /** Actif dans les deux contextes. */
    ALWAYS
}
