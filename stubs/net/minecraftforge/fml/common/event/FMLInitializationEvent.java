// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.event;

/** Second lifecycle event handed to a mod's @Mod.EventHandler methods. */
public class FMLInitializationEvent {
    public FMLInitializationEvent() {
    }
}
