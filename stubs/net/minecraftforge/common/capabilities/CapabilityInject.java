// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.common.capabilities;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target({java.lang.annotation.ElementType.FIELD, java.lang.annotation.ElementType.METHOD}) public @interface CapabilityInject { Class<?> value(); }
