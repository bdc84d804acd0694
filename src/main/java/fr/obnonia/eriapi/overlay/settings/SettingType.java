/*
 * Kinds of setting entries; SEPARATOR and INFO entries hold a null value.
 */
package fr.obnonia.eriapi.overlay.settings;

/**
 * Types de paramètres supportés.
 */
public enum SettingType {
    TOGGLE,
    SLIDER,
    SLIDER_INT,
    DROPDOWN,
    COLOR_PICKER,
    TEXT_FIELD,
    KEYBIND,
    SEPARATOR,
    INFO
}
