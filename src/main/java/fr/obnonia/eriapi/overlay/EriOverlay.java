package fr.obnonia.eriapi.overlay;

import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.core.ContainerComponent;

import net.minecraft.client.Minecraft;

/**
 * This class is one moveable part of the HUD
 */
@Deprecated
public abstract class EriOverlay {
    private final String id;
    private final ContainerComponent root;
    private final int designWidth;
    private final int designHeight;
    private Anchor anchor = Anchor.TOP_LEFT;
    private int offsetX = 0;
    private int offsetY = 0;
    private OverlayLayer layer = OverlayLayer.POST_ALL;

    private boolean visible = true;
    private boolean hideInGui = true;
    private boolean hideOnF1 = true;

    private boolean built = false;

    /**
     * @param id unique identifier
     * @param designWidth the width of the overlay in the design space
     * @param designHeight the height of the overlay in the design space
     */
    public EriOverlay(String id, int designWidth, int designHeight) {
        this.id = id;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.root = new ContainerComponent();
        this.root.originalPos(0, 0).originalSize(designWidth, designHeight);
    }

    /**
     * Add the components in the root
     */
    protected abstract void buildOverlay();

    /**
     * Build if needed, then render at the anchored position
     */
    public void render(float partialTicks) {
        // The flag is set before buildOverlay runs, so a build that throws is not retried on the
        // next frame.
        if (!built) {
            built = true;
            buildOverlay();
        }

        // Animations advance once per render of each overlay. With several visible overlays,
        // update runs several times per frame.
        AnimationManager.getInstance().update();

        // The offset is added after anchoring. Example: BOTTOM_RIGHT with overlay width 200,
        // design width 1920 and offsetX -10 gives X 1710.
        int designX = anchor.computeDesignX(designWidth) + offsetX;
        int designY = anchor.computeDesignY(designHeight) + offsetY;

        root.originalPos(designX, designY);

        // The -1, -1 mouse coordinates are passed to render because the HUD takes no pointer
        // input.
        root.render(-1, -1, partialTicks);
    }

    /**
     * Update if built
     */
    public void update() {
        // Before the first render, no components exist, so ticking is skipped. This also means the
        // animation tick only runs while at least one overlay is built.
        if (built) {
            AnimationManager.getInstance().tick();
            root.update();
        }
    }

    /**
     * Clean the root and force the next `render()` try to build the overlay
     */
    public void rebuild() {
        // The children are cleared now, but buildOverlay runs lazily on the next render call.
        built = false;
        root.clearChildren();
    }

    protected ContainerComponent getRoot() {
        return root;
    }

    public void show() {
        this.visible = true;
    }

    public void hide() {
        this.visible = false;
    }

    public void toggle() {
        this.visible = !this.visible;
    }


    /**
     * Test that the conditions are met for the overlay to be rendered
     */
    public boolean isVisible() {
        // Visibility combines the manual flag with client state: a screen is open, or the HUD is
        // hidden with F1.
        if (!visible) return false;

        Minecraft mc = Minecraft.func_71410_x();
        if (hideInGui && mc.field_71462_r != null) return false;
        if (hideOnF1 && mc.field_71474_y.field_74319_N) return false;

        return true;
    }

    public EriOverlay setAnchor(Anchor anchor) {
        this.anchor = anchor;
        return this;
    }

    public EriOverlay setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public EriOverlay setLayer(OverlayLayer layer) {
        this.layer = layer;
        return this;
    }

    public OverlayLayer getLayer() {
        return layer;
    }

    public EriOverlay hideInGui(boolean hide) {
        this.hideInGui = hide;
        return this;
    }

    public EriOverlay hideOnF1(boolean hide) {
        this.hideOnF1 = hide;
        return this;
    }

    public String getId() {
        return id;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
