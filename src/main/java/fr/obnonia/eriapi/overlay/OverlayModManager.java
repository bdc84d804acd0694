/*
 * Keeps one registry of overlays, keyed by id in registration order. It offers lookups, enable,
 * position and scale changes, saving and loading through OverlayModConfig, and per-layer render
 * and tick passes driven by the event handler. The first renderAll call runs a one-time loadConfig
 * over the mods registered at that moment.
 */
package fr.obnonia.eriapi.overlay;

import fr.obnonia.eriapi.core.Reference;
import fr.obnonia.eriapi.overlay.editor.GuiOverlayHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Gestionnaire centralisé de tous les mods overlay.
 */
public class OverlayModManager
{
    private static final OverlayModManager INSTANCE = new OverlayModManager();

    /**
     * LinkedHashMap makes render and tick follow registration order, and registering an id again
     * replaces the mod but keeps its original slot.
     */
    private final LinkedHashMap<String, OverlayMod> mods = new LinkedHashMap<>();
    /**
     * Set to true before loading, so a load that throws is not retried on every frame.
     */
    private boolean configLoaded = false;

    private OverlayModManager() {}

    public static OverlayModManager getInstance() { return INSTANCE; }

    // ── Enregistrement ──────────────────────────────────────────────────────

    public void register(OverlayMod mod)
    {
        if (mod == null) return;
        // A duplicate id silently replaces the earlier mod.
        mods.put(mod.getId(), mod);
        Reference.LOGGER.info("[OverlayModManager] Mod enregistre : {}", mod.getId());
    }

    public void unregister(String id) { mods.remove(id); }

    public OverlayMod get(String id) { return mods.get(id); }

    /**
     * Returns a copy, so callers can reorder or clear it without touching the registry.
     */
    public List<OverlayMod> getAll() { return new ArrayList<>(mods.values()); }

    public List<OverlayMod> getByCategory(String category)
    {
        List<OverlayMod> result = new ArrayList<>();
        for (OverlayMod mod : mods.values())
            if (mod.getCategory().equals(category)) result.add(mod);
        return result;
    }

    /**
     * Gives distinct categories in alphabetical order, for example mods in "b", "a", "b" give
     * ["a", "b"].
     */
    public List<String> getCategories()
    {
        List<String> categories = new ArrayList<>();
        for (OverlayMod mod : mods.values())
        {
            String cat = mod.getCategory();
            if (!categories.contains(cat)) categories.add(cat);
        }
        Collections.sort(categories);
        return categories;
    }

    // ── Activation / Position ───────────────────────────────────────────────

    public void enable(String id)  { OverlayMod m = mods.get(id); if (m != null) m.setEnabled(true); }
    public void disable(String id) { OverlayMod m = mods.get(id); if (m != null) m.setEnabled(false); }
    public void toggle(String id)
    {
        OverlayMod m = mods.get(id);
        if (m != null) m.setEnabled(!m.isEnabled());
    }

    /**
     * Like the other id-based setters, an unknown id is ignored without error.
     */
    public void setPosition(String id, float xPct, float yPct)
    {
        OverlayMod m = mods.get(id);
        if (m != null) m.setPosition(xPct, yPct);
    }

    public void setScale(String id, float scale)
    {
        OverlayMod m = mods.get(id);
        if (m != null) m.setScale(scale);
    }

    public void resetPosition(String id)
    {
        OverlayMod m = mods.get(id);
        if (m != null) m.setPosition(m.getDefaultPosX(), m.getDefaultPosY());
    }

    /**
     * Restores only default positions and leaves scale and enabled state as they are.
     */
    public void resetAll()
    {
        for (OverlayMod m : mods.values())
            m.setPosition(m.getDefaultPosX(), m.getDefaultPosY());
    }

    // ── Persistance ─────────────────────────────────────────────────────────

    public void saveConfig() { OverlayModConfig.save(mods.values()); }

    public void loadConfig() { OverlayModConfig.load(mods); }

    // ── Rendu (appelé depuis RenderGameOverlayEvent.Pre/Post) ─────────────

    /**
     * Rendu des overlays pour un layer donné.
     * Charge la configuration au premier appel; rien n'est rendu si le HUD est masqué
     * ou si l'éditeur / le hub d'overlays est ouvert.
     */
    public void renderAll(float partialTicks, OverlayLayer layer)
    {
        if (!configLoaded) { configLoaded = true; loadConfig(); }

        Minecraft mc = Minecraft.func_71410_x();

        if (mc.field_71474_y.field_74319_N) return;

        // Screens are matched by simple class name, so a screen with the same simple name in any
        // package also hides overlays.
        if (mc.field_71462_r != null)
        {
            String screenClass = mc.field_71462_r.getClass().getSimpleName();
            if ("GuiOverlayEditor".equals(screenClass)) return;
            if ("GuiOverlayHub".equals(screenClass)) return;
        }

        // Each mod renders only in the one layer it reports, and only while enabled.
        for (OverlayMod mod : mods.values())
        {
            if (mod.isEnabled() && mod.getLayer() == layer)
                mod.render(partialTicks);
        }
    }

    /**
     * Rendu de tous les overlays (rend au layer POST_ALL).
     */
    public void renderAll(float partialTicks)
    {
        // Renders only POST_ALL overlays, so mods on other layers are skipped.
        renderAll(partialTicks, OverlayLayer.POST_ALL);
    }

    /** Tick de tous les overlays activés */
    public void tickAll()
    {
        // Disabled mods are not ticked, so any state they update per tick stays frozen until they
        // are re-enabled.
        for (OverlayMod mod : mods.values())
            if (mod.isEnabled()) mod.tick();
    }

    // ── Ouverture des écrans ────────────────────────────────────────────────

    public void openEditor()
    {
        Minecraft.func_71410_x().func_147108_a(new GuiOverlayHub());
    }

    /**
     * Opens the same hub screen as openEditor.
     */
    public void openManager()
    {
        Minecraft.func_71410_x().func_147108_a(new GuiOverlayHub());
    }
}
