// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.event;

import java.io.File;

/** First lifecycle event handed to a mod's @Mod.EventHandler methods. */
public class FMLPreInitializationEvent {
    private final File configDir;

    public FMLPreInitializationEvent(File configDir) {
        this.configDir = configDir;
    }

    /** The game's config folder. */
    public File getModConfigurationDirectory() {
        return configDir;
    }
}
