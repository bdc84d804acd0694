package fr.obnonia.eriapi.gui;

import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.components.ItemSlot;
import fr.obnonia.eriapi.gui.components.ItemStackRenderer;
import fr.obnonia.eriapi.gui.components.NotificationManager;
import fr.obnonia.eriapi.gui.components.Tooltip;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.InteractiveComponent;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Base class for custom GUIs in ERI API.
 * Extend this class instead of GuiScreen to get the full component framework:
 * automatic rendering, hover detection, click handling, keyboard input,
 * tooltips, and animation updates.
 *
 * Example usage:
 * <pre>
 * public class CactusConfigGui extends EriGuiScreen {
 *     @Override
 *     protected void buildGui() {
 *         Button btn = new Button(10, 10, 100, 20, "Save");
 *         btn.setOnClick(mb -> doSave());
 *         add(btn);
 *     }
 *
 *     private void doSave() {
 *         NotificationManager.getInstance().success("Saved!");
 *         close();
 *     }
 * }
 * </pre>
 */
public abstract class EriGuiScreen extends GuiScreen {

    /**
     * Shared root of the component tree; rendering, input and tooltip lookup all begin here.
     */
    protected final ContainerComponent root = new ContainerComponent();
    private boolean guiBuilt = false;
    private Component hoveredComponent = null;
    private int tooltipHoverTicks = 0;

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Reopening or resizing calls this again, so the flag prevents components from being added
        // twice.
        if (!guiBuilt) {
            guiBuilt = true;
            buildGui();
        }
    }

    /** Override this to add components in the GUI. Called once on first open. */
    protected void buildGui() {}

    @Override
    public void func_146281_b() {
        // Closing tears down animations, notifications and the cursor item globally, not just
        // those belonging to this screen.
        super.func_146281_b();
        Keyboard.enableRepeatEvents(false);
        AnimationManager.getInstance().stopGuiAnimations();
        NotificationManager.getInstance().clearAll();
        ItemSlot.clearCursor();
        InteractiveComponent.clearInputFocus();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        drawBackground();

        // Animations advance once per frame before drawing, so components render their current
        // state.
        AnimationManager.getInstance().update();

        root.render(mouseX, mouseY, partialTicks);

        // Tooltip
        Component hovered = findHoveredWithTooltip(root, mouseX, mouseY);
        // Moving to another component resets the delay, which is counted in client ticks by the
        // update method.
        if (hovered != hoveredComponent) {
            hoveredComponent = hovered;
            tooltipHoverTicks = 0;
        }
        if (hoveredComponent != null && tooltipHoverTicks >= hoveredComponent.getTooltipDelay()) {
            // Drawn after the component tree so the tooltip sits above components; deferred item
            // tooltips, notifications and the cursor item follow, each drawn above the last.
            Tooltip.render(hoveredComponent.getTooltipText(), mouseX, mouseY);
        }

        // Deferred tooltips on top of everything
        ItemStackRenderer.renderDeferredTooltip();

        // Notifications above everything
        NotificationManager.getInstance().render();

        // Render floating cursor item (from ItemSlot)
        ItemSlot.renderCursorItem(mouseX, mouseY);

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /** Override to customize background rendering (default: vanilla dark overlay). */
    protected void drawBackground() {
        func_146276_q_();
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        root.onMouseClicked(mouseX, mouseY, mouseButton);
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        // The drag ends before components get the release so that slots see it as finished.
        ItemSlot.onDragEnd();
        root.onMouseReleased(mouseX, mouseY, state);
        super.func_146286_b(mouseX, mouseY, state);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        // Let every ItemSlot check whether the cursor is over it during drag
        propagateDragToSlots(root, mouseX, mouseY);
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    /**
     * Walks the whole tree depth-first, including hidden components, since visibility is not
     * checked here.
     */
    private void propagateDragToSlots(Component comp, int mx, int my) {
        if (comp instanceof ItemSlot) {
            ((ItemSlot) comp).checkDragHover(mx, my);
        }
        if (comp instanceof ContainerComponent) {
            for (Component child : ((ContainerComponent) comp).getChildren()) {
                propagateDragToSlots(child, mx, my);
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Vanilla key handling, such as Escape closing the screen, runs only when no component
        // consumed the key.
        if (!root.onKeyTyped(typedChar, keyCode)) {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int delta = Mouse.getEventDWheel();
        if (delta != 0) {
            // Converts raw display pixels to scaled GUI coordinates, flipping Y because the mouse
            // origin is at the bottom. For example, on a 1920-pixel-wide display with a scaled
            // width of 960, a raw X of 800 gives 400.
            int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
            int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
            root.onMouseScrolled(mouseX, mouseY, delta);
        }
    }

    @Override
    public void func_73876_c() {
        AnimationManager.getInstance().tick();
        NotificationManager.getInstance().tick();
        root.update();
        // Ticks accumulate only while something with a tooltip is hovered.
        if (hoveredComponent != null) tooltipHoverTicks++;
    }

    // ========== Utilities for subclasses ==========

    /** Add one or more components to the root container. */
    protected void add(Component... components) {
        root.add(components);
    }

    /** Remove all components. */
    protected void clearComponents() {
        root.clearChildren();
    }

    /** Close this GUI and return to the in-game view. */
    protected void close() {
        field_146297_k.func_147108_a(null);
    }

    /**
     * Finds the deepest component under the cursor that has a non-empty tooltip.
     * Prioritizes children over parents for tooltip display.
     */
    private Component findHoveredWithTooltip(ContainerComponent container, int mouseX, int mouseY) {
        List<Component> children = container.getChildren();
        // Searched from the last child to the first so the component drawn on top wins when bounds
        // overlap.
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = children.get(i);
            if (c.isVisible() && c.isInsideBounds(mouseX, mouseY)) {
                // Check children of containers first
                if (c instanceof ContainerComponent) {
                    Component deeper = findHoveredWithTooltip((ContainerComponent) c, mouseX, mouseY);
                    if (deeper != null) return deeper;
                }
                // Check this component's tooltip
                if (c.getTooltipText() != null && !c.getTooltipText().isEmpty()) {
                    return c;
                }
            }
        }
        return null;
    }
}
