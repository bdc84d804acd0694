// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

/** Handed to a mod's @Mod.EventHandler methods each time a server starts; commands are registered here. */
public class FMLServerStartingEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public void registerServerCommand(ICommand command) {
        ((CommandHandler) server.func_71187_D()).func_71560_a(command); // getCommandManager, registerCommand
    }
}
