/*
 * Binds the public static non-final fields of an annotated class to a Forge .cfg file, keeping one
 * entry per class in a static registry. register builds the entry, reads every field from the file
 * and then saves the file. reload rereads the file into the fields, and save pushes the fields'
 * current values back into the file. Each read first resets a field to the default captured at the
 * first scan, then lets the file override it, applying the field's category, comment, range,
 * colour and pattern annotations. The same field list is handed to the network sync code, which
 * reads and sets these static fields directly.
 */
package fr.obnonia.eriapi.config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigParser {

    private static final Logger LOGGER = LogManager.getLogger("EriAPI-Config");
    private static final String DEFAULT_CATEGORY = "general";

    /**
     * One entry per config class; registering the same class again replaces its entry and starts a
     * fresh field scan.
     */
    private static final Map<Class<?>, ConfigEntry> registry = new HashMap<>();

    private static class ConfigEntry {
        final Class<?> configClass;
        final Configuration forgeConfig;
        final String modid;
        /**
         * Filled by the first load only; later loads reuse these FieldInfo objects, so their
         * captured defaults stay those seen at the first scan.
         */
        final List<FieldInfo> fields = new ArrayList<>();

        ConfigEntry(Class<?> configClass, Configuration forgeConfig, String modid) {
            this.configClass = configClass;
            this.forgeConfig = forgeConfig;
            this.modid = modid;
        }
    }

    /**
     * Annotation data and declared default of one config field, built once by buildFieldInfo;
     * ConfigSyncHandler uses field, type, category and name to build its sync keys.
     */
    public static class FieldInfo {
        public Field field;
        public String name;
        public Class<?> type;
        public String category;
        public String comment;
        public boolean hasRange;
        public double rangeMin;
        public double rangeMax;
        public boolean isColor;
        public String pattern;
        /**
         * Value the static field held when first scanned; load writes it back before every read,
         * so null here makes that reset fail for a primitive field.
         */
        public Object defaultValue;
    }

    public static void register(Class<?> configClass, File configDir) {
        EriConfig annotation = configClass.getAnnotation(EriConfig.class);
        if (annotation == null) {
            LOGGER.error("Class {} is not annotated with @EriConfig", configClass.getName());
            return;
        }

        // For ExampleConfig the file name is "eriapi_example", giving eriapi_example.cfg; an empty
        // filename falls back to the mod id.
        String filename = annotation.filename().isEmpty() ? annotation.modid() : annotation.filename();
        File cfgFile = new File(configDir, filename + ".cfg");
        Configuration forgeConfig = new Configuration(cfgFile);
        ConfigEntry entry = new ConfigEntry(configClass, forgeConfig, annotation.modid());
        // The entry is stored before loading, so getFields and isRegistered see it even if some
        // field fails to read.
        registry.put(configClass, entry);

        load(entry);
        // Saving right after the read writes every property the getters created, so a new or
        // incomplete file ends up listing each field with its comment.
        forgeConfig.save();
        LOGGER.info("Config registered: {} -> {}", configClass.getSimpleName(), cfgFile.getName());
    }

    /**
     * Rereads the file from disk and reapplies it over the fields; a class that was never
     * registered is only logged.
     */
    public static void reload(Class<?> configClass) {
        ConfigEntry entry = registry.get(configClass);
        if (entry == null) {
            LOGGER.warn("Config not registered: {}", configClass.getName());
            return;
        }
        entry.forgeConfig.load();
        load(entry);
        LOGGER.info("Config reloaded: {}", configClass.getSimpleName());
    }

    /**
     * Copies the fields' current in-memory values into the Forge properties, then writes the file;
     * this is how values changed in code or received over the network reach disk.
     */
    public static void save(Class<?> configClass) {
        ConfigEntry entry = registry.get(configClass);
        if (entry == null) {
            LOGGER.warn("Config not registered: {}", configClass.getName());
            return;
        }
        writeFields(entry);
        entry.forgeConfig.save();
        LOGGER.info("Config saved: {}", configClass.getSimpleName());
    }

    /**
     * Returns the registry's own list rather than a copy, so callers must not modify it; an
     * unregistered class gets a new empty list.
     */
    public static List<FieldInfo> getFields(Class<?> configClass) {
        ConfigEntry entry = registry.get(configClass);
        if (entry == null) {
            return new ArrayList<>();
        }
        return entry.fields;
    }

    public static Configuration getForgeConfig(Class<?> configClass) {
        ConfigEntry entry = registry.get(configClass);
        return entry != null ? entry.forgeConfig : null;
    }

    public static boolean isRegistered(Class<?> configClass) {
        return registry.containsKey(configClass);
    }

    /**
     * A snapshot of the keys, in HashMap order, which is not the order of registration.
     */
    public static List<Class<?>> getRegisteredConfigs() {
        return new ArrayList<>(registry.keySet());
    }

    private static void load(ConfigEntry entry) {
        entry.forgeConfig.load();
        // Fields and their declared defaults are taken once; each load starts a field from its
        // default.
        if (entry.fields.isEmpty()) {
            for (Field field : entry.configClass.getDeclaredFields()) {
                if (isConfigField(field)) entry.fields.add(buildFieldInfo(field));
            }
        }

        for (FieldInfo info : entry.fields) {
            try {
                // Resetting to the captured default makes readField see the declared default, not
                // the last loaded value, so a key removed from the file reverts to the class
                // default.
                info.field.set(null, info.defaultValue);
                readField(entry.forgeConfig, info.field, info);
            } catch (Exception e) {
                // A failure on one field is logged and the loop continues, so the remaining fields
                // still load.
                LOGGER.error("Error reading config field {}: {}", info.name, e.getMessage());
            }
        }
    }

    private static void writeFields(ConfigEntry entry) {
        for (FieldInfo info : entry.fields) {
            try {
                writeField(entry.forgeConfig, info.field, info);
            } catch (Exception e) {
                LOGGER.error("Error writing config field {}: {}", info.field.getName(), e.getMessage());
            }
        }
    }

    // === Lecture d'un champ depuis Forge Configuration ===

    private static void readField(Configuration cfg, Field field, FieldInfo info) throws Exception {
        // Picks the getter by the field's declared type; each getter returns the stored value, or
        // creates the property from the current field value when the key is missing.
        Class<?> type = field.getType();
        String cat = info.category;
        String name = field.getName();
        String comment = info.comment != null ? info.comment : "";

        if (type == int.class || type == Integer.class) {
            // Because load has just reset the field, this is the declared default, which becomes
            // the file default and is used as the fallback.
            int defaultVal = (Integer) field.get(null);
            if (info.isColor) {
                // %08X prints the int as unsigned hex, so hudColor's default 0xFF00DDFF is written
                // as "0xFF00DDFF" rather than as a negative decimal.
                String hexDefault = String.format("0x%08X", defaultVal);
                String hexVal = cfg.getString(name, cat, hexDefault, comment);
                field.set(null, parseColorHex(hexVal, defaultVal));
            } else {
                // The double bounds are truncated toward zero, so a Range of 0.5 to 3.5 on an int
                // field becomes 0 to 3.
                int min = (int) info.rangeMin;
                int max = (int) info.rangeMax;
                if (info.hasRange) {
                    field.set(null, cfg.getInt(name, cat, defaultVal, min, max, comment));
                } else {
                    // Without a Range the int accepts its full span.
                    field.set(null, cfg.getInt(name, cat, defaultVal, Integer.MIN_VALUE, Integer.MAX_VALUE, comment));
                }
            }
        } else if (type == float.class || type == Float.class) {
            float defaultVal = (Float) field.get(null);
            // -Float.MAX_VALUE rather than Float.MIN_VALUE, because Float.MIN_VALUE is the
            // smallest positive float and would reject every negative value.
            float min = info.hasRange ? (float) info.rangeMin : -Float.MAX_VALUE;
            float max = info.hasRange ? (float) info.rangeMax : Float.MAX_VALUE;
            field.set(null, cfg.getFloat(name, cat, defaultVal, min, max, comment));
        } else if (type == double.class || type == Double.class) {
            double defaultVal = (Double) field.get(null);
            double min = info.hasRange ? info.rangeMin : -Double.MAX_VALUE;
            double max = info.hasRange ? info.rangeMax : Double.MAX_VALUE;
            Property prop = cfg.get(cat, name, defaultVal, comment, min, max);
            // The stored value is clamped here by hand: with fallDamageMultiplier ranged 0.0 to
            // 3.0, a file value of 7.5 is set as 3.0 and -1 is set as 0.0.
            field.set(null, Math.max(min, Math.min(max, prop.getDouble())));
        } else if (type == boolean.class || type == Boolean.class) {
            boolean defaultVal = (Boolean) field.get(null);
            field.set(null, cfg.getBoolean(name, cat, defaultVal, comment));
        } else if (type == String.class) {
            String defaultVal = (String) field.get(null);
            // A null String default is written to the file as an empty string.
            if (defaultVal == null) defaultVal = "";
            String value = cfg.getString(name, cat, defaultVal, comment);
            // String.matches tests the whole value, and an empty value fails a pattern ending in
            // "+"; a failing value is replaced only in the field, while the file keeps the text it
            // had.
            if (info.pattern != null && !value.matches(info.pattern)) {
                LOGGER.warn("Config value '{}' for field {} does not match pattern '{}', using default", value, name, info.pattern);
                value = defaultVal;
            }
            field.set(null, value);
        } else if (type.isEnum()) {
            Enum<?> defaultVal = (Enum<?>) field.get(null);
            String defaultName = defaultVal != null ? defaultVal.name() : "";
            String[] validValues = getEnumNames(type);
            String value = cfg.getString(name, cat, defaultName, comment, validValues);
            try {
                // Enum.valueOf is case-sensitive and throws for any name that is not a constant,
                // including an empty one, which sends the field back to its default.
                field.set(null, Enum.valueOf((Class<Enum>) type, value));
            } catch (IllegalArgumentException e) {
                LOGGER.warn("Invalid enum value '{}' for field {}, using default", value, name);
                field.set(null, defaultVal);
            }
        } else if (isStringList(field)) {
            List<String> defaultVal = (List<String>) field.get(null);
            // A null default list is stored in the file as an empty array.
            String[] defaultArr = defaultVal != null ? defaultVal.toArray(new String[0]) : new String[0];
            Property prop = cfg.get(cat, name, defaultArr, comment);
            String[] values = prop.getStringList();
            // Wrapped in a new ArrayList because Arrays.asList is fixed-size, so code can still
            // add to or remove from the loaded list.
            field.set(null, new ArrayList<>(java.util.Arrays.asList(values)));
        } else if (type == String[].class) {
            String[] defaultVal = (String[]) field.get(null);
            if (defaultVal == null) defaultVal = new String[0];
            Property prop = cfg.get(cat, name, defaultVal, comment);
            field.set(null, prop.getStringList());
        } else {
            // The field keeps the default that load set just before this call.
            LOGGER.warn("Unsupported config field type: {} for field {}", type.getSimpleName(), name);
        }
    }

    // === Écriture d'un champ vers Forge Configuration ===

    private static void writeField(Configuration cfg, Field field, FieldInfo info) throws Exception {
        // Mirrors readField's type dispatch; the default passed to each get is used only if the
        // key does not exist yet, and set then overwrites the value.
        Class<?> type = field.getType();
        String cat = info.category;
        String name = field.getName();
        String comment = info.comment != null ? info.comment : "";

        if (type == int.class || type == Integer.class) {
            if (info.isColor) {
                // Written in the same 0x%08X form that readField expects, so a save followed by a
                // reload gives back the same colour.
                String hexVal = String.format("0x%08X", (Integer) field.get(null));
                cfg.get(cat, name, hexVal, comment).set(hexVal);
            } else {
                cfg.get(cat, name, 0, comment).set((Integer) field.get(null));
            }
        } else if (type == float.class || type == Float.class) {
            cfg.get(cat, name, 0.0, comment).set((Float) field.get(null));
        } else if (type == double.class || type == Double.class) {
            cfg.get(cat, name, 0.0, comment).set((Double) field.get(null));
        } else if (type == boolean.class || type == Boolean.class) {
            cfg.get(cat, name, false, comment).set((Boolean) field.get(null));
        } else if (type == String.class) {
            String val = (String) field.get(null);
            cfg.get(cat, name, "", comment).set(val != null ? val : "");
        } else if (type.isEnum()) {
            Enum<?> val = (Enum<?>) field.get(null);
            cfg.get(cat, name, "", comment).set(val != null ? val.name() : "");
        } else if (isStringList(field)) {
            List<String> val = (List<String>) field.get(null);
            String[] arr = val != null ? val.toArray(new String[0]) : new String[0];
            cfg.get(cat, name, new String[0], comment).set(arr);
        } else if (type == String[].class) {
            String[] val = (String[]) field.get(null);
            cfg.get(cat, name, new String[0], comment).set(val != null ? val : new String[0]);
        }
    }

    // === Utilitaires ===

    private static boolean isConfigField(Field field) {
        // Only public, static and non-final fields qualify; other fields of the class are never
        // read, written or synced.
        int mod = field.getModifiers();
        return Modifier.isPublic(mod) && Modifier.isStatic(mod) && !Modifier.isFinal(mod);
    }

    /**
     * Annotations are read once here; a missing Category puts the field in "general", and a
     * missing Comment leaves comment null, which readField and writeField turn into "".
     */
    private static FieldInfo buildFieldInfo(Field field) {
        FieldInfo info = new FieldInfo();
        info.field = field;
        info.name = field.getName();
        info.type = field.getType();

        Category cat = field.getAnnotation(Category.class);
        info.category = cat != null ? cat.value() : DEFAULT_CATEGORY;

        Comment comment = field.getAnnotation(Comment.class);
        info.comment = comment != null ? comment.value() : null;

        Range range = field.getAnnotation(Range.class);
        if (range != null) {
            info.hasRange = true;
            info.rangeMin = range.min();
            info.rangeMax = range.max();
        }

        info.isColor = field.isAnnotationPresent(ColorField.class);

        Pattern pattern = field.getAnnotation(Pattern.class);
        info.pattern = pattern != null ? pattern.value() : null;

        try {
            // get(null) reads the static value; if it throws, the default stays null.
            field.setAccessible(true);
            info.defaultValue = field.get(null);
        } catch (Exception e) {
            info.defaultValue = null;
        }

        return info;
    }

    /**
     * Accepts "0x", "0X" or "#" prefixes, or bare hex; for example "#FFFFFF" yields 0x00FFFFFF,
     * with an alpha of zero, and any text that is not hex returns the given default.
     */
    private static int parseColorHex(String hex, int defaultValue) {
        try {
            String clean = hex.trim();
            if (clean.startsWith("0x") || clean.startsWith("0X")) {
                clean = clean.substring(2);
            } else if (clean.startsWith("#")) {
                clean = clean.substring(1);
            }
            // Parsing as a long lets values above 0x7FFFFFFF such as "FF00DDFF" succeed, and the
            // cast keeps the low 32 bits, giving the negative int with the same bits.
            return (int) Long.parseLong(clean, 16);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean isStringList(Field field) {
        // Any List subtype with one type argument of exactly String passes, for example
        // ArrayList<String>; raw lists and List<Object> do not.
        if (!List.class.isAssignableFrom(field.getType())) {
            return false;
        }
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] typeArgs = ((ParameterizedType) genericType).getActualTypeArguments();
            return typeArgs.length == 1 && typeArgs[0] == String.class;
        }
        return false;
    }

    /**
     * Gives the constant names in declaration order, passed to Forge as the property's allowed
     * values.
     */
    private static String[] getEnumNames(Class<?> enumClass) {
        Object[] constants = enumClass.getEnumConstants();
        String[] names = new String[constants.length];
        for (int i = 0; i < constants.length; i++) {
            names[i] = ((Enum<?>) constants[i]).name();
        }
        return names;
    }
}
