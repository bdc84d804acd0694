/*
 * Turns the instance fields of a data object into an NBT compound and back by reflection, keyed by
 * field name. Only fields declared directly on the class are handled, and static and transient
 * ones are skipped; syncOnly narrows writing to fields marked with Sync. Scalars and strings map
 * to typed tags and enums go by name. Lists and maps become string tags whose items are parsed
 * back through the field's generic type arguments. Each field is handled in its own try, so one
 * bad field is logged and the rest still go through.
 */
package fr.obnonia.eriapi.data;

import fr.obnonia.eriapi.core.Reference;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

/**
 * Sérialisation NBT via réflexion.
 * Supporte : primitives, String, listes, maps et enums.
 */
public class DataSerializer {

    // Sérialisation
    public static NBTTagCompound serialize(Object obj, boolean syncOnly) {
        NBTTagCompound nbt = new NBTTagCompound();
        // A null object yields an empty compound rather than null, so callers can store the result
        // directly.
        if (obj == null) return nbt;

        for (Field field : getFields(obj.getClass())) {
            if (syncOnly && !field.isAnnotationPresent(Sync.class)) continue;

            try {
                field.setAccessible(true);
                String name = field.getName();
                Object value = field.get(obj);
                // Null fields write nothing; on reading, such a field keeps whatever value the
                // target already has.
                if (value == null) continue;

                Class<?> type = field.getType();
                // The declared type, not the runtime class, picks the branch, so a field typed
                // Object or a custom class matches none and nothing is written for it.
                serializeField(nbt, name, value, type);
            } catch (Exception e) {
                Reference.LOGGER.warn("EriData - Failed to serialize field: {}",
                        field.getName(), e);
            }
        }

        return nbt;
    }

    // Désérialisation
    public static void deserialize(Object obj, NBTTagCompound nbt) {
        if (obj == null || nbt == null) return;

        for (Field field : getFields(obj.getClass())) {
            // Fields this check skips keep their current value, so a freshly built instance keeps
            // its constructor defaults for them.
            if (!nbt.func_74764_b(field.getName())) continue;

            try {
                field.setAccessible(true);
                String name = field.getName();
                Class<?> type = field.getType();

                Object value = deserializeField(nbt, name, type, field.getGenericType());
                // A null result, from an unknown enum name or an unsupported type, leaves the
                // field untouched.
                if (value != null) {
                    field.set(obj, value);
                }
            } catch (Exception e) {
                Reference.LOGGER.warn("EriData - Failed to deserialize field: {}",
                        field.getName(), e);
            }
        }
    }

    // 1) Sérialisation de champ

