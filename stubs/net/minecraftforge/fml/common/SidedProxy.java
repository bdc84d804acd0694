// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.FIELD) public @interface SidedProxy { String clientSide() default ""; String serverSide() default ""; }
