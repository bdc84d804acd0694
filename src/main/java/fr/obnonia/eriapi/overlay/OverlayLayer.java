/*
 * Names the four HUD moments at which an overlay can draw, and tests whether a Forge pre or post
 * overlay event corresponds to a given layer.
 */
package fr.obnonia.eriapi.overlay;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

/**
 * Represents the different time when an overlay can be rendered
 */
public enum OverlayLayer {
    PRE_ALL,
    POST_HOTBAR,
    POST_EXPERIENCE,
    POST_ALL;


    public boolean matchesPost(RenderGameOverlayEvent.Post event) {
        switch (this) {
            case POST_HOTBAR:
                return event.getType() == ElementType.HOTBAR;
            case POST_EXPERIENCE:
                return event.getType() == ElementType.EXPERIENCE;
            case POST_ALL:
                return event.getType() == ElementType.ALL;
            default:
                return false;
        }
    }

    /**
     * Only PRE_ALL can match a pre event, and only for the ALL element; the three post layers
     * always return false here.
     */
    public boolean matchesPre(RenderGameOverlayEvent.Pre event) {
        return this == PRE_ALL && event.getType() == ElementType.ALL;
    }
}
