package fr.obnonia.eriapi.overlay;

import fr.obnonia.eriapi.gui.core.ScaleManager;

/**
 * Define an anchor for overlay positioning
 */
@Deprecated
public enum Anchor {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT,
    CENTER_LEFT, CENTER, CENTER_RIGHT,
    BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT;

    /**
     * Calculate the X position from this anchor and the design space size of the overlay
     */
    public int computeDesignX(int componentDesignWidth) {
        // Centered positions use integer division, so an odd leftover drops a pixel on the right.
        // Example: design width 1920 and component 301 gives 809. A component wider than the
        // design space gives a negative X.
        int dw = ScaleManager.getDesignWidth();
        switch (this) {
            case TOP_LEFT:
            case CENTER_LEFT:
            case BOTTOM_LEFT:
                return 0;
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                return (dw - componentDesignWidth) / 2;
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                return dw - componentDesignWidth;
            default:
                return 0;
        }
    }

    /**
     * Calculate the Y position from this anchor and the design space size of the overlay
     */
    public int computeDesignY(int componentDesignHeight) {
        // Mirrors computeDesignX on the vertical axis. Example: design height 1080 and component
        // 200 gives 440 for the CENTER rows and 880 for the BOTTOM rows.
        int dh = ScaleManager.getDesignHeight();
        switch (this) {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                return 0;
            case CENTER_LEFT:
            case CENTER:
            case CENTER_RIGHT:
                return (dh - componentDesignHeight) / 2;
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                return dh - componentDesignHeight;
            default:
                return 0;
        }
    }
}
