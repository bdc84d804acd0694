// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.Side;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE) public @interface Mod { String modid(); String name() default ""; String version() default ""; String acceptedMinecraftVersions() default ""; @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD) @interface EventHandler {} @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.FIELD) @interface Instance { String value() default ""; } @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE) @interface EventBusSubscriber { String modid() default ""; net.minecraftforge.fml.relauncher.Side[] value() default { net.minecraftforge.fml.relauncher.Side.CLIENT, net.minecraftforge.fml.relauncher.Side.SERVER }; } }
