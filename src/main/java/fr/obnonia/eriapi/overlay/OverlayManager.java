/*
 * Keeps one process-wide registry of EriOverlay instances keyed by id, and fans show, hide, render
 * and tick calls out to them. The map is a LinkedHashMap, so every loop here visits overlays in
 * registration order. Rendering is filtered by layer and visibility, while ticking reaches every
 * registered overlay.
 */
package fr.obnonia.eriapi.overlay;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manages the collection of EriOverlay (a singleton)
 */
@Deprecated
public class OverlayManager {

    private static final OverlayManager INSTANCE = new OverlayManager();

    private final Map<String, EriOverlay> overlays = new LinkedHashMap<>();

    private OverlayManager() {
    }

    public static OverlayManager getInstance() {
        return INSTANCE;
    }


    public void register(EriOverlay overlay) {
        if (overlay == null) return;
        // Registering an id that is already present replaces the earlier overlay; the
        // LinkedHashMap keeps that id at its original place in iteration order.
        overlays.put(overlay.getId(), overlay);
    }

    /**
     * Unregister an overlay from his id
     */
    public void unregister(String id) {
        overlays.remove(id);
    }

    /**
     * Get an overlay from his id
     */
    public EriOverlay get(String id) {
        return overlays.get(id);
    }

    /**
     * @return all the registered overlays
     */
    public Collection<EriOverlay> getAll() {
        // Returns a read-only view, not a copy, so it reflects later register and unregister
        // calls.
        return Collections.unmodifiableCollection(overlays.values());
    }

    public void show(String id) {
        EriOverlay overlay = overlays.get(id);
        if (overlay != null) overlay.show();
    }

    public void hide(String id) {
        EriOverlay overlay = overlays.get(id);
        if (overlay != null) overlay.hide();
    }

    public void toggle(String id) {
        EriOverlay overlay = overlays.get(id);
        if (overlay != null) overlay.toggle();
    }

    public void hideAll() {
        for (EriOverlay overlay : overlays.values()) {
            overlay.hide();
        }
    }

    public void showAll() {
        for (EriOverlay overlay : overlays.values()) {
            overlay.show();
        }
    }


    /**
     * Render all the overlay to the input layer
     */
    public void renderAll(float partialTicks, OverlayLayer layer) {
        for (EriOverlay overlay : overlays.values()) {
            // An overlay draws only when its layer equals the requested one and isVisible passes,
            // which also checks for an open screen and for the F1 hidden-GUI flag.
            if (overlay.getLayer() == layer && overlay.isVisible()) {
                overlay.render(partialTicks);
            }
        }
    }

    /**
     * Update every overlay regardless of rendering layer
     */
    public void tickAll() {
        for (EriOverlay overlay : overlays.values()) {
            overlay.update();
        }
    }
}
