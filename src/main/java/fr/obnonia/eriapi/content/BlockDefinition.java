/*
 * Plain mutable holder for every block setting, preset with defaults. EriBlock fills in its
 * package-private fields, and ContentRegistry passes the result to GeneratedBlock when blocks are
 * registered.
 */
package fr.obnonia.eriapi.content;

import java.util.function.Consumer;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/**
 * Définition complète d'un bloc EriAPI.
 */
public class BlockDefinition {

    // Identité
    String registryName;
    /**
     * EriBlock's constructor sets modId and registryName once. registryName is also the key
     * ContentRegistry uses to store the built block.
     */
    String modId;
    String texturePath;

    // Physique
    Material material = Material.field_151576_e;
    float hardness = 2.0f;
    float resistance = 10.0f;

    // Minage
    String harvestTool = "pickaxe";
    int harvestLevel = 0;

    // Rendu & comportement
    float lightLevel = 0.0f;
    float slipperiness = 0.6f;
    boolean isOpaque = true;
    boolean isFullCube = true;

    // Sons
    SoundType soundType = SoundType.field_185851_d;

    // Création
    CreativeTabs creativeTab = CreativeTabs.field_78030_b;
    Item dropItem;
    /**
     * Both default to 1 and change only together, through EriBlock.drops.
     */
    int dropMin = 1, dropMax = 1;
    boolean silkTouchable = false;

    // Tile Entity (optionnel)
    Class<?> tileEntityClass;

    // Callbacks
    Consumer<BlockActionContext> onBreak;
    /**
     * Each callback stays null unless the matching EriBlock method sets it.
     */
    Consumer<BlockActionContext> onPlace;
    Consumer<BlockActionContext> onRightClick;
}
