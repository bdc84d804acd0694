package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.SoundManager;

import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/**
 * Overlay dialog with semi-transparent background, centered panel,
 * and animated open/close.
 * <p>
 * The modal blocks all interaction with the underlying GUI.
 * Use {@link #open()} and {@link #close()} to control visibility.
 * </p>
 * <p>
 * Use the static factory methods for common dialog patterns:
 * {@link #confirm}, {@link #alert}, {@link #custom}.
 * </p>
 */
public class Modal extends ContainerComponent {

    /** Color of the overlay backdrop. */
    private static final int OVERLAY_COLOR = 0x88000000;

    /** Panel background. */
    private static final int PANEL_BG = 0xE80E0E16;

    /** Border of the panel. */
    private static final int PANEL_BORDER = 0x1FFFFFFF;

    /** Corner radius of the panel. */
    private static final int PANEL_RADIUS = 16;

    /** Standard button dimensions. */
    private static final int BTN_W = 180;
    private static final int BTN_H = 44;
    private static final int BTN_GAP = 20;

    /** Padding around the title (top of panel). */
    private static final int TITLE_PADDING = 32;

    /** Padding around the message (between title and buttons). */
    private static final int MSG_PADDING = 20;

    /** Whether the modal is currently open. */
    private boolean modalOpen = false;

    /** Callback run when the modal is dismissed with Escape. */
    private Runnable onCancelCallback;

    /** Overlay alpha (0..1) for fade animation. */
    private float overlayOpacity = 0f;

    /** The center panel. */
    private final ContainerComponent panel;

    // ──────────────────────────────────────────────────────────
    //  Private constructor
    // ──────────────────────────────────────────────────────────

    private Modal(int panelW, int panelH) {
        // The modal spans the full 1920x1080 reference area so that its overlay and input blocking
        // cover the whole screen, not just the panel.
        super();
        this.originalX = 0;
        this.originalY = 0;
        this.originalWidth = 1920;
        this.originalHeight = 1080;
        
        // The panel position is computed once at construction, from the panel size in reference
        // units; later screen changes do not move it.
        int panelX = ScaleManager.centerX(panelW);
        int panelY = ScaleManager.centerY(panelH);
        
        panel = new ContainerComponent()
                .originalPos(panelX, panelY)
                .originalSize(panelW, panelH)
                .backgroundColor(PANEL_BG)
                .borderColor(PANEL_BORDER)
                .cornerRadius(PANEL_RADIUS);
        
        add(panel);
        // Modals start hidden and only appear through open().
        visible(false);
    }

    // ──────────────────────────────────────────────────────────
    //  Static factories
    // ──────────────────────────────────────────────────────────

    /**
     * Create a confirmation modal (title + message + Confirm + Cancel).
     */
    public static Modal confirm(String title, String message, Runnable onConfirm, Runnable onCancel) {
        int panelW = 560;
        int panelH = 260;
        Modal modal = new Modal(panelW, panelH);
        // Only Escape uses this callback; the Cancel button runs onCancel directly, so it fires
        // once on either path.
        modal.onCancelCallback = onCancel;
        
        // Title
        modal.panel.add(new Label(title)
                .originalPos(TITLE_PADDING, TITLE_PADDING)
                .originalSize(panelW - 2 * TITLE_PADDING, 36)
                .scale(1.6f)
                .color(0xFFFFFFFF));
        
        // Horizontal divider
        modal.panel.add(new Divider(TITLE_PADDING, 70, panelW - 2 * TITLE_PADDING)
                .horizontal()
                .color(0x30FFFFFF)
                .thickness(1));
        
        // Message
        modal.panel.add(new Label(message)
                .originalPos(TITLE_PADDING, 90)
                .originalSize(panelW - 2 * TITLE_PADDING, panelH - 90 - BTN_H - 40)
                .scale(1.0f)
                .color(0xFFCCCCCC));
        
        // Buttons
        int btnsY = panelH - BTN_H - 20;
        // Two buttons and one gap: 2*180+20 = 380 wide, so in a 560 panel they start at x =
        // (560-380)/2 = 90.
        int totalW = 2 * BTN_W + BTN_GAP;
        int btnsX = (panelW - totalW) / 2;
        
        modal.panel.add(new Button(I18n.func_135052_a("eriapi.gui.confirm"))
                .originalPos(btnsX, btnsY)
                .originalSize(BTN_W, BTN_H)
                .colorScheme(0xFF1A6A3A)
                .cornerRadius(8)
                .onClick(() -> {
                    // The modal is closed before the callback runs, so a callback that opens
                    // another modal is not undone by this close.
                    modal.close();
                    if (onConfirm != null) onConfirm.run();
                }));
        
        modal.panel.add(new Button(I18n.func_135052_a("eriapi.gui.cancel"))
                .originalPos(btnsX + BTN_W + BTN_GAP, btnsY)
                .originalSize(BTN_W, BTN_H)
                .colorScheme(0xFF5A1A1A)
                .cornerRadius(8)
                .onClick(() -> {
                    modal.close();
                    if (onCancel != null) onCancel.run();
                }));
        
        return modal;
    }

