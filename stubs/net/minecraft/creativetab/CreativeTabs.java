// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.creativetab;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/** A tab of the creative inventory: a label and an icon. */
public abstract class CreativeTabs {
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks") { // BUILDING_BLOCKS
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Blocks.field_150336_V);
        }
    };
    public static final CreativeTabs field_78039_h = new CreativeTabs("food") { // FOOD
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Items.field_151034_e);
        }
    };
    public static final CreativeTabs field_78040_i = new CreativeTabs("tools") { // TOOLS
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Items.field_151042_j);
        }
    };
    public static final CreativeTabs field_78037_j = new CreativeTabs("combat") { // COMBAT
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Items.field_151043_k);
        }
    };
    public static final CreativeTabs field_78035_l = new CreativeTabs("materials") { // MATERIALS
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Items.field_151055_y);
        }
    };
    public static final CreativeTabs field_78026_f = new CreativeTabs("misc") { // MISC
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Items.field_151045_i);
        }
    };

    private final String tabLabel;

    public CreativeTabs(String label) {
        this.tabLabel = label;
    }

    public abstract ItemStack func_78016_d(); // getTabIconItem

    @Override
    public String toString() {
        return tabLabel;
    }
}
