package fr.obnonia.eriapi.content;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * Block runtime généré depuis un {@link BlockDefinition}.
 * Gère automatiquement : hardness, resistance, harvest tool, soundType,
 * lightLevel, opaque, fullCube, callbacks, custom drop, TileEntity.
 */
public class GeneratedBlock extends Block {

    private final BlockDefinition def;

    private GeneratedBlock(BlockDefinition def) {
        super(def.material);
        this.def = def;
        // The super constructor took fullBlock and the light opacity from func_149662_c before
        // def was set; they follow the definition's opacity now.
        this.field_149787_q = def.isOpaque;
        func_149713_g(def.isOpaque ? 255 : 0);

        setRegistryName(def.modId, def.registryName);
        func_149663_c(def.modId + "." + def.registryName);

        func_149711_c(def.hardness);
        func_149752_b(def.resistance);
        setHarvestLevel(def.harvestTool, def.harvestLevel);
        func_149672_a(def.soundType);
        func_149715_a(def.lightLevel);
        func_149647_a(def.creativeTab);
        // Glissance
        this.field_149765_K = def.slipperiness;
        if (def.tileEntityClass != null) {
            GameRegistry.registerTileEntity((Class<? extends TileEntity>) def.tileEntityClass, getRegistryName());
        }
    }

    static Block fromDefinition(BlockDefinition def) {
        return new GeneratedBlock(def);
    }

    // ══════════════════════════════════════════════════════════════════════
    // Propriétés de rendu
    // ══════════════════════════════════════════════════════════════════════

    /** Opaque : si false, les blocs adjacents ne cachent pas leurs faces. */
    @Override
    public boolean func_149662_c(IBlockState state) {
        // The null check covers calls made from the Block super constructor, which run before def
        // is assigned; until then the block reports itself opaque, and the constructor then sets
        // fullBlock and the light opacity from def.
        return def != null ? def.isOpaque : true;
    }

    /** FullCube : si false, le bloc n'occupe pas un cube complet. */
    @Override
    public boolean func_149686_d(IBlockState state) {
        // As with opacity, this falls back to a full cube while def is still unassigned during
        // super construction.
        return def != null ? def.isFullCube : true;
    }

    // ══════════════════════════════════════════════════════════════════════
    // Drops
    // ══════════════════════════════════════════════════════════════════════

    /** Item droppé quand le bloc est cassé. */
    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // Si callback custom de destruction → pas de drop standard
        if (def.onBreak != null) return Items.field_190931_a; // air = rien
        // Item custom
        if (def.dropItem != null) return def.dropItem;
        // Drop du bloc lui-même
        return Item.func_150898_a(this);
    }

    /** Quantité de drop : random entre dropMin et dropMax. */
    @Override
    public int func_149745_a(Random random) {
        // When dropMax is not above dropMin the count is dropMin exactly. With min 2 and max 5,
        // nextInt(4) yields 0 to 3, so the count is 2 to 5 inclusive.
        if (def.dropItem != null && def.dropMax > def.dropMin) {
            return def.dropMin + random.nextInt(def.dropMax - def.dropMin + 1);
        }
        // With no custom drop item the block drops itself, and the count is still dropMin, so a
        // dropMin of 0 drops nothing.
        return def.dropMin;
    }

    /** Le bloc peut être collecté avec un Silk Touch ? */
    @Override
    protected boolean func_149700_E() {
        return def.silkTouchable;
    }

    // ══════════════════════════════════════════════════════════════════════
    // TileEntity
    // ══════════════════════════════════════════════════════════════════════

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return def.tileEntityClass != null;
    }

    @Nullable
    @Override
    public net.minecraft.tileentity.TileEntity createTileEntity(World world, IBlockState state) {
        if (def.tileEntityClass != null) {
            try {
                // Requires a public no-argument constructor. On any failure the trace is printed
                // and null is returned, so the block is left without a tile entity.
                return (net.minecraft.tileentity.TileEntity) def.tileEntityClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // ══════════════════════════════════════════════════════════════════════
    // Events
    // ══════════════════════════════════════════════════════════════════════

    // Pour gérer le Silk Touch, on capture le player avant la destruction
    private transient EntityPlayer lastBreakPlayer = null;

    @Override
    public void func_176208_a(World world, BlockPos pos, IBlockState state,
                               EntityPlayer player) {
        // Stored so that the break handler below can check the player's held tool. It is a single
        // field on a shared block instance, so it only holds the most recent harvester.
        lastBreakPlayer = player;
        super.func_176208_a(world, pos, state, player);
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (def.onBreak != null) {
            boolean silked = false;
            // A Silk Touch break skips onBreak only when the block is silkTouchable. Otherwise the
            // callback always runs, even if the tool has Silk Touch.
            if (def.silkTouchable && lastBreakPlayer != null) {
                ItemStack held = lastBreakPlayer.func_184614_ca(); // getHeldItemMainhand()
                silked = net.minecraft.enchantment.EnchantmentHelper
                    .func_77506_a(Enchantments.field_185306_r, held) > 0;            // lvl > 0
            }
            if (!silked) {
                // lastBreakPlayer may be null when the block is removed without a harvesting
                // player, for example by an explosion or a world edit.
                def.onBreak.accept(new BlockActionContext(world, pos, lastBreakPlayer));
            }
        }
        // Cleared before super so that a stale player does not leak into the next break of any
        // block of this type.
        lastBreakPlayer = null;
        super.func_180663_b(world, pos, state);
    }

    @Override
    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
        super.func_176213_c(world, pos, state);
        if (def.onPlace != null) {
            // There is no placing player here, so the context is always built with a null player.
            def.onPlace.accept(new BlockActionContext(world, pos, null));
        }
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state,
                                  EntityPlayer player, EnumHand hand, EnumFacing facing,
                                  float hitX, float hitY, float hitZ) {
        if (def.onRightClick != null) {
            def.onRightClick.accept(new BlockActionContext(world, pos, player));
            // Returning true consumes the click, so vanilla interaction and item use never run
            // when onRightClick is set.
            return true;
        }
        return super.func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ);
    }
}
