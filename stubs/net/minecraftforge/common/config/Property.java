// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.config;

/**
 * One typed entry of a Configuration: a single value or a list of values, kept as text.
 * getInt/getDouble parse the value without clamping it.
 */
public class Property {
    /**
     * Four types only; Forge's Property.Type also has COLOR and MOD_ID.
     */
    public enum Type {
        STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

        final char id;

        Type(char id) {
            this.id = id;
        }

        static Type of(char id) {
            for (Type t : values()) if (t.id == id) return t;
            return STRING;
        }
    }

    private final String name;
    private final Type type;
    private final boolean isList;
    private String value;
    private String[] values;
    private String comment = "";
    private String defaultValue;

    public Property(String name, String value, Type type) {
        this.name = name;
        this.type = type;
        this.isList = false;
        this.value = value;
        this.defaultValue = value;
    }

    public Property(String name, String[] values, Type type) {
        this.name = name;
        this.type = type;
        this.isList = true;
        this.values = values.clone();
        this.defaultValue = String.join(",", values);
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isList() {
        return isList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment == null ? "" : comment;
    }

    void setDefault(String def) {
        this.defaultValue = def;
    }

    String getDefault() {
        return defaultValue;
    }

    public String getString() {
        return isList ? String.join(",", values) : value;
    }

    /** The value as an int, or the default when it is not a number. */
    public int getInt() {
        try {
            return Integer.parseInt(getString().trim());
        } catch (NumberFormatException e) {
            try {
                return Integer.parseInt(defaultValue.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The value as a double, or the default when it is not a number. */
    public double getDouble() {
        try {
            return Double.parseDouble(getString().trim());
        } catch (NumberFormatException e) {
            try {
                return Double.parseDouble(defaultValue.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The value as a boolean ("true" in any case); the default when it is neither true nor false. */
    public boolean getBoolean() {
        String s = getString().trim();
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false")) return false;
        return Boolean.parseBoolean(defaultValue);
    }

    public String[] getStringList() {
        return isList ? values.clone() : new String[] { value };
    }

    public Property set(String value) {
        if (isList) this.values = new String[] { value };
        else this.value = value;
        return this;
    }

    public Property set(int value) {
        return set(Integer.toString(value));
    }

    public Property set(double value) {
        return set(Double.toString(value));
    }

    public Property set(boolean value) {
        return set(Boolean.toString(value));
    }

    public Property set(String[] values) {
        if (isList) this.values = values.clone();
        else this.value = String.join(",", values);
        return this;
    }
}
