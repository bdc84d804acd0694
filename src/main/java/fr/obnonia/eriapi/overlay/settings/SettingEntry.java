/*
 * Holds one setting's key, label, type, default and current value, plus data that applies only to
 * some types: min and max for sliders, options for dropdowns and maxLength for text fields. The
 * constructor and setters are package-private, so entries are created and changed only through
 * ModSettings in this package, while other code can read them or call resetToDefault.
 */
package fr.obnonia.eriapi.overlay.settings;

/**
 * Représente une entrée de paramètre individuelle.
 */
public class SettingEntry {

    private final String key;
    private final String label;
    private final SettingType type;
    private Object value;
    private final Object defaultValue;
    private Object min;
    private Object max;
    private String[] options;
    /**
     * Stays 0 unless the textField overload with maxLength set it.
     */
    private int maxLength = 0;

    SettingEntry(String key, String label, SettingType type, Object defaultValue) {
        this.key = key;
        this.label = label;
        this.type = type;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getKey() { return key; }
    public String getLabel() { return label; }
    public SettingType getType() { return type; }
    public Object getValue() { return value; }
    public Object getDefaultValue() { return defaultValue; }
    public Object getMin() { return min; }
    public Object getMax() { return max; }
    public String[] getOptions() { return options; }
    public int getMaxLength() { return maxLength; }

    void setValue(Object value) { this.value = value; }
    void setBounds(Object min, Object max) { this.min = min; this.max = max; }
    void setOptions(String[] options) { this.options = options; }
    void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void resetToDefault() { this.value = defaultValue; }
}
