// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.world.storage;

/** The world's weather. */
public class WorldInfo {
    private boolean raining;
    private boolean thundering;

    public boolean func_76059_o() { // isRaining
        return raining;
    }

    public void func_76084_b(boolean raining) { // setRaining
        this.raining = raining;
    }

    public boolean func_76061_m() { // isThundering
        return thundering;
    }

    public void func_76069_a(boolean thundering) { // setThundering
        this.thundering = thundering;
    }
}