    /**
     * Create an alert modal (title + message + OK).
     */
    public static Modal alert(String title, String message, Runnable onClose) {
        int panelW = 480;
        int panelH = 220;
        Modal modal = new Modal(panelW, panelH);
        modal.onCancelCallback = onClose;
        
        // Title
        modal.panel.add(new Label(title)
                .originalPos(TITLE_PADDING, TITLE_PADDING)
                .originalSize(panelW - 2 * TITLE_PADDING, 36)
                .scale(1.6f)
                .color(0xFFFFFFFF));
        
        // Divider
        modal.panel.add(new Divider(TITLE_PADDING, 70, panelW - 2 * TITLE_PADDING)
                .horizontal()
                .color(0x30FFFFFF)
                .thickness(1));
        
        // Message
        modal.panel.add(new Label(message)
                .originalPos(TITLE_PADDING, 90)
                .originalSize(panelW - 2 * TITLE_PADDING, panelH - 90 - BTN_H - 40)
                .scale(1.0f)
                .color(0xFFCCCCCC));
        
        // OK button
        int btnX = (panelW - BTN_W) / 2;
        // Buttons sit 20 units above the panel bottom: 220-44-20 = 156 for the alert.
        int btnY = panelH - BTN_H - 20;
        modal.panel.add(new Button(I18n.func_135052_a("eriapi.gui.ok"))
                .originalPos(btnX, btnY)
                .originalSize(BTN_W, BTN_H)
                .colorScheme(0xFF335577)
                .cornerRadius(8)
                .onClick(() -> {
                    modal.close();
                    if (onClose != null) onClose.run();
                }));
        
        return modal;
    }

    /**
     * Create a custom modal. Returns the inner panel for adding content.
     */
    public static ContainerComponent custom(String title, int width, int height) {
        // Only the panel is returned, so the caller cannot reach open() or close() on this modal;
        // use wrapCustom when those are needed.
        Modal modal = new Modal(width, height);
        
        // Title
        modal.panel.add(new Label(title)
                .originalPos(TITLE_PADDING, TITLE_PADDING)
                .originalSize(width - 2 * TITLE_PADDING, 36)
                .scale(1.6f)
                .color(0xFFFFFFFF));
        
        modal.panel.add(new Divider(TITLE_PADDING, 70, width - 2 * TITLE_PADDING)
                .horizontal()
                .color(0x30FFFFFF)
                .thickness(1));
        
        return modal.panel;
    }

    /**
     * Create a custom modal and wrap it (for access to open/close).
     */
    public static Modal wrapCustom(String title, int width, int height) {
        Modal modal = new Modal(width, height);
        
        modal.panel.add(new Label(title)
                .originalPos(TITLE_PADDING, TITLE_PADDING)
                .originalSize(width - 2 * TITLE_PADDING, 36)
                .scale(1.6f)
                .color(0xFFFFFFFF));
        
        modal.panel.add(new Divider(TITLE_PADDING, 70, width - 2 * TITLE_PADDING)
                .horizontal()
                .color(0x30FFFFFF)
                .thickness(1));
        
        return modal;
    }

    // ──────────────────────────────────────────────────────────
    //  Open / Close
    // ──────────────────────────────────────────────────────────

