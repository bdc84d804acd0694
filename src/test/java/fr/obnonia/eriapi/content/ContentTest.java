/*
 * Checks that items, blocks and recipes declared through the EriItem, EriBlock and EriRecipe
 * builders end up in the game's registries. Items and blocks must have inventory models and tile
 * entities, and their callbacks must work. Content comes from declare and is looked up by name
 * through ContentRegistry. The item helper also checks that the game's registry holds the same
 * object and that Forge has the expected model location. Callbacks append their contexts to static
 * lists that are never cleared, so tests read entries by index and count growth. The rule tests
 * check behaviour built from the builder settings: effect chances, tool stats, worn effects, drop
 * ranges, silk touch, light opacity, and how recipe keys match stacks.
 */
package fr.obnonia.eriapi.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import host.TestGame;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.model.ModelLoader;
import org.junit.Test;

/** A calling mod declares items, blocks and recipes; the game registers them. */
public class ContentTest {

    /**
     * Namespace for every id declared here, giving names such as contenttest:gem.
     */
    private static final String MOD = "contenttest";

    /**
     * An empty subclass, so the test can check that the block creates exactly this tile entity
     * type.
     */
    public static class OreTile extends TileEntity {}

    /**
     * Each callback appends its context here. The lists are static and never emptied, so tests
     * read the first entries and compare sizes before and after their own actions.
     */
    static final List<ItemActionContext> clicks = new ArrayList<>();
    static final List<ItemActionContext> swings = new ArrayList<>();
    static final List<BlockActionContext> placed = new ArrayList<>();
    static final List<BlockActionContext> clicked = new ArrayList<>();
    static final List<BlockActionContext> broken = new ArrayList<>();

    /** The test mod's content, declared as a calling mod does in its preInit, before the game loads. */
    public static void declare() {
        // "&b" in a tooltip is turned into the section-sign colour code, while a line that already
        // uses the section sign passes through unchanged.
        EriItem.create(MOD, "gem").maxStackSize(16).rarity(EnumRarity.EPIC).glowing(true)
                .tooltip("&bSharp", "\u00a77Old").onRightClick(clicks::add).onLeftClick(swings::add).register();
        EriItem.create(MOD, "apple").food().hunger(4).done().register();
        EriItem.create(MOD, "pick").tool().type(ItemDefinition.ToolType.PICKAXE).done().register();
        EriItem.create(MOD, "blade").tool().type(ItemDefinition.ToolType.SWORD).done().register();
        EriItem.create(MOD, "helm").armor().slot(ItemDefinition.ArmorSlot.HEAD).done().register();
        EriBlock.create(MOD, "ore").hardness(3f).harvestTool("pickaxe", 2).lightLevel(1f)
                .tileEntity(OreTile.class).onPlace(placed::add).onRightClick(clicked::add).register();
        // The first effect has chance 1 and the second chance 0, so eating must always give the
        // first and never the second.
        EriItem.create(MOD, "rule_stew").food().hunger(4).saturation(0.5f)
                .effect(new PotionEffect(MobEffects.field_76424_c, 100), 1f)
                .effect(new PotionEffect(MobEffects.field_76436_u, 100), 0f).done().register();
        // Adds a right-click callback to a food item to check that the callback does not stop the
        // eating.
        EriItem.create(MOD, "rule_pie").onRightClick(c -> {}).food().alwaysEdible(true).done().register();
        EriItem.create(MOD, "rule_pick").tool().type(ItemDefinition.ToolType.PICKAXE).harvestLevel(3)
                .speed(9f).damage(5f).durability(900).done().register();
        EriItem.create(MOD, "rule_sword").tool().type(ItemDefinition.ToolType.SWORD).damage(6f)
                .durability(700).done().register();
        EriItem.create(MOD, "rule_boots").rarity(EnumRarity.RARE).armor().slot(ItemDefinition.ArmorSlot.FEET)
                .protection(4).toughness(2f).effect(new PotionEffect(MobEffects.field_76439_r, 1, 1)).done()
                .register();
        // Drops a different item, in counts from 2 to 5; the drop test checks both ends of that
        // range.
        EriBlock.create(MOD, "rule_ore").drops(Items.field_151045_i, 2, 5).register();
        EriBlock.create(MOD, "rule_stone").register();
        // Silk touch is allowed here and the break callback is recorded, so the drop test can tell
        // breaks with and without silk touch apart.
        EriBlock.create(MOD, "rule_glass").silkTouchable(true).onBreak(broken::add).register();
        EriBlock.create(MOD, "rule_brick").register();
        // Not opaque, so the block must let light through, unlike rule_brick.
        EriBlock.create(MOD, "rule_pane").opaque(false).register();
    }

