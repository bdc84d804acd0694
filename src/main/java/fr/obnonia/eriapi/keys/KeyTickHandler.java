package fr.obnonia.eriapi.keys;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Handler de ticks clavier.
 * Gère les callbacks onPress, onRelease, onHold et le double-tap.
 */
@Mod.EventBusSubscriber(modid = "eriapi", value = Side.CLIENT)
@SideOnly(Side.CLIENT)
public class KeyTickHandler {

    // ═══════════════════════════════════════════════════════════════
    // INPUT
    // ═══════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onKeyInput(InputEvent.KeyInputEvent event) {
        List<EriKeyBinding> bindings = EriKeys.getBindings();

        for (EriKeyBinding binding : bindings) {
            // Uses the key currently assigned in the controls menu, so a rebind takes effect; the
            // combo key is only a fallback.
            int key = binding.forgeBinding != null
                ? binding.forgeBinding.func_151463_i()
                : binding.combo.getMainKey();

            // A code below 0 is a mouse button (-100 the left one), as the controls menu stores it.
            boolean isDown = key < 0 ? Mouse.isButtonDown(key + 100) : Keyboard.isKeyDown(key);

            // Press (rising edge), only in the binding's context
            if (isDown && !binding.wasPressed && isContextActive(binding)) {
                // If the modifiers do not match, wasPressed stays false, so the press is checked
                // again on the next key event.
                if (!binding.combo.modifiersMatch()) {
                    continue;
                }

                if (binding.doubleTap) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - binding.lastPressTime;
                    // Every press resets the window; a third quick press after a successful pair
                    // counts as a new first press.
                    binding.lastPressTime = now;

                    // Une tick client dure 50 ms
                    if (elapsed < binding.doubleTapMaxTicks * 50L) {
                        if (binding.onPress != null) binding.onPress.run();
                        // Setting this to 0 stops a third press from firing right away.
                        binding.lastPressTime = 0;
                    }
                } else {
                    if (binding.onPress != null) binding.onPress.run();
                }

                // Set even when a double tap did not fire, so release and hold still run for the
                // first press.
                binding.wasPressed = true;
                binding.isHeld = true;
            }
            // Release (falling edge)
            else if (!isDown && binding.wasPressed) {
                binding.wasPressed = false;
                binding.isHeld = false;
                // Release fires whether or not onPress fired, and also when the context became
                // inactive since the press (a screen opened), so the next press is seen.
                if (binding.onRelease != null) binding.onRelease.run();
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // HOLD (tick-based)
    // ═══════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        List<EriKeyBinding> bindings = EriKeys.getBindings();

        for (EriKeyBinding binding : bindings) {
            // If the context becomes inactive while the key is held, isHeld stays true until a
            // release is seen.
            if (binding.isHeld && binding.onHold != null && isContextActive(binding)) {
                // Vérifier que les modificateurs sont toujours maintenus
                if (binding.combo.modifiersMatch()) {
                    binding.onHold.run();
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // CONTEXTE
    // ═══════════════════════════════════════════════════════════════

    private static boolean isContextActive(EriKeyBinding binding) {
        if (binding.context == KeyContext.ALWAYS) return true;

        GuiScreen screen =
            Minecraft.func_71410_x().field_71462_r;

        if (binding.context == KeyContext.IN_GAME) {
            // IN_GAME means no screen is open; opening any GUI disables these bindings.
            return screen == null;
        }
        if (binding.context == KeyContext.IN_GUI) {
            return screen != null;
        }
        return true;
    }
}