    private static void serializeField(NBTTagCompound nbt, String name, Object value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            nbt.func_74768_a(name, (Integer) value);
        } else if (type == float.class || type == Float.class) {
            nbt.func_74776_a(name, (Float) value);
        } else if (type == double.class || type == Double.class) {
            nbt.func_74780_a(name, (Double) value);
        } else if (type == boolean.class || type == Boolean.class) {
            nbt.func_74757_a(name, (Boolean) value);
        } else if (type == long.class || type == Long.class) {
            nbt.func_74772_a(name, (Long) value);
        } else if (type == short.class || type == Short.class) {
            nbt.func_74777_a(name, (Short) value);
        } else if (type == byte.class || type == Byte.class) {
            nbt.func_74774_a(name, (Byte) value);
        } else if (type == String.class) {
            nbt.func_74778_a(name, (String) value);
        } else if (type.isEnum()) {
            nbt.func_74778_a(name, ((Enum<?>) value).name());
        } else if (List.class.isAssignableFrom(type)) {
            serializeList(nbt, name, (List<?>) value);
        } else if (java.util.Map.class.isAssignableFrom(type)) {
            serializeMap(nbt, name, (Map<?, ?>) value);
        }
    }

    // 2) Désérialisation de champ

    private static Object deserializeField(NBTTagCompound nbt, String name, Class<?> type, Type generic)
            throws Exception {
        if (type == int.class || type == Integer.class) {
            return nbt.func_74762_e(name);
        } else if (type == float.class || type == Float.class) {
            return nbt.func_74760_g(name);
        } else if (type == double.class || type == Double.class) {
            return nbt.func_74769_h(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return nbt.func_74767_n(name);
        } else if (type == long.class || type == Long.class) {
            return nbt.func_74763_f(name);
        } else if (type == short.class || type == Short.class) {
            return nbt.func_74765_d(name);
        } else if (type == byte.class || type == Byte.class) {
            return nbt.func_74771_c(name);
        } else if (type == String.class) {
            return nbt.func_74779_i(name);
        } else if (type.isEnum()) {
            // The stored name goes through deserializeEnum, which returns null for a name the enum
            // no longer has.
            return deserializeEnum(nbt.func_74779_i(name), (Class<? extends Enum>) type);
        } else if (List.class.isAssignableFrom(type)) {
            // Only the first type argument matters: List<Integer> gives Integer.class, so each
            // stored string is parsed back with Integer.valueOf.
            return deserializeList(nbt, name, type, typeArg(generic, 0));
        } else if (java.util.Map.class.isAssignableFrom(type)) {
            return deserializeMap(nbt, name, type, typeArg(generic, 0), typeArg(generic, 1));
        }
        return null;
    }

    // 3) Listes

    private static void serializeList(NBTTagCompound nbt, String name, List<?> list) {
        NBTTagList tagList = new NBTTagList();
        for (Object item : list) {
            // Null items are dropped, so a list [a, null, b] comes back as [a, b].
            if (item != null) {
                tagList.func_74742_a(new NBTTagString(toText(item)));
            }
        }
        nbt.func_74782_a(name, tagList);
    }

    // A concrete declared type (LinkedList, TreeMap, ...) is made as declared; an interface gets
    // ArrayList or HashMap. Items, keys and values are turned back into their declared type.
    @SuppressWarnings("unchecked")
    private static List<Object> deserializeList(NBTTagCompound nbt, String name, Class<?> type, Type item)
            throws Exception {
        // A concrete declared class must have an accessible no-arg constructor; otherwise
        // newInstance throws, deserialize logs a warning, and the field keeps its old value.
        List<Object> list = Modifier.isAbstract(type.getModifiers())
                ? new ArrayList<>() : (List<Object>) type.newInstance();
        NBTTagList tagList = nbt.func_150295_c(name, 8); // 8 = TAG_String
        for (int i = 0; i < tagList.func_74745_c(); i++) {
            // A string that does not parse, such as "abc" for Integer, throws
            // NumberFormatException, and the whole list for this field is then lost.
            list.add(fromText(tagList.func_150307_f(i), item));
        }
        return list;
    }

    // 4) Maps (stockées en tant que NBTTagCompound)

    private static void serializeMap(NBTTagCompound nbt, String name, Map<?, ?> map) {
        NBTTagCompound mapTag = new NBTTagCompound();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Keys become tag names inside a flat string-to-string compound, e.g. {3=RED} is
                // stored as 3 -> "RED".
                mapTag.func_74778_a(toText(entry.getKey()), toText(entry.getValue()));
            }
        }
        nbt.func_74782_a(name, mapTag);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> deserializeMap(NBTTagCompound nbt, String name, Class<?> type, Type key,
                                                      Type value) throws Exception {
        Map<Object, Object> map = Modifier.isAbstract(type.getModifiers())
                ? new HashMap<>() : (Map<Object, Object>) type.newInstance();
        NBTTagCompound mapTag = nbt.func_74775_l(name);
        for (String k : mapTag.func_150296_c()) {
            // Keys and values are parsed with the first and second type arguments, e.g. for
            // Map<Integer, Boolean> the pair "3" -> "true" comes back as 3 -> true.
            map.put(fromText(k, key), fromText(mapTag.func_74779_i(k), value));
        }
        return map;
    }

    // Items, keys and values are stored as text: an enum by its name, anything else by toString.
    private static String toText(Object o) {
        // Enums use name() rather than toString, so an overridden toString cannot break
        // Enum.valueOf on the way back.
        return o instanceof Enum ? ((Enum<?>) o).name() : o.toString();
    }

    // A raw or wildcard type argument is read as text.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromText(String s, Type type) {
        // Types outside this list, including nested generics such as List<String>, fall through
        // and come back as the raw string.
        if (type == Integer.class) return Integer.valueOf(s);
        if (type == Long.class) return Long.valueOf(s);
        if (type == Short.class) return Short.valueOf(s);
        if (type == Byte.class) return Byte.valueOf(s);
        if (type == Float.class) return Float.valueOf(s);
        if (type == Double.class) return Double.valueOf(s);
        if (type == Boolean.class) return Boolean.valueOf(s);
        // Enum.valueOf throws for an unknown name, unlike deserializeEnum, so one stale enum entry
        // fails the whole collection.
        if (type instanceof Class && ((Class<?>) type).isEnum()) return Enum.valueOf((Class) type, s);
        return s;
    }

    private static Type typeArg(Type generic, int i) {
        // A raw List or Map field has no ParameterizedType, so every argument defaults to
        // String.class and the items stay as text.
        return generic instanceof ParameterizedType
                ? ((ParameterizedType) generic).getActualTypeArguments()[i] : String.class;
    }

    // 5) Enums

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Enum<?> deserializeEnum(String name, Class<? extends Enum> enumClass) {
        try {
            // Any lookup failure, including a null name, becomes null, so the field keeps its
            // previous value.
            return Enum.valueOf((Class) enumClass, name);
        } catch (Exception e) {
            return null;
        }
    }

    // 6) Réflexion

    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Only fields declared on this exact class are seen; fields inherited from a superclass
        // are neither saved nor restored.
        for (Field f : clazz.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(mod)) continue;
            if (java.lang.reflect.Modifier.isTransient(mod)) continue;
            fields.add(f);
        }
        return fields;
    }
}