    /** The inventory model Forge's ModelLoader keeps for the item's metadata 0. */
    @SuppressWarnings("unchecked")
    private static Object model(Item item) {
        // Forge keeps customModels private, so it is read by reflection: a map from item to
        // metadata to model location, looked up at metadata 0. Reflection errors become
        // AssertionErrors.
        try {
            Field models = ModelLoader.class.getDeclaredField("customModels");
            models.setAccessible(true);
            return ((Map<Item, Map<Integer, ?>>) models.get(null)).get(item).get(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Item item(String name) {
        // Getting the game first ensures the content has been registered before the lookup.
        TestGame.get();
        Item item = ContentRegistry.getInstance().getItem(name);
        // The item found by name must be the very object the game registry holds under
        // contenttest:name, and its model must read contenttest:name#inventory.
        assertSame(name, item, Item.field_150901_e.func_82594_a(new ResourceLocation(MOD, name)));
        assertEquals(MOD + ":" + name + "#inventory", String.valueOf(model(item)));
        return item;
    }

    @Test
    public void itemsOfEachKindAreRegisteredWithModelsAndClicks() {
        assertTrue(item("apple") instanceof ItemFood);
        assertTrue(item("pick") instanceof ItemTool);
        assertTrue(item("blade") instanceof ItemSword);
        assertTrue(item("helm") instanceof ItemArmor);
        Item gem = item("gem");
        ItemStack stack = new ItemStack(gem);
        // The declared stack size of 16 and the EPIC rarity must show on a new stack.
        assertEquals(16, stack.func_77976_d());
        assertEquals(EnumRarity.EPIC, stack.func_77953_t());
        assertTrue(stack.func_77962_s());
        List<String> tip = stack.func_82840_a(null, ITooltipFlag.TooltipFlags.NORMAL);
        // The first tooltip line is the item's name, so the custom lines start at index 1.
        assertEquals(Arrays.asList("\u00a7bSharp", "\u00a77Old"), tip.subList(1, tip.size()));

        EntityPlayerMP player = TestGame.get().player;
        ItemStack before = player.func_184586_b(EnumHand.MAIN_HAND);
        // Puts the gem in the main hand so the click finds it there; the old stack goes back in
        // finally.
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
        try {
            // The right click must report SUCCESS and record one context holding the same player
            // and stack objects.
            assertEquals(EnumActionResult.SUCCESS,
                    gem.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND).func_188397_a());
            assertEquals(1, clicks.size());
            assertSame(player, clicks.get(0).getPlayer());
            assertSame(stack, clicks.get(0).getStack());
            // A left click swings the held item.
            assertFalse(gem.onEntitySwing(player, stack));
            assertEquals(1, swings.size());
            assertSame(player, swings.get(0).getPlayer());
            assertSame(stack, swings.get(0).getStack());
            assertEquals(EnumHand.MAIN_HAND, swings.get(0).getHand());
        } finally {
            player.func_184611_a(EnumHand.MAIN_HAND, before);
        }
    }

    @Test
    public void blocksAreRegisteredWithItemTileEntityAndCallbacks() {
        TestGame.get();
        ResourceLocation id = new ResourceLocation(MOD, "ore");
        Block block = ContentRegistry.getInstance().getBlock("ore");
        assertSame(block, Block.field_149771_c.func_82594_a(id));
        // The block's item is registered under the block's own id, with a model at that id.
        Item itemBlock = Item.func_150898_a(block);
        assertTrue(itemBlock instanceof ItemBlock);
        assertEquals(id, itemBlock.getRegistryName());
        assertEquals(id + "#inventory", String.valueOf(model(itemBlock)));
        IBlockState state = block.func_176223_P();

        World world = TestGame.get().player.field_70170_p;
        assertTrue(block.hasTileEntity(state));
        TileEntity tile = block.createTileEntity(world, state);
        assertTrue(tile instanceof OreTile);
        // The "id" written into the tile's NBT equals the block id, so the tile type is registered
        // under that id.
        assertEquals(id.toString(), tile.func_189515_b(new net.minecraft.nbt.NBTTagCompound()).func_74779_i("id"));

        BlockPos pos = new BlockPos(1, 2, 3);
        EntityPlayerMP player = TestGame.get().player;
        // This placement comes from no player, so the recorded context has the position but a null
        // player.
        block.func_176213_c(world, pos, state);
        // The right click must return true and record both the player and the world it happened
        // in.
        assertTrue(block.func_180639_a(world, pos, state, player, EnumHand.MAIN_HAND, EnumFacing.UP, 0, 0, 0));
        assertEquals(pos, placed.get(0).getPos());
        assertNull(placed.get(0).getPlayer());
        assertSame(player, clicked.get(0).getPlayer());
        assertSame(world, clicked.get(0).getWorld());
    }

    @Test
    public void recipesAreRegisteredWithTheGame() {
        // A fresh item that is registered nowhere, so no other furnace recipe can match it as an
        // input.
        Item input = new Item();
        // The pattern "DD", " S" makes a 2 by 2 grid whose slots run row by row: 0 and 1 are D, 2
        // is the blank and 3 is S.
        EriRecipe.shaped(MOD, "shaped").pattern("DD", " S").key('D', Items.field_151045_i)
                .key('S', Items.field_151055_y).result(Items.field_151045_i, 2).register();
        EriRecipe.shapeless(MOD, "shapeless").ingredient(Items.field_151045_i)
                .ingredient(Items.field_151055_y).result(Items.field_151055_y, 3).register();
        EriRecipe.smelting(MOD, "smelt").input(input).result(Items.field_151042_j).xp(0.7f).register();

        ShapedRecipes shaped = (ShapedRecipes) CraftingManager.field_193380_a.func_82594_a(new ResourceLocation(MOD, "shaped"));
        assertEquals(2, shaped.func_192403_f());
        assertEquals(2, shaped.func_192404_g());
        List<Ingredient> slots = shaped.func_192400_c();
        assertTrue(slots.get(0).apply(new ItemStack(Items.field_151045_i)));
        // The blank slot matches an empty stack.
        assertTrue(slots.get(2).apply(ItemStack.field_190927_a));
        assertTrue(slots.get(3).apply(new ItemStack(Items.field_151055_y)));
        assertEquals(2, shaped.func_77571_b().func_190916_E());

        ShapelessRecipes shapeless = (ShapelessRecipes) CraftingManager.field_193380_a.func_82594_a(new ResourceLocation(MOD, "shapeless"));
        assertEquals(2, shapeless.func_192400_c().size());
        assertSame(Items.field_151055_y, shapeless.func_77571_b().func_77973_b());

        ItemStack smelted = FurnaceRecipes.func_77602_a().func_151395_a(new ItemStack(input));
        assertSame(Items.field_151042_j, smelted.func_77973_b());
        // The smelting xp is looked up through the result stack and must be the declared 0.7.
        assertEquals(0.7f, FurnaceRecipes.func_77602_a().func_151398_b(smelted), 0f);
    }

    // ── The rules the content rests on ──────────────────────────────────────

    @Test
    public void foodGivesEachEffectByItsChanceWhenEaten() {
        // Eating applies the effects at their declared chances. The chance-1 effect must be
        // present with its 100-tick duration and the chance-0 effect absent. The given effect is
        // removed in finally so later tests start without it.
        Item stew = item("rule_stew");
        EntityPlayerMP player = TestGame.get().player;
        try {
            stew.func_77654_b(new ItemStack(stew), player.field_70170_p, player);
            assertEquals(100, player.func_70660_b(MobEffects.field_76424_c).func_76459_b());
            assertNull(player.func_70660_b(MobEffects.field_76436_u));
        } finally {
            player.func_70651_bq().removeIf(e -> e.func_188419_a() == MobEffects.field_76424_c);
        }
    }

    @Test
    public void foodWithARightClickCallbackIsStillEaten() throws Exception {
        Item pie = item("rule_pie");
        EntityPlayerMP player = TestGame.get().player;
        // Saves the held stack so it can go back in finally.
        ItemStack before = player.func_184614_ca();
        ItemStack stack = new ItemStack(pie);
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
        try {
            // After the right click with the callback, the player's private active-use field must
            // hold the pie's stack, showing that eating began anyway.
            pie.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND);
            Field active = EntityPlayer.class.getDeclaredField("field_184627_bm"); // activeItemStack
            active.setAccessible(true);
            assertSame(stack, active.get(player));
        } finally {
            player.func_184611_a(EnumHand.MAIN_HAND, before);
        }
    }

    @Test
    public void toolsAndSwordsTakeTheirHarvestLevelSpeedDamageAndDurability() {
        Item pick = item("rule_pick");
        ItemStack stack = new ItemStack(pick);
        assertEquals(3, pick.getHarvestLevel(stack, "pickaxe", null, null));
        // The declared speed 9 applies to the first block, which the pick can also harvest as
        // checked below. The second block gets the base speed 1.
        assertEquals(9f, pick.func_150893_a(stack, Blocks.field_150348_b.func_176223_P()), 0f);
        assertEquals(1f, pick.func_150893_a(stack, Blocks.field_150346_d.func_176223_P()), 0f);
        assertTrue(pick.func_150897_b(Blocks.field_150348_b.func_176223_P()));
        // A stack's maximum damage comes from the declared durability.
        assertEquals(900, stack.func_77958_k());

        ItemSword sword = (ItemSword) item("rule_sword");
        // The sword takes its declared damage and durability.
        assertEquals(6f, sword.func_150931_i(), 0f);
        assertEquals(700, sword.func_77612_l());
    }

    @Test
    public void armourProtectsItsSlotAndGivesItsEffectsWhileWorn() {
        ItemArmor boots = (ItemArmor) item("rule_boots");
        assertEquals(EntityEquipmentSlot.FEET, boots.func_185083_B_());
        assertEquals(EnumRarity.RARE, new ItemStack(boots).func_77953_t());

        EntityPlayerMP player = TestGame.get().player;
        try {
            // A worn tick applies the declared effect. The amplifier stays at 1 but the duration
            // becomes 80 ticks, not the declared 1.
            boots.onArmorTick(player.field_70170_p, player, new ItemStack(boots));
            PotionEffect worn = player.func_70660_b(MobEffects.field_76439_r);
            assertEquals(1, worn.func_76458_c());
            assertEquals(80, worn.func_76459_b());
        } finally {
            player.func_70651_bq().removeIf(e -> e.func_188419_a() == MobEffects.field_76439_r);
        }
    }

    @Test
    public void blocksDropTheirItemOrThemselvesAndSilkTouchSkipsTheBreakCallback() {
        TestGame.get();
        GeneratedBlock ore = (GeneratedBlock) ContentRegistry.getInstance().getBlock("rule_ore");
        GeneratedBlock stone = (GeneratedBlock) ContentRegistry.getInstance().getBlock("rule_stone");
        GeneratedBlock glass = (GeneratedBlock) ContentRegistry.getInstance().getBlock("rule_glass");

        // The fixed seed makes the draws repeatable. Over 200 draws both ends of the 2..5 range
        // must come up, so a range off by one at either end fails.
        Random random = new Random(7);
        assertSame(Items.field_151045_i, ore.func_180660_a(ore.func_176223_P(), random, 0));
        int min = 99, max = 0;
        for (int i = 0; i < 200; i++) {
            int n = ore.func_149745_a(random);
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        assertEquals(2, min);
        assertEquals(5, max);
        // A block with no declared drop drops its own item, one at a time.
        assertSame(Item.func_150898_a(stone), stone.func_180660_a(stone.func_176223_P(), random, 0));
        assertEquals(1, stone.func_149745_a(random));
        // Only the block declared silk-touchable reports silk touch as allowed.
        assertFalse(stone.func_149700_E());
        assertTrue(glass.func_149700_E());
        assertSame(Items.field_190931_a, glass.func_180660_a(glass.func_176223_P(), random, 0));

        EntityPlayerMP player = TestGame.get().player;
        World world = player.field_70170_p;
        BlockPos pos = new BlockPos(0, 64, 0);
        ItemStack before = player.func_184614_ca();
        try {
            // The harvest call comes before the break, with an empty hand. The following break
            // must fire the callback once and record the player from the harvest call.
            glass.func_176208_a(world, pos, glass.func_176223_P(), player);
            glass.func_180663_b(world, pos, glass.func_176223_P());
            assertEquals(1, broken.size());
            assertSame(player, broken.get(0).getPlayer());
            // With a silk-touch item in hand, the same harvest-then-break sequence must add no
            // callback.
            ItemStack silk = new ItemStack(Items.field_151045_i);
            silk.func_77966_a(Enchantments.field_185306_r, 1);
            player.func_184611_a(EnumHand.MAIN_HAND, silk);
            glass.func_176208_a(world, pos, glass.func_176223_P(), player);
            glass.func_180663_b(world, pos, glass.func_176223_P());
            assertEquals(1, broken.size());
            // The silk-touch skip covers only the break right after it. A further break fires the
            // callback again, and with no harvest call before it the player is null.
            glass.func_180663_b(world, pos, glass.func_176223_P());
            assertEquals(2, broken.size());
            assertNull(broken.get(1).getPlayer());
        } finally {
            player.func_184611_a(EnumHand.MAIN_HAND, before);
        }
    }

    @Test
    public void aBlockThatIsNotOpaqueLetsLightThrough() throws Exception {
        TestGame.get();
        // Both fields are private on Block, so they are read by reflection.
        Field fullBlock = Block.class.getDeclaredField("field_149787_q");
        Field lightOpacity = Block.class.getDeclaredField("field_149786_r");
        fullBlock.setAccessible(true);
        lightOpacity.setAccessible(true);
        Block pane = ContentRegistry.getInstance().getBlock("rule_pane");
        // A block that is not opaque is not a full block and has light opacity 0, while a default
        // block keeps 255.
        assertFalse(fullBlock.getBoolean(pane));
        assertEquals(0, lightOpacity.getInt(pane));
        Block brick = ContentRegistry.getInstance().getBlock("rule_brick");
        assertEquals(255, lightOpacity.getInt(brick));
    }

    @Test
    public void recipeKeysKeepTheirStackMetadataAndTakeABlocksItem() {
        Item dye = new Item();
        TestGame.get();
        Block brick = ContentRegistry.getInstance().getBlock("rule_brick");
        // The D key is a stack with metadata 3 and B is a block, which must stand for the block's
        // item.
        EriRecipe.shaped(MOD, "rule_keys").pattern("DB").key('D', new ItemStack(dye, 1, 3)).key('B', brick)
                .result(Items.field_151055_y).register();
        List<Ingredient> slots = CraftingManager.field_193380_a.func_82594_a(new ResourceLocation(MOD, "rule_keys")).func_192400_c();
        // The D slot matches metadata 3 only, so a stack with metadata 0 of the same item fails.
        assertTrue(slots.get(0).apply(new ItemStack(dye, 1, 3)));
        assertFalse(slots.get(0).apply(new ItemStack(dye, 1, 0)));
        assertTrue(slots.get(1).apply(new ItemStack(brick)));
    }

    @Test
    public void recipeKeysAndIngredientsKeepTheirStacksTag() {
        Item gem = new Item();
        ItemStack tagged = new ItemStack(gem);
        tagged.func_77966_a(Enchantments.field_185306_r, 1);
        // The same tagged stack is used as a shaped key and as a shapeless ingredient.
        EriRecipe.shaped(MOD, "rule_tagged").pattern("G").key('G', tagged).result(Items.field_151055_y).register();
        EriRecipe.shapeless(MOD, "rule_tagged_any").ingredient(tagged).result(Items.field_151055_y).register();
        for (String name : Arrays.asList("rule_tagged", "rule_tagged_any")) {
            Ingredient slot = CraftingManager.field_193380_a.func_82594_a(new ResourceLocation(MOD, name)).func_192400_c().get(0);
            // Each recipe's slot must match a stack carrying the same enchantment tag but refuse a
            // plain stack of the same item.
            assertTrue(slot.apply(tagged.func_77946_l()));
            assertFalse(slot.apply(new ItemStack(gem)));
        }
    }
}
