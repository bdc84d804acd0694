// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A config file of categories holding typed properties, in plain text:
 * <pre>
 * general {
 *     # comment
 *     I:count=5
 *     S:names &lt;
 *         a
 *         b
 *      &gt;
 * }
 * </pre>
 * Types are S (string), I (int), B (boolean), D (decimal). getInt and getFloat clamp to min..max; get(..., min, max) does not.
 */
public class Configuration {
    private static final Pattern ENTRY = Pattern.compile("([SIBD]):(\"[^\"]*\"|[^=<\\s]+)\\s*(=|<)(.*)");
    private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z0-9_.\\-]+");

    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();

    public Configuration(File file) {
        this.file = file;
        load();
    }

    /** Drops what is held and reads the file again (nothing when it does not exist). */
    public void load() {
        categories.clear();
        // A missing file just leaves the config empty here, while Forge first makes the folder and
        // creates the file.
        if (file == null || !file.isFile()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Could not read config file " + file, e);
        }
        Map<String, Property> current = null;
        for (int i = 0; i < lines.size(); i++) {
            String raw = lines.get(i).replaceFirst("^\\s+", "");
            String t = raw.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            if (current == null) {
                if (t.endsWith("{")) current = category(unquote(t.substring(0, t.length() - 1).trim()));
                continue;
            }
            if (t.equals("}")) {
                current = null;
                continue;
            }
            Matcher m = ENTRY.matcher(raw);
            if (!m.matches()) continue;
            Property.Type type = Property.Type.of(m.group(1).charAt(0));
            String name = unquote(m.group(2));
            if (m.group(3).equals("=")) {
                current.put(name, new Property(name, m.group(4), type));
            } else {
                List<String> items = new ArrayList<String>();
                while (++i < lines.size()) {
                    String item = lines.get(i).replaceFirst("^\\s+", "");
                    if (item.trim().equals(">")) break;
                    if (!item.trim().isEmpty()) items.add(item);
                }
                current.put(name, new Property(name, items.toArray(new String[0]), type));
            }
        }
    }

    /** Writes every category and property to the file, making its folder if needed. */
    public void save() {
        StringBuilder sb = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, Map<String, Property>> cat : categories.entrySet()) {
            sb.append('\n').append(quote(cat.getKey())).append(" {\n");
            boolean first = true;
            for (Property p : cat.getValue().values()) {
                if (!first) sb.append('\n');
                first = false;
                for (String c : p.getComment().split("\n")) {
                    if (!c.isEmpty()) sb.append("    # ").append(c).append('\n');
                }
                sb.append("    ").append(p.getType().id).append(':').append(quote(p.getName()));
                if (p.isList()) {
                    sb.append(" <\n");
                    for (String v : p.getStringList()) sb.append("        ").append(v).append('\n');
                    sb.append("     >\n");
                } else {
                    sb.append('=').append(p.getString()).append('\n');
                }
            }
            sb.append("}\n");
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Could not write config file " + file, e);
        }
    }

    /**
     * The comment is stored exactly as given in this stub, whereas Forge adds the range and
     * default to it (as " [range: 0 ~ 10, default: 5]") and records min and max on the property.
     */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property p = get(category, name, Integer.toString(defaultValue), comment, Property.Type.INTEGER);
        p.setDefault(Integer.toString(defaultValue));
        return Math.max(minValue, Math.min(maxValue, p.getInt()));
    }

    /**
     * As with getInt, Forge would add the range and default to the comment and record min and max
     * on the property; this stub keeps neither.
     */
    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
        Property p = get(category, name, Float.toString(defaultValue), comment, Property.Type.DOUBLE);
        p.setDefault(Float.toString(defaultValue));
        return (float) Math.max(minValue, Math.min(maxValue, p.getDouble()));
    }

    /**
     * The comment is stored unchanged here, while Forge appends " [default: ...]" to it.
     */
    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return get(category, name, Boolean.toString(defaultValue), comment, Property.Type.BOOLEAN).getBoolean();
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        return get(category, name, defaultValue, comment, Property.Type.STRING).getString();
    }

    /** Like getString; the caller checks the value against validValues. */
    public String getString(String name, String category, String defaultValue, String comment, String[] validValues) {
        return getString(name, category, defaultValue, comment);
    }

    public Property get(String category, String key, String defaultValue, String comment) {
        return get(category, key, defaultValue, comment, Property.Type.STRING);
    }

    public Property get(String category, String key, int defaultValue, String comment) {
        return get(category, key, Integer.toString(defaultValue), comment, Property.Type.INTEGER);
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, Boolean.toString(defaultValue), comment, Property.Type.BOOLEAN);
    }

    public Property get(String category, String key, double defaultValue, String comment) {
        return get(category, key, Double.toString(defaultValue), comment, Property.Type.DOUBLE);
    }

    /**
     * minValue and maxValue are ignored in this stub, while Forge records them on the property.
     */
    public Property get(String category, String key, double defaultValue, String comment, double minValue, double maxValue) {
        Property p = get(category, key, Double.toString(defaultValue), comment, Property.Type.DOUBLE);
        p.setDefault(Double.toString(defaultValue));
        return p;
    }

    public Property get(String category, String key, String[] defaultValues, String comment) {
        Map<String, Property> cat = category(category);
        Property p = cat.get(key);
        if (p == null || !p.isList()) {
            p = new Property(key, p != null ? p.getStringList() : defaultValues, Property.Type.STRING);
            cat.put(key, p);
        }
        if (comment != null) p.setComment(comment);
        return p;
    }

    /** The single-value property, made with the default when missing; an existing one keeps its value. */
    private Property get(String category, String key, String defaultValue, String comment, Property.Type type) {
        Map<String, Property> cat = category(category);
        Property p = cat.get(key);
        if (p == null || p.isList() || p.getType() != type) {
            Property old = p;
            p = new Property(key, old != null ? old.getString() : defaultValue, type);
            if (old != null) p.setDefault(old.getDefault());
            cat.put(key, p);
        }
        if (comment != null) p.setComment(comment);
        return p;
    }

    private Map<String, Property> category(String name) {
        Map<String, Property> cat = categories.get(name);
        if (cat == null) {
            cat = new LinkedHashMap<String, Property>();
            categories.put(name, cat);
        }
        return cat;
    }

    private static String quote(String name) {
        return PLAIN_NAME.matcher(name).matches() ? name : "\"" + name + "\"";
    }

    private static String unquote(String name) {
        return name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1) : name;
    }
}