    /** Open the modal with a fade+scale animation. */
    public void open() {
        // A second open() while already open is ignored, so the sound and animations do not
        // restart.
        if (modalOpen) return;
        modalOpen = true;
        // The overlay is reset to transparent so that each open fades in from zero, even if a
        // previous close animation had not finished.
        overlayOpacity = 0f;
        visible(true);
        SoundManager.playOpen();
        
        // Animate overlay fade in
        AnimationManager.getInstance().play(Animation.create(0f, 1f, 8)
                .easing(Easing.EASE_OUT)
                .onUpdate(v -> overlayOpacity = v));
        
        // Animate panel scale-in
        panel.scaleIn(8);
        panel.fadeIn(8);
    }

    /** Close the modal with a fade animation. */
    public void close() {
        // close() on a closed modal does nothing, so the Escape path and the button handlers
        // cannot double-play the close sound.
        if (!modalOpen) return;
        modalOpen = false;
        SoundManager.playClose();
        
        AnimationManager.getInstance().play(Animation.create(1f, 0f, 6)
                .easing(Easing.EASE_IN)
                .onUpdate(v -> overlayOpacity = v)
                .onComplete(() -> {
                    // Visibility is dropped only after the fade ends, so the panel keeps drawing
                    // while it fades out; input is already refused because modalOpen is false. A
                    // modal opened again during the fade stays shown.
                    if (!modalOpen) visible(false);
                }));
        
        panel.fadeOut(6);
    }

    /**
     * Get the inner content panel (for custom modals).
     */
    public ContainerComponent getPanel() {
        return panel;
    }

    /**
     * Whether the modal is currently open.
     */
    public boolean isOpen() {
        return modalOpen;
    }

    // ──────────────────────────────────────────────────────────
    //  Rendering
    // ──────────────────────────────────────────────────────────

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;

        // Overlay (fullscreen semi-transparent black)
        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();
        // The overlay alpha scales from 0 to 0x88 with the animation, for example 0x44 at half
        // opacity. OVERLAY_COLOR is not read here.
        int overlayColor = Colors.withAlpha(0x00000000, (int) (0x88 * overlayOpacity));
        RenderUtil.drawRect(0, 0, sw, sh, overlayColor);

        // Panel (render all children via container)
        panel.render(mouseX, mouseY, partialTicks);
    }

    // ──────────────────────────────────────────────────────────
    //  Event handling (block all)
    // ──────────────────────────────────────────────────────────

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Input is also refused while the close fade runs, because modalOpen is already false at
        // that point.
        if (!isVisible() || !modalOpen) return false;
        
        // Pass to panel children
        panel.onMouseClicked(mouseX, mouseY, mouseButton);
        // Every click returns true, even outside the panel, so nothing underneath the modal gets
        // it.
        return true; // Consume all clicks
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int state) {
        if (!isVisible() || !modalOpen) return;
        panel.onMouseReleased(mouseX, mouseY, state);
    }

    @Override
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) {
        if (!isVisible() || !modalOpen) return false;
        
        panel.onMouseScrolled(mouseX, mouseY, delta);
        // Scrolls are consumed the same way as clicks, so lists behind the modal never scroll
        // while it is open.
        return true; // Consume all scrolls
    }

    @Override
    public boolean onKeyTyped(char typedChar, int keyCode) {
        if (!isVisible() || !modalOpen) return false;
        
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Escape closes the modal first and then runs the cancel callback, matching the order
            // used by the buttons.
            close();
            if (onCancelCallback != null) onCancelCallback.run();
            return true;
        }
        
        panel.onKeyTyped(typedChar, keyCode);
        // All other keys are consumed even when the panel ignores them, so they never reach the
        // GUI underneath.
        return true;
    }

    @Override
    public void update() {
        // The panel keeps updating during the close fade, because visibility is only dropped when
        // that fade completes.
        if (isVisible()) panel.update();
    }

    // ──────────────────────────────────────────────────────────
    //  Fluent overrides
    // ──────────────────────────────────────────────────────────

    @Override public Modal visible(boolean v) { super.visible(v); return this; }
    @Override public Modal enabled(boolean e) { super.enabled(e); return this; }
}
