// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.math;

/** An immutable vector of doubles. */
public class Vec3d {
    public static final Vec3d field_186680_a = new Vec3d(0.0D, 0.0D, 0.0D); // ZERO

    public final double field_72450_a; // x
    public final double field_72448_b; // y
    public final double field_72449_c; // z

    public Vec3d(double x, double y, double z) {
        this.field_72450_a = x == -0.0D ? 0.0D : x;
        this.field_72448_b = y == -0.0D ? 0.0D : y;
        this.field_72449_c = z == -0.0D ? 0.0D : z;
    }
}
