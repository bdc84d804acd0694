// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/** Forge's registries, backed by the game's own (Block.REGISTRY, Item.REGISTRY). */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<Block>(Block.class, Block.field_149771_c, Block::getRegistryName);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<Item>(Item.class, Item.field_150901_e, Item::getRegistryName);
}
