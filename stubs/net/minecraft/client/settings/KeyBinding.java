// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.settings;

/** A named key: its description, key code and category. */
public class KeyBinding {
    private final String description;
    private final String category;
    private final int keyCode;

    public KeyBinding(String description, int keyCode, String category) {
        // Not added to any key list, unlike the game's constructor.
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    public int func_151463_i() { return keyCode; } // getKeyCode

    public String func_151464_g() { return description; } // getKeyDescription

    public String func_151466_e() { return category; } // getKeyCategory
}
