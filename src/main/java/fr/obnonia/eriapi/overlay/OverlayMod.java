/*
 * Base class for a HUD mod whose components live in a root container. The container is built
 * lazily, placed in a fixed 1920x1080 design space and drawn under a GL translate and scale.
 * Subclasses implement buildOverlay and may override the callback hooks. ensureBuilt builds
 * components and settings once until rebuild resets it. render draws a frame and reports elapsed
 * nanoseconds, and tick forwards client ticks only while the mod is enabled. Position is stored in
 * design units but read and loaded as fractions of the design size.
 */
package fr.obnonia.eriapi.overlay;

import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.overlay.settings.ModSettings;
import fr.obnonia.eriapi.overlay.settings.SettingEntry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * A toggleable, movable and scalable HUD mod.
 */
public abstract class OverlayMod {

    // Truly immutable
    private final String id;
    private final String displayName;
    private final int designWidth;
    private final int designHeight;

    // Properties set right after the creation of the object
    private String description = "";
    private String category = "General";
    private OverlayLayer layer = OverlayLayer.POST_ALL;
    private ContainerComponent root;

    // State
    private boolean enabled = true;
    private boolean built = false;
    /**
     * Zero means no frame has been rendered yet, so the first frame reports a delta of zero.
     */
    private long lastFrameNanos = 0L;

    // Position & Scale
    private static final float DESIGN_W = 1920.0f;
    private static final float DESIGN_H = 1080.0f;

    /**
     * Starts at the centre of the design space, 960 by 540; this is the point the root's top-left
     * origin is translated to, not the centre of the component.
     */
    private float posXDesign = DESIGN_W / 2f;
    private float posYDesign = DESIGN_H / 2f;
    private float scale = 1.0f;
    private float minScale = 0.5f;
    private float maxScale = 2.0f;

    private float defaultPosXDesign = DESIGN_W / 2f;
    private float defaultPosYDesign = DESIGN_H / 2f;

    // Settings
    private ModSettings modSettings;


    // Implementations and Callbacks

    protected OverlayMod(String id, String displayName, int designWidth, int designHeight) {
        this.id = id;
        this.displayName = displayName;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.root = new ContainerComponent();
        this.root.originalPos(0, 0).originalSize(designWidth, designHeight);
    }


    /**
     * Build the components of this overlay
     */
    protected abstract void buildOverlay();


    /**
     * Tick called every client tick once this mod is enabled
     */
    protected void onTick() { }


    /**
     * Called every rendered frame, with the time elapsed since the previous frame
     */
    protected void onFrame(float partialTicks, long deltaNanos) { }


    /**
     * Called when this mod gets enabled.
     */
    protected void onEnabled() { }


    /**
     * Called when this mod gets disabled
     */
    protected void onDisabled() { }


    /**
     * Override to register configurable settings
     */
    protected void buildSettings(ModSettings settings) { }


    /**
     * Called when a setting changes
     */
    protected void onSettingChanged(String key, Object value) { }

    // Configuration API (Must be callable in the constructor)


    /**
     * Set label for this mod category.
     */
    public void setCategory(String category) {
        this.category = category != null ? category : "General";
    }


    /**
     * Description of this mod (displayed in the UI).
     */
    public void setDescription(String desc) {
        this.description = desc != null ? desc : "";
    }


    /**
     * Default position when placed on the HUD.
     */
    public void setDefaultPosition(float xPct, float yPct) {
        // Takes fractions of the design size, e.g. 0.25, 0.1 gives 480, 108 design units. It also
        // moves the current position, so calling it after a position was loaded overwrites that
        // position.
        this.defaultPosXDesign = xPct * DESIGN_W;
        this.defaultPosYDesign = yPct * DESIGN_H;
        this.posXDesign = this.defaultPosXDesign;
        this.posYDesign = this.defaultPosYDesign;
    }


    /**
     * Default position in design-space coordinates (not 0f..1f as above)
     */
    public void setDefaultPositionDesign(float designX, float designY) {
        this.defaultPosXDesign = designX;
        this.defaultPosYDesign = designY;
        this.posXDesign = designX;
        this.posYDesign = designY;
    }


    /**
     * Minimum possible scale.
     */
    public void setMinScale(float min) { this.minScale = min; }


    /**
     * Maximum possible scale.
     */
    public void setMaxScale(float max) { this.maxScale = max; }


    /**
     * Sets the rendering layer.
     */
    public void setLayer(OverlayLayer layer) {
        this.layer = layer != null ? layer : OverlayLayer.POST_ALL;
    }


    /**
     * Reconstruct the components of this overlay
     */
    public void rebuild() {

        // Save settings
        Map<String, Object> savedValues = new LinkedHashMap<>();
        if (modSettings != null) {
            for (SettingEntry entry : modSettings.getEntries()) {
                String key = entry.getKey();
                // Entries whose keys start with __sep_ or __info_ are left out of the snapshot,
                // the same filter that save and ensureBuilt apply.
                if (!key.startsWith("__sep_") && !key.startsWith("__info_")) {
                    savedValues.put(key, entry.getValue());
                }
            }
        }

        // Reconstruct the components
        built = false;
        root.clearChildren();
        // A fresh container replaces the old one, so a reference obtained earlier from getRoot no
        // longer sees the rebuilt components.
        root = new ContainerComponent();
        root.originalPos(0, 0).originalSize(designWidth, designHeight);
        // When buildSettings registers entries, ensureBuilt replaces modSettings with freshly
        // built defaults. The snapshot above is what carries user values across the rebuild; they
        // are restored through setValue, so onSettingChanged does not fire for them.
        ensureBuilt();

        // Restore settings
        if (modSettings != null && !savedValues.isEmpty()) {
            for (Map.Entry<String, Object> e : savedValues.entrySet()) {
                modSettings.setValue(e.getKey(), e.getValue());
            }
        }
    }


