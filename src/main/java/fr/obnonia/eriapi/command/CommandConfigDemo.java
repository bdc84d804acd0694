package fr.obnonia.eriapi.command;

import fr.obnonia.eriapi.config.ConfigGuiFactory;
import fr.obnonia.eriapi.config.ExampleConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * Demo command: /ericonfigdemo
 * 
 * Opens the EriAPI Config Demo GUI.
 * Use this as a reference for how to construct @Config classes.
 */
public class CommandConfigDemo extends CommandBase {

    @Override
    public String func_71517_b() {
        // Command name without the slash. Players type /ericonfigdemo.
        return "ericonfigdemo";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/ericonfigdemo  —  Opens the EriAPI Config demo GUI";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        // Schedule on client thread (GUI must be opened client-side)
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_152344_a(() -> {
            // The factory is given the config class itself, not an instance.
            mc.func_147108_a(ConfigGuiFactory.createGui(ExampleConfig.class));
        });
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return true; // Allow all players
    }

    @Override
    public int func_82362_a() {
        return 0;
    }
}
