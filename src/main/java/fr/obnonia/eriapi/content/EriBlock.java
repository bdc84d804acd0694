/*
 * Fluent builder that wraps one BlockDefinition, starting from that class's defaults. Each setter
 * writes one or two fields and returns the same builder for chaining. register hands the
 * definition object itself to ContentRegistry rather than a snapshot. Setters called after
 * register therefore still change the block that gets built, as long as the block registry event
 * has not fired yet.
 */
package fr.obnonia.eriapi.content;

import java.util.function.Consumer;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/**
 * API fluide pour définir un bloc personnalisé.
 *
 * Exemple :
 * <pre>
 * EriBlock.create("mymod", "magic_ore")
 *     .material(Material.ROCK)
 *     .hardness(3.0f)
 *     .harvestTool("pickaxe", 2)
 *     .lightLevel(0.5f)
 *     .creativeTab(CreativeTabs.BUILDING_BLOCKS)
 *     .register();
 * </pre>
 */
public class EriBlock {

    /**
     * The only definition this builder writes to; getDefinition exposes the same object to the
     * package.
     */
    private final BlockDefinition def = new BlockDefinition();

    private EriBlock(String modId, String registryName) {
        def.modId = modId;
        def.registryName = registryName;
    }

    public static EriBlock create(String modId, String registryName) {
        return new EriBlock(modId, registryName);
    }

    // --- Matériau & physique ---

    public EriBlock material(Material mat) {
        def.material = mat;
        return this;
    }

    public EriBlock hardness(float hardness) {
        def.hardness = hardness;
        return this;
    }

    public EriBlock resistance(float resistance) {
        def.resistance = resistance;
        return this;
    }

    /**
     * Tool name and level are always set together; without this call they stay "pickaxe" and 0.
     */
    public EriBlock harvestTool(String tool, int level) {
        def.harvestTool = tool;
        def.harvestLevel = level;
        return this;
    }

    public EriBlock soundType(SoundType sound) {
        def.soundType = sound;
        return this;
    }

    public EriBlock lightLevel(float light) {
        def.lightLevel = light;
        return this;
    }

    public EriBlock slipperiness(float slip) {
        def.slipperiness = slip;
        return this;
    }

    public EriBlock opaque(boolean opaque) {
        def.isOpaque = opaque;
        return this;
    }

    public EriBlock fullCube(boolean full) {
        def.isFullCube = full;
        return this;
    }

    // --- Création ---

    public EriBlock creativeTab(CreativeTabs tab) {
        def.creativeTab = tab;
        return this;
    }

    /**
     * Sets the item and the count range in one call, e.g. drops(gem, 1, 3). The item stays null
     * unless this is called.
     */
    public EriBlock drops(Item item, int min, int max) {
        def.dropItem = item;
        def.dropMin = min;
        def.dropMax = max;
        return this;
    }

    public EriBlock silkTouchable(boolean silk) {
        def.silkTouchable = silk;
        return this;
    }

    public EriBlock tileEntity(Class<?> tileClass) {
        def.tileEntityClass = tileClass;
        return this;
    }

    // --- Callbacks ---

    public EriBlock onBreak(Consumer<BlockActionContext> handler) {
        def.onBreak = handler;
        return this;
    }

    public EriBlock onPlace(Consumer<BlockActionContext> handler) {
        def.onPlace = handler;
        return this;
    }

    public EriBlock onRightClick(Consumer<BlockActionContext> handler) {
        def.onRightClick = handler;
        return this;
    }

    // --- Enregistrement ---

    public EriBlock register() {
        // Calling register twice adds the same definition twice to the registry's list, so it
        // would be built and registered twice.
        ContentRegistry.getInstance().registerBlock(def);
        return this;
    }

    BlockDefinition getDefinition() { return def; }
}
