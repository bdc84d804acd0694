/*
 * Opens the EriAPI showcase GUI when run: execution fetches the client game instance and queues a
 * task on it that displays the showcase screen. The permission check always passes, the required
 * level is 0, and the usage text is returned in French.
 */
package fr.obnonia.eriapi.command;

import fr.obnonia.eriapi.gui.example.GuiShowcaseExample;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * /skyapitest - Opens the EriAPI showcase GUI. Usable by everyone.
 */
public class CommandSkyApiTest extends CommandBase {

    @Override
    public String func_71517_b() {
        return "skyapitest";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/skyapitest  \u2014  Ouvre la GUI de d\u00e9monstration EriAPI";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        final Minecraft mc = Minecraft.func_71410_x();
        // The screen is opened inside a task queued on the client instance, not directly within
        // this execution call.
        mc.func_152344_a(() -> mc.func_147108_a(new GuiShowcaseExample()));
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return true; // autorisé pour tout le monde (GUI client seulement)
    }

    @Override
    public int func_82362_a() {
        return 0;
    }
}
