/*
 * Collects item and block definitions in one shared instance and turns them into Forge objects
 * when Forge's registry events fire. EriItem and EriBlock add definitions before those events.
 * onRegisterBlocks builds and stores each block first. onRegisterItems then builds each item and
 * wraps every stored block in an ItemBlock, so it depends on the block event having already run.
 * On the client, onRegisterModels points every stored item and block item at an inventory model
 * named after its registry name.
 */
package fr.obnonia.eriapi.content;

import fr.obnonia.eriapi.core.Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Registre central du système de contenu EriAPI.
 * Les items et blocs déclarés via EriItem / EriBlock sont automatiquement
 * enregistrés ici, puis instanciés dans les bonnes classes Forge.
 */
@Mod.EventBusSubscriber(modid = "eriapi")
public class ContentRegistry {

    /**
     * The event handlers are static, so they reach the lists and maps through this single
     * instance.
     */
    private static final ContentRegistry INSTANCE = new ContentRegistry();

    /**
     * Definitions are kept in call order, duplicates included, and are read only when the registry
     * events fire, so they must be added before then.
     */
    private final List<ItemDefinition> itemDefs = new ArrayList<>();
    private final List<BlockDefinition> blockDefs = new ArrayList<>();

    /**
     * Built objects are keyed by registryName alone, without the modId, so two definitions with
     * the same name leave only the later object in the map.
     */
    private final Map<String, Item>  registeredItems  = new HashMap<>();
    private final Map<String, Block> registeredBlocks = new HashMap<>();

    private ContentRegistry() {}

    public static ContentRegistry getInstance() { return INSTANCE; }

    // Enregistrement des définitions 

    void registerItem(ItemDefinition def) { itemDefs.add(def); }
    void registerBlock(BlockDefinition def) { blockDefs.add(def); }

    // Accès aux contenus enregistrés 

    public Item getItem(String registryName) {
        return registeredItems.get(registryName);
    }

    public Block getBlock(String registryName) {
        return registeredBlocks.get(registryName);
    }

    /**
     * Counts definitions, not built objects, so the count is already nonzero before the registry
     * events run.
     */
    public int getItemCount() { return itemDefs.size(); }
    public int getBlockCount() { return blockDefs.size(); }

    // Forge Event Bus (statique grâce à @EventBusSubscriber) 

   @SubscribeEvent
public static void onRegisterItems(RegistryEvent.Register<Item> event) {
    ContentRegistry reg = ContentRegistry.getInstance();
    for (ItemDefinition def : reg.itemDefs) {
        Item item = GeneratedItem.fromDefinition(def);
        event.getRegistry().register(item);
        reg.registeredItems.put(def.registryName, item);
        Reference.LOGGER.info("EriAPI - Registered item: {}:{}", def.modId, def.registryName);
    }
    for (BlockDefinition def : reg.blockDefs) {
        // The lookup finds a block only if onRegisterBlocks has already stored it; when it finds
        // none, no ItemBlock is made for that definition.
        Block block = reg.registeredBlocks.get(def.registryName);
        if (block != null) {
            ItemBlock itemBlock = new ItemBlock(block);
            // The ItemBlock takes the block's own registry name, so block and item share one id,
            // such as mymod:magic_ore.
            itemBlock.setRegistryName(block.getRegistryName());
            event.getRegistry().register(itemBlock);
        }
    }
}

    @SubscribeEvent
    public static void onRegisterBlocks(RegistryEvent.Register<Block> event) {
    ContentRegistry reg = ContentRegistry.getInstance();
    for (BlockDefinition def : reg.blockDefs) {
        Block block = GeneratedBlock.fromDefinition(def);
        event.getRegistry().register(block);
        reg.registeredBlocks.put(def.registryName, block);
        Reference.LOGGER.info("EriAPI - Registered block: {}:{}", def.modId, def.registryName);
  }
}


   @SubscribeEvent
@SideOnly(Side.CLIENT)
public static void onRegisterModels(ModelRegistryEvent event) {
    ContentRegistry reg = ContentRegistry.getInstance();
    for (Map.Entry<String, Item> entry : reg.registeredItems.entrySet()) {
        Item item = entry.getValue();
        // Only metadata 0 is mapped, to the "inventory" variant of a model named after the item,
        // e.g. mymod:crystal_sword#inventory.
        ModelLoader.setCustomModelResourceLocation(
            item, 0,
            new ModelResourceLocation(item.getRegistryName(), "inventory")
        );
    }
    for (Map.Entry<String, Block> entry : reg.registeredBlocks.entrySet()) {
        Block block = entry.getValue();
        Item itemBlock = Item.func_150898_a(block);
        // Blocks for which Item.func_150898_a returns null get no model mapping.
        if (itemBlock != null) {
            ModelLoader.setCustomModelResourceLocation(
                itemBlock, 0,
                new ModelResourceLocation(block.getRegistryName(), "inventory")
            );
        }
    }
}
}
