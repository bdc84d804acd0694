/*
 * Base of GUI components. It keeps position and size in design units and turns them into screen
 * pixels through ScaleManager, then adds animation offsets and scales and the parent's absolute
 * position, so children are placed relative to their container. Opacity is multiplied down the
 * parent chain and applied to colours through applyOpacity. The fade, slide, scale, shake, pulse
 * and breathe helpers each build an Animation, hand it to the shared AnimationManager, and write
 * each animated value straight into these fields. It also holds tooltip and background image
 * settings, and sends actions or data over the network only when both guiId and componentId are
 * set.
 */
package fr.obnonia.eriapi.gui.core;

import fr.obnonia.eriapi.gui.anim.Animation;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;
import fr.obnonia.eriapi.network.GuiNetworkHandler;

import net.minecraft.util.ResourceLocation;

public abstract class Component {

    /**
     * Position and size in design units; the getters recompute pixel values from them on every
     * call rather than caching any result.
     */
    protected float originalX;
    protected float originalY;
    protected float originalWidth;
    protected float originalHeight;

    public enum Direction { UP, DOWN, LEFT, RIGHT }

    protected boolean visible = true;
    protected boolean enabled = true;
    protected float opacity = 1.0f;

    /**
     * Offsets and scale factors written by the animation helpers; offsets are added after scaling,
     * in the same units as the value getX returns.
     */
    protected float animOffsetX = 0;
    protected float animOffsetY = 0;
    protected float animScaleX = 1.0f;
    protected float animScaleY = 1.0f;

    protected ResourceLocation backgroundImage;
    protected ScaleMode scaleMode = ScaleMode.STRETCH;
    protected int imageTint = 0xFFFFFFFF;
    protected int nineSliceBorder = 0;
    /**
     * Texture sub-rectangle and full texture size, used for drawing in place of scaleMode once
     * imageUV has been called.
     */
    protected int imageU, imageV, imageUW, imageVH, imageTexW, imageTexH;
    protected boolean imageUVSet = false;

    protected String tooltipText;
    protected int tooltipDelay = 15;

    protected ContainerComponent parent;

    public abstract void render(int mouseX, int mouseY, float partialTicks);

    public int getX() {
        // If scaleX(10) gives 20, animOffsetX is 3.7 and the parent is at 100, the result is
        // 20+3+100 = 123; the parent's getX includes its own ancestors, so the sum covers the
        // whole chain.
        int x = ScaleManager.scaleX(originalX) + (int) animOffsetX;
        if (parent != null) x += parent.getX();
        return x;
    }

    public int getY() {
        int y = ScaleManager.scaleY(originalY) + (int) animOffsetY;
        if (parent != null) y += parent.getY();
        return y;
    }

    /**
     * Animation scale multiplies the size but not the position, so scaleIn and pulse grow and
     * shrink from the top-left corner.
     */
    public int getWidth() { return (int)(ScaleManager.scaleW(originalWidth) * animScaleX); }

    public int getHeight() { return (int)(ScaleManager.scaleH(originalHeight) * animScaleY); }

    /**
     * Float variant of getX that keeps fractional scaling and offsets instead of truncating them.
     */
    public float getXf() {
        float x = ScaleManager.scaleXf(originalX) + animOffsetX;
        if (parent != null) x += parent.getXf();
        return x;
    }

    public float getYf() {
        float y = ScaleManager.scaleYf(originalY) + animOffsetY;
        if (parent != null) y += parent.getYf();
        return y;
    }

    public float getWidthf() { return ScaleManager.scaleWf(originalWidth) * animScaleX; }

    public float getHeightf() { return ScaleManager.scaleHf(originalHeight) * animScaleY; }

    /**
     * Product of this opacity and every ancestor's: a 0.8 child in a 0.5 container renders at 0.4.
     */
    public float getEffectiveOpacity() {
        float o = opacity;
        if (parent != null) o *= parent.getEffectiveOpacity();
        return o;
    }

    public float getOriginalX() { return originalX; }
    public float getOriginalY() { return originalY; }
    public float getOriginalWidth() { return originalWidth; }
    public float getOriginalHeight() { return originalHeight; }

    public Component originalPos(int x, int y) { this.originalX = x; this.originalY = y; return this; }
    public Component originalPos(float x, float y) { this.originalX = x; this.originalY = y; return this; }
    public Component originalSize(int width, int height) { this.originalWidth = width; this.originalHeight = height; return this; }
    public Component originalSize(float width, float height) { this.originalWidth = width; this.originalHeight = height; return this; }

    /**
     * Centres horizontally in design units: width 100 in a 400-wide design gives originalX 150. It
     * uses the current width, so the size must be set first.
     */
    public Component centerX() { this.originalX = (ScaleManager.getDesignWidth() - this.originalWidth) / 2f; return this; }

    public Component centerY() { this.originalY = ScaleManager.centerY((int)this.originalHeight); return this; }

