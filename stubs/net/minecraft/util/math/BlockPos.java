// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.math;

/** An integer block position (doubles are floored). */
public class BlockPos {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0); // ORIGIN

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos(Vec3d vec) {
        this(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    public int func_177958_n() { // getX
        return x;
    }

    public int func_177956_o() { // getY
        return y;
    }

    public int func_177952_p() { // getZ
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlockPos)) return false;
        BlockPos p = (BlockPos) o;
        return x == p.x && y == p.y && z == p.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
