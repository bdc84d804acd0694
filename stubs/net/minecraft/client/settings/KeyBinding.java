// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

/** A named key; its state comes from the Keyboard device (held keys and counted presses). */
public class KeyBinding {
    private final String description;
    private final String category;
    private final int keyCode;
    private int pressesSeen;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
        this.pressesSeen = Keyboard.pressCount(keyCode);
    }

    public int func_151463_i() { return keyCode; } // getKeyCode

    public String func_151464_g() { return description; } // getKeyDescription

    public String func_151466_e() { return category; } // getKeyCategory

    public boolean func_151470_d() { return Keyboard.isKeyDown(keyCode); } // isKeyDown

    /** True once for each press of the key since the last call. */
    public boolean func_151468_f() { // isPressed
        if (Keyboard.pressCount(keyCode) > pressesSeen) {
            pressesSeen++;
            return true;
        }
        return false;
    }
}
