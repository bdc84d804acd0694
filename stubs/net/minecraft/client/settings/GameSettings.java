// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.settings;

public class GameSettings {
    public boolean field_74319_N; // hideGUI (F1)
    public boolean field_82882_x; // advancedItemTooltips (F3+H)
    public int field_74335_Z = 2; // guiScale (0 = auto)
    public KeyBinding[] field_74324_K = new KeyBinding[0]; // keyBindings
}