    public Component visible(boolean visible) { this.visible = visible; return this; }
    public Component enabled(boolean enabled) { this.enabled = enabled; return this; }

    public boolean isVisible() { return visible; }
    public boolean isEnabled() { return enabled; }

    public ContainerComponent getParent() { return parent; }
    public void setParent(ContainerComponent parent) { this.parent = parent; }

    /**
     * Both edges are inclusive, so a component at x=0 with width 10 accepts x from 0 to 10.
     */
    public boolean isInsideBounds(int x, int y) {
        int sx = getX();
        int sy = getY();
        int sw = getWidth();
        int sh = getHeight();
        return x >= sx && x <= sx + sw && y >= sy && y <= sy + sh;
    }

    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) { return false; }
    public void onMouseReleased(int mouseX, int mouseY, int state) { }
    public boolean onKeyTyped(char typedChar, int keyCode) { return false; }
    public boolean onMouseScrolled(int mouseX, int mouseY, int delta) { return false; }
    public void update() { }

    public float getOpacity() { return opacity; }

    /**
     * Clamped to 0..1 here; the animation callbacks assign opacity directly, without this clamp.
     */
    public void setOpacity(float opacity) { this.opacity = Math.max(0f, Math.min(1f, opacity)); }

    public float getAnimOffsetX() { return animOffsetX; }
    public float getAnimOffsetY() { return animOffsetY; }
    public void setAnimOffsetX(float v) { this.animOffsetX = v; }
    public void setAnimOffsetY(float v) { this.animOffsetY = v; }
    public float getAnimScaleX() { return animScaleX; }
    public float getAnimScaleY() { return animScaleY; }

    /**
     * Scales only the alpha byte, so 0x80FFFFFF at effective opacity 0.5 becomes 0x40FFFFFF. Full
     * opacity returns the colour unchanged, and zero or less returns 0, whose alpha is zero.
     */
    protected int applyOpacity(int color) {
        float eo = getEffectiveOpacity();
        if (eo >= 1.0f) return color;
        if (eo <= 0f) return 0;
        int a = (int)(((color >> 24) & 0xFF) * eo);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Most recent fade-in, kept so breathe can wait for it to finish.
     */
    private Animation lastFadeIn;

    public Animation fadeIn(int ticks) {
        // Opacity drops to 0 at once rather than waiting for the first animation update.
        this.opacity = 0f;
        Animation anim = Animation.create(0f, 1f, ticks)
                .easing(Easing.EASE_OUT)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) { opacity = v; }
                });
        this.lastFadeIn = anim;
        return AnimationManager.getInstance().play(anim);
    }

    public Animation fadeOut(int ticks) {
        // Starts from 1 whatever the current opacity is.
        Animation anim = Animation.create(1f, 0f, ticks)
                .easing(Easing.EASE_IN)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) { opacity = v; }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation slideIn(Direction dir, int distance, final int ticks) {
        final boolean horizontal = (dir == Direction.LEFT || dir == Direction.RIGHT);
        // RIGHT and DOWN give a positive offset, LEFT and UP a negative one, so slideIn(LEFT, 40,
        // 10) starts 40 to the left and eases to 0. Only the chosen axis is set, and it is set
        // before the animation plays.
        final float startOffset = (dir != Direction.LEFT && dir != Direction.UP) ? distance : -distance;

        if (horizontal) animOffsetX = startOffset;
        else animOffsetY = startOffset;

        Animation anim = Animation.create(startOffset, 0f, ticks)
                .easing(Easing.EASE_OUT_CUBIC)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) {
                        if (horizontal) animOffsetX = v;
                        else animOffsetY = v;
                    }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation slideOut(Direction dir, int distance, final int ticks) {
        final boolean horizontal = (dir == Direction.LEFT || dir == Direction.RIGHT);
        // The slide runs from 0 to the offset, and nothing here resets the offset afterwards.
        final float endOffset = (dir != Direction.LEFT && dir != Direction.UP) ? distance : -distance;

        Animation anim = Animation.create(0f, endOffset, ticks)
                .easing(Easing.EASE_IN_CUBIC)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) {
                        if (horizontal) animOffsetX = v;
                        else animOffsetY = v;
                    }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation scaleIn(int ticks) {
        // Scale is zeroed at once, so the component starts with zero width and height.
        this.animScaleX = 0f;
        this.animScaleY = 0f;
        Animation anim = Animation.create(0f, 1f, ticks)
                .easing(Easing.EASE_OUT_CUBIC)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) { animScaleX = v; animScaleY = v; }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation scaleOut(int ticks) {
        Animation anim = Animation.create(1f, 0f, ticks)
                .easing(Easing.EASE_IN_CUBIC)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) { animScaleX = v; animScaleY = v; }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation shake(int ticks) {
        Animation anim = Animation.create(0f, 1f, ticks)
                .easing(Easing.LINEAR)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) {
                        // Amplitude falls linearly from 6 to 0 while sin(v·8π) completes four full
                        // swings, so the offset is 0 again at v=1; only the X offset moves.
                        float intensity = 6f * (1f - v);
                        animOffsetX = (float)(intensity * Math.sin(v * Math.PI * 8));
                    }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation pulse(final int ticks) {
        // Each half lasts ticks/2, so an odd count loses a tick (9 gives 4+4). The first half
        // overshoots to 1.15 with EASE_OUT_BACK, its completion starts the return to 1, and only
        // the first half is returned to the caller.
        Animation anim = Animation.create(1f, 1.15f, ticks / 2)
                .easing(Easing.EASE_OUT_BACK)
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) { animScaleX = v; animScaleY = v; }
                })
                .onComplete(new Runnable() {
                    public void run() {
                        AnimationManager.getInstance().play(
                                Animation.create(1.15f, 1f, ticks / 2)
                                        .easing(Easing.EASE_OUT_CUBIC)
                                        .onUpdate(new Animation.FloatConsumer() {
                                            public void accept(float v) { animScaleX = v; animScaleY = v; }
                                        })
                        );
                    }
                });
        return AnimationManager.getInstance().play(anim);
    }

    public Animation breathe(int ticks) {
        return breathe(ticks, 0.4f, 1.0f);
    }

    public Animation breathe(int ticks, float minOpacity, float maxOpacity) {
        // Each min-to-max pass is given ticks/2, and the callback writes opacity directly.
        final Animation breatheAnim = Animation.create(minOpacity, maxOpacity, ticks / 2)
                .easing(Easing.EASE_IN_OUT)
                .pingPong()
                .onUpdate(new Animation.FloatConsumer() {
                    public void accept(float v) { opacity = v; }
                });

        // While a fade-in is still running, breathing starts from its completion callback, after
        // any callback it already had, instead of now; the returned animation is then not yet
        // playing.
        if (lastFadeIn != null && !lastFadeIn.isFinished()) {
            final Animation fadeRef = lastFadeIn;
            final Runnable originalComplete = fadeRef.getOnCompleteCallback();
            fadeRef.onComplete(new Runnable() {
                public void run() {
                    if (originalComplete != null) originalComplete.run();
                    AnimationManager.getInstance().play(breatheAnim);
                }
            });
            return breatheAnim;
        }

        return AnimationManager.getInstance().play(breatheAnim);
    }

    public Component tooltip(String text) { this.tooltipText = text; return this; }
    public Component tooltipDelay(int ticks) { this.tooltipDelay = ticks; return this; }
    public String getTooltipText() { return tooltipText; }
    public int getTooltipDelay() { return tooltipDelay; }

    public Component backgroundImage(ResourceLocation image) { this.backgroundImage = image; return this; }
    public Component scaleMode(ScaleMode mode) { this.scaleMode = mode; return this; }
    public Component imageTint(int tint) { this.imageTint = tint; return this; }
    public Component nineSliceBorder(int border) { this.nineSliceBorder = border; return this; }

    public Component imageUV(int u, int v, int uWidth, int vHeight, int texWidth, int texHeight) {
        this.imageU = u;
        this.imageV = v;
        this.imageUW = uWidth;
        this.imageVH = vHeight;
        this.imageTexW = texWidth;
        this.imageTexH = texHeight;
        this.imageUVSet = true;
        return this;
    }

    public ResourceLocation getBackgroundImage() { return backgroundImage; }
    public ScaleMode getScaleMode() { return scaleMode; }

    protected boolean renderBackgroundImage(int x, int y, int w, int h) {
        // Returns false only when no image is set; with an image it returns true even at zero
        // opacity, when nothing is drawn.
        if (backgroundImage == null) return false;

        float eo = getEffectiveOpacity();
        if (eo <= 0f) return true;

        // Once imageUV has been called, sub-rectangle drawing is used and scaleMode and
        // nineSliceBorder are ignored, because nothing here clears imageUVSet.
        if (imageUVSet) {
            TextureRenderer.drawUV(backgroundImage, x, y, w, h,
                    imageU, imageV, imageUW, imageVH,
                    imageTexW, imageTexH, imageTint, eo);
        } else {
            TextureRenderer.draw(backgroundImage, x, y, w, h,
                    scaleMode, imageTint, eo, nineSliceBorder);
        }
        return true;
    }

    protected String guiId;
    protected String componentId;

    public Component guiId(String id) { this.guiId = id; return this; }

    public Component componentId(String id) { this.componentId = id; return this; }

    public String getGuiId() { return guiId; }
    public String getComponentId() { return componentId; }

    protected void sendActionPacket(String action) {
        sendActionPacket(action, null);
    }

    protected void sendActionPacket(String action, Object data) {
        // Without both ids the packet is dropped and no error is raised.
        if (guiId != null && componentId != null) {
            GuiNetworkHandler.sendAction(guiId, componentId, action, data);
        }
    }

    protected void sendDataPacket(String key, Object value) {
        if (guiId != null && componentId != null) {
            GuiNetworkHandler.sendData(guiId, componentId, key, value);
        }
    }
}
