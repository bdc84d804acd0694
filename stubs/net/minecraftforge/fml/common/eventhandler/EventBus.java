// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delivers posted events to @SubscribeEvent methods. register(Object) takes the object's instance
 * methods, register(Class) the class's static ones. post runs handlers in EventPriority order
 * (registration order within a priority), skipping canceled events unless receiveCanceled.
 */
public class EventBus {

    private static final class Listener {
        final Object instance;
        final Method method;
        final Class<?> eventType;
        final Class<?> genericFilter;
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(Object instance, Method method, Class<?> eventType, Class<?> genericFilter, SubscribeEvent sub) {
            this.instance = instance;
            this.method = method;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = sub.priority();
            this.receiveCanceled = sub.receiveCanceled();
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<Object, Boolean> registered = new IdentityHashMap<Object, Boolean>();

    public synchronized void register(Object target) {
        if (target == null || registered.containsKey(target)) return;
        boolean statics = target instanceof Class;
        Class<?> clazz = statics ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<Listener>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || m.isBridge() || m.isSynthetic()) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event argument");
                }
                // An overridden handler is taken once, from the most derived class.
                if (!seen.add(m.getName() + ":" + params[0].getName())) continue;
                m.setAccessible(true);
                found.add(new Listener(statics ? null : target, m, params[0], genericFilter(m), sub));
            }
        }
        registered.put(target, Boolean.TRUE);
        listeners.addAll(found);
    }

    /** Delivers the event; returns whether it ended canceled. */
    public boolean post(Event event) {
        List<Listener> targets = new ArrayList<Listener>();
        synchronized (this) {
            for (Listener l : listeners) {
                if (!l.eventType.isInstance(event)) continue;
                if (l.genericFilter != null && event instanceof GenericEvent
                        && ((GenericEvent<?>) event).getGenericType() != l.genericFilter) continue;
                targets.add(l);
            }
        }
        // Stable sort: equal priorities keep registration order.
        Collections.sort(targets, (a, b) -> a.priority.compareTo(b.priority));
        for (Listener l : targets) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            try {
                l.method.invoke(l.instance, event);
            } catch (InvocationTargetException e) {
                // Unlike Forge, which first hands a handler's exception to the bus's exception
                // handler before rethrowing, this stub only unwraps the reflective wrapper and
                // rethrows the cause.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Forge returns false for an event whose class is not @Cancelable, while this stub returns
        // the canceled flag unchecked.
        return event.isCanceled();
    }

    /** For a parameter like AttachCapabilitiesEvent<Entity>, the class Entity; null when not filtered. */
    private static Class<?> genericFilter(Method m) {
        if (!GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])) return null;
        Type t = m.getGenericParameterTypes()[0];
        if (!(t instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) t).getActualTypeArguments();
        if (args.length != 1) return null;
        Type a = args[0];
        if (a instanceof Class) return (Class<?>) a;
        if (a instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) a).getRawType();
        return null;
    }
}
