package fr.obnonia.eriapi.capability;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a universal EriAPI capability.
 * Replaces the need for separate Capability/Storage/Provider/Cloning classes.
 *
 * <pre>
 * &#64;EriCapability(modId = "mymod", target = AttachTarget.PLAYER, persistOnDeath = true)
 * public class ManaData {
 *     &#64;EriData public double currentMana;
 *     &#64;EriData &#64;Sync public double maxMana;
 * }
 *
 * // Register once in preInit:
 * EriCap.register(ManaData.class);
 *
 * // Access anywhere:
 * ManaData mana = EriCap.get(player, ManaData.class);
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EriCapability {

    /**
     * The modId used as namespace for the capability resource location.
     */
    String modId();

    /**
     * Which object type this capability attaches to.
     */
    AttachTarget target() default AttachTarget.PLAYER;

    /**
     * If true, the capability data persists across player death.
     */
    boolean persistOnDeath() default true;
}
