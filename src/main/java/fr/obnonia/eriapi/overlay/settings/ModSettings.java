/*
 * Fluent builder that collects an ordered list of SettingEntry objects for one mod. Each adder
 * appends an entry of one SettingType, with its default as the current value, and returns this for
 * chaining. Lookups by key scan the list and stop at the first match; an unknown key gives null
 * from getEntry and getValue, and setValue ignores it.
 */
package fr.obnonia.eriapi.overlay.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gestion des paramètres d'un mod.
 */
public class ModSettings {

    /**
     * Keeps call order; duplicate keys are all stored, but lookups reach only the first.
     */
    private final List<SettingEntry> entries = new ArrayList<>();

    public ModSettings toggle(String key, String label, boolean defaultValue) {
        entries.add(new SettingEntry(key, label, SettingType.TOGGLE, defaultValue));
        return this;
    }

    /**
     * Bounds and default are boxed as Float here, while sliderInt boxes them as Integer, so
     * readers must cast according to the entry type.
     */
    public ModSettings slider(String key, String label, float min, float max, float defaultValue) {
        SettingEntry entry = new SettingEntry(key, label, SettingType.SLIDER, defaultValue);
        entry.setBounds(min, max);
        entries.add(entry);
        return this;
    }

    public ModSettings sliderInt(String key, String label, int min, int max, int defaultValue) {
        SettingEntry entry = new SettingEntry(key, label, SettingType.SLIDER_INT, defaultValue);
        entry.setBounds(min, max);
        entries.add(entry);
        return this;
    }

    /**
     * The default is stored as given, without checking that it is one of the options.
     */
    public ModSettings dropdown(String key, String label, String defaultValue, String... options) {
        SettingEntry entry = new SettingEntry(key, label, SettingType.DROPDOWN, defaultValue);
        entry.setOptions(options);
        entries.add(entry);
        return this;
    }

    public ModSettings colorPicker(String key, String label, int defaultColor) {
        entries.add(new SettingEntry(key, label, SettingType.COLOR_PICKER, defaultColor));
        return this;
    }

    public ModSettings textField(String key, String label, String defaultValue) {
        entries.add(new SettingEntry(key, label, SettingType.TEXT_FIELD, defaultValue));
        return this;
    }

    public ModSettings textField(String key, String label, String defaultValue, int maxLength) {
        SettingEntry entry = new SettingEntry(key, label, SettingType.TEXT_FIELD, defaultValue);
        entry.setMaxLength(maxLength);
        entries.add(entry);
        return this;
    }

    public ModSettings keybind(String key, String label, int defaultKey) {
        entries.add(new SettingEntry(key, label, SettingType.KEYBIND, defaultKey));
        return this;
    }

    public ModSettings separator(String title) {
        // Keys come from the current list size, so a separator added as the third entry gets
        // "__sep_2"; each generated key is unique among separators and info lines.
        entries.add(new SettingEntry("__sep_" + entries.size(), title, SettingType.SEPARATOR, null));
        return this;
    }

    public ModSettings info(String text) {
        entries.add(new SettingEntry("__info_" + entries.size(), text, SettingType.INFO, null));
        return this;
    }

    public List<SettingEntry> getEntries() {
        // Returns a read-only view of the list; the entries themselves can still be reset through
        // resetToDefault.
        return Collections.unmodifiableList(entries);
    }

    public SettingEntry getEntry(String key) {
        for (SettingEntry e : entries) {
            if (e.getKey().equals(key)) return e;
        }
        return null;
    }

    public Object getValue(String key) {
        SettingEntry entry = getEntry(key);
        return entry != null ? entry.getValue() : null;
    }

    public void setValue(String key, Object value) {
        SettingEntry entry = getEntry(key);
        // Any Object is accepted, with no check against the entry's type or bounds.
        if (entry != null) entry.setValue(value);
    }
}
