// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Registers capability types. The Capability objects are kept in the private map providers,
 * keyed by the interned class name. Static fields (or static one-argument methods) annotated
 * @CapabilityInject(Type.class) in the classes handed to injectCapabilities receive the
 * Capability once Type is registered.
 */
public enum CapabilityManager {
    INSTANCE;

    private final IdentityHashMap<String, Capability<?>> providers = new IdentityHashMap<String, Capability<?>>();
    private final List<Class<?>> injectTargets = new ArrayList<Class<?>>();

    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        if (storage == null) throw new IllegalArgumentException("Attempted to register a capability with invalid storage");
        if (factory == null) throw new IllegalArgumentException("Attempted to register a capability with no default implementation factory");
        String realName = type.getName().intern();
        if (providers.containsKey(realName)) {
            throw new IllegalArgumentException("Can not register a capability implementation multiple times: " + realName);
        }
        Capability<T> cap = new Capability<T>(realName, storage, factory);
        providers.put(realName, cap);
        for (Class<?> c : new ArrayList<Class<?>>(injectTargets)) {
            inject(c, type, cap);
        }
    }

    /** Remembers these classes and fills their @CapabilityInject members for the types already registered. */
    public void injectCapabilities(Iterable<Class<?>> classes) {
        for (Class<?> c : classes) {
            if (injectTargets.contains(c)) continue;
            injectTargets.add(c);
            for (Capability<?> cap : providers.values()) {
                inject(c, null, cap);
            }
        }
    }

    /** Fills the members of clazz that ask for cap (whose type is known by name when type is null). */
    private static void inject(Class<?> clazz, Class<?> type, Capability<?> cap) {
        for (Field f : clazz.getDeclaredFields()) {
            CapabilityInject ann = f.getAnnotation(CapabilityInject.class);
            if (ann == null || !matches(ann.value(), type, cap)) continue;
            if (!Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.setAccessible(true);
                f.set(null, cap);
            } catch (Exception e) {
                throw new RuntimeException("Unable to inject capability " + cap.getName() + " into " + clazz.getName() + "." + f.getName(), e);
            }
        }
        for (Method m : clazz.getDeclaredMethods()) {
            CapabilityInject ann = m.getAnnotation(CapabilityInject.class);
            if (ann == null || !matches(ann.value(), type, cap)) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1) continue;
            try {
                m.setAccessible(true);
                m.invoke(null, cap);
            } catch (Exception e) {
                throw new RuntimeException("Unable to inject capability " + cap.getName() + " into " + clazz.getName() + "." + m.getName(), e);
            }
        }
    }

    private static boolean matches(Class<?> wanted, Class<?> type, Capability<?> cap) {
        return type != null ? wanted == type : wanted.getName().equals(cap.getName());
    }
}
