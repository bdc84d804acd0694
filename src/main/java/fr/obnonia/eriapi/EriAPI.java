/*
 * Forge entry point for the eriapi mod. FML calls the annotated handlers in lifecycle order:
 * preInit, init, postInit, and then serverStarting each time a server starts. Each phase runs its
 * own setup, if it has any, and then calls the side-specific proxy. As a result, the network
 * channels, the command tick handler and the config already exist when proxy code runs.
 */
package fr.obnonia.eriapi;

import fr.obnonia.eriapi.command.CommandConfigDemo;
import fr.obnonia.eriapi.command.CommandDemo;
import fr.obnonia.eriapi.command.CommandRegistry;
import fr.obnonia.eriapi.command.CommandSkyApiTest;
import fr.obnonia.eriapi.command.CommandTickHandler;
import fr.obnonia.eriapi.config.ConfigParser;
import fr.obnonia.eriapi.config.ConfigSyncHandler;
import fr.obnonia.eriapi.config.ExampleConfig;
import fr.obnonia.eriapi.core.Reference;
import fr.obnonia.eriapi.network.GuiNetworkHandler;
import fr.obnonia.eriapi.network.ToastNetwork;
import fr.obnonia.eriapi.proxy.CommonProxy;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

@Mod(
        modid = "eriapi",
        name = "EriAPI",
        version = "1.2.0-1.12.2",
        acceptedMinecraftVersions = "[1.12.2]"
)
public class EriAPI {

    @Mod.Instance("eriapi")
    public static EriAPI INSTANCE;

    /**
     * FML chooses the class by physical side when loading: the client class on a client,
     * CommonProxy on a dedicated server.
     */
    @SidedProxy(
            clientSide = "fr.obnonia.eriapi.proxy.ClientProxy",
            serverSide = "fr.obnonia.eriapi.proxy.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        Reference.LOGGER.info("EriAPI - PreInit");
        
        // Initialiser le réseau GUI
        GuiNetworkHandler.init("eriapi");
        
        // Initialiser le réseau Toast
        ToastNetwork.init();
        
        // Enregistrer le handler de tick pour les commandes serveur
        MinecraftForge.EVENT_BUS.register(CommandTickHandler.INSTANCE);
        
        // Initialiser le système de config
        ConfigParser.register(ExampleConfig.class, event.getModConfigurationDirectory());
        
        // Enregistrer le handler de sync de config
        ConfigSyncHandler.init();
        
        // Called last, so proxy code runs after the GUI and toast networks, the tick handler, the
        // config and its sync handler are set up.
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        Reference.LOGGER.info("EriAPI - Init");
        
        // Enregistrer la commande de démo
        CommandDemo.register();
        
        proxy.init();
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        Reference.LOGGER.info("EriAPI - PostInit");
        
        proxy.postInit();
    }

    /**
     * Runs on every server start, including integrated single-player servers, so commands are
     * registered again for each server instance.
     */
    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Enregistrer les commandes serveur SkyApi
        event.registerServerCommand(new CommandSkyApiTest());
        event.registerServerCommand(new CommandConfigDemo());
        
        // Enregistrer tous les autres handlers
        CommandRegistry.getInstance().onServerStarting(event);
        
        Reference.LOGGER.info("EriAPI - Commands registered");
    }
}