    public ContainerComponent getRoot() { return root; }


    // =========================================================
    //  Settings
    // =========================================================

    public <T> T getSetting(String key, Class<T> type) {
        if (modSettings == null) return null;
        Object val = modSettings.getValue(key);
        if (val == null) return null;
        // A value of the wrong type yields null rather than a ClassCastException.
        if (type.isInstance(val)) return (T) val;
        return null;
    }


    @SuppressWarnings("unchecked")
    public <T> T getSetting(String key, T defaultValue) {
        if (modSettings == null) return defaultValue;
        Object val = modSettings.getValue(key);
        if (val == null) return defaultValue;
        // This cast is unchecked: if the stored value's type differs from the default's type, the
        // ClassCastException appears where the caller uses the result.
        return (T) val;
    }


    public boolean hasSettings() {
        return modSettings != null && !modSettings.getEntries().isEmpty();
    }


    public ModSettings getModSettings() { return modSettings; }


    // =========================================================
    //  Getters
    // =========================================================

    public String getId()           { return id; }
    public String getDisplayName()  { return displayName; }
    public String getDescription()  { return description; }
    public String getCategory()     { return category; }
    public int getDesignWidth()     { return designWidth; }
    public int getDesignHeight()    { return designHeight; }
    public boolean isEnabled()      { return enabled; }
    public float getScale()         { return scale; }
    /**
     * Position getters divide by the design size, so a design x of 960 reads back as 0.5.
     */
    public float getPosXPercent()   { return posXDesign / DESIGN_W; }
    public float getPosYPercent()   { return posYDesign / DESIGN_H; }
    public float getPosXDesign()    { return posXDesign; }
    public float getPosYDesign()    { return posYDesign; }
    public float getMinScale()      { return minScale; }
    public float getMaxScale()      { return maxScale; }
    public float getDefaultPosX()   { return defaultPosXDesign / DESIGN_W; }
    public float getDefaultPosY()   { return defaultPosYDesign / DESIGN_H; }
    public OverlayLayer getLayer()  { return layer; }

    // =========================================================
    //  Internal methods
    // =========================================================

    /**
     * Enables or disables this mod, firing the matching callback on change.
     */
    void setEnabled(boolean enabled) {
        // Setting the current value again does nothing, so onEnabled and onDisabled fire only on a
        // real change.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            onEnabled();
        } else {
            onDisabled();
        }
    }


    void setPosition(float x, float y) {
        this.posXDesign = x * DESIGN_W;
        this.posYDesign = y * DESIGN_H;
    }


    void setPositionDesign(float designX, float designY) {
        this.posXDesign = designX;
        this.posYDesign = designY;
    }


    void setScale(float scale) {
        // Clamps into the current bounds, e.g. 3.0 with the defaults becomes 2.0; later changes to
        // the min or max scale do not re-clamp the stored value.
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
    }


    /**
     * The config loader calls this before applying saved settings so that modSettings exists; it
     * returns at once until rebuild clears built.
     */
    public void ensureBuilt() {
        if (built) return;
        built = true;
        root.clearChildren();
        buildOverlay();

        ModSettings settings = new ModSettings();
        buildSettings(settings);
        boolean hasRealSettings = false;
        for (SettingEntry entry : settings.getEntries()) {
            String key = entry.getKey();
            if (!key.startsWith("__sep_") && !key.startsWith("__info_")) {
                hasRealSettings = true;
                break;
            }
        }
        // modSettings is assigned only when buildSettings registered at least one entry of any
        // kind, so a mod without settings keeps a null modSettings and hasSettings returns false.
        if (hasRealSettings || !settings.getEntries().isEmpty()) {
            modSettings = settings;
        }
    }

    void tick() {
        if (!enabled) return;
        onTick();
        // Root updates wait until a build has happened, but onTick runs even before that.
        if (built) root.update();
    }


    void render(float partialTicks) {
        ensureBuilt();

        long now = System.nanoTime();
        // Example: frames at 1,000,000 and 17,666,667 ns give a delta of 16,666,667 ns on the
        // second call.
        long deltaNanos = (lastFrameNanos == 0L) ? 0L : now - lastFrameNanos;
        lastFrameNanos = now;

        AnimationManager.getInstance().update();
        onFrame(partialTicks, deltaNanos);

        // ScaleManager converts the design position to screen coordinates, and the root is drawn
        // at its local origin under that translation, so scale stretches the mod away from its
        // top-left corner.
        float screenX = ScaleManager.scaleXf(posXDesign);
        float screenY = ScaleManager.scaleYf(posYDesign);

        GL11.glPushMatrix();
        GL11.glTranslatef(screenX, screenY, 0f);
        GL11.glScalef(scale, scale, 1f);

        root.originalPos(0, 0);
        root.render(-1, -1, partialTicks);

        // Pairs with the push above so that the translation and scale do not carry into later HUD
        // drawing.
        GL11.glPopMatrix();
    }


    public void applySettingChange(String key, Object value) {
        if (modSettings != null) {
            modSettings.setValue(key, value);
        }
        // onSettingChanged fires even when there is no ModSettings to hold the value.
        onSettingChanged(key, value);
    }
}
