// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * A screen. handleInput() drains the Mouse and Keyboard queues and turns each event into the
 * calls that screens override (mouse positions go from display pixels, origin bottom-left, to
 * GUI coordinates, origin top-left). Escape closes the screen.
 */
public class GuiScreen extends Gui {
    /**
     * A field in this process, not the system clipboard the game reads and writes.
     */
    private static String clipboard = "";

    public Minecraft field_146297_k; // mc
    public int field_146294_l; // width
    public int field_146295_m; // height
    private int eventButton = -1;
    private long lastMouseEvent;

    public void func_146280_a(Minecraft mc, int width, int height) { // setWorldAndResolution
        this.field_146297_k = mc;
        this.field_146294_l = width;
        this.field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {} // initGui

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {} // drawScreen

    public void func_73876_c() {} // updateScreen

    public void func_146281_b() {} // onGuiClosed

    public boolean func_73868_f() { return true; } // doesGuiPauseGame

    public void func_146276_q_() {} // drawDefaultBackground

    /** Mouse events first, then key events, while this screen stays the open one. */
    public void func_146269_k() throws IOException { // handleInput
        while (field_146297_k.field_71462_r == this && Mouse.next()) func_146274_d();
        while (field_146297_k.field_71462_r == this && Keyboard.next()) func_146282_l();
    }

    public void func_146274_d() throws IOException { // handleMouseInput
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_146286_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_146273_a(x, y, eventButton, System.currentTimeMillis() - lastMouseEvent);
        }
    }

    public void func_146282_l() throws IOException { // handleKeyboardInput
        char c = Keyboard.getEventCharacter();
        int key = Keyboard.getEventKey();
        if (Keyboard.getEventKeyState() || (key == Keyboard.KEY_NONE && c >= ' ')) func_73869_a(c, key);
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException { // keyTyped
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    /**
     * Empty here, where the game's GuiScreen clicks its buttons on a left click.
     */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {} // mouseClicked

    protected void func_146286_b(int mouseX, int mouseY, int state) {} // mouseReleased

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {} // mouseClickMove

    public static boolean func_146271_m() { // isCtrlKeyDown
        return Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
    }

    public static boolean func_146272_n() { // isShiftKeyDown
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    public static synchronized String func_146277_j() { return clipboard; } // getClipboardString

    public static synchronized void func_146275_d(String text) { // setClipboardString
        clipboard = text == null ? "" : text;
    }
}
