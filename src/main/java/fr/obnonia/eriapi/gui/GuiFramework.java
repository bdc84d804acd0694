package fr.obnonia.eriapi.gui;

import fr.obnonia.eriapi.gui.core.ScaleManager;

/**
 * Entry point and configuration for the ERI API GUI framework.
 *
 * Configure the design resolution so GUIs scale correctly on all screen sizes.
 * For example, a GUI designed at 256x256 would call:
 * <pre>
 * GuiFramework.getInstance().setDesignResolution(256, 256);
 * </pre>
 */
public class GuiFramework {

    private static GuiFramework instance;

    private GuiFramework() {}

    /**
     * Lazy initialisation without synchronization; intended for use from a single thread.
     */
    public static GuiFramework getInstance() {
        if (instance == null) {
            instance = new GuiFramework();
        }
        return instance;
    }

    /**
     * Sets the design resolution for your GUI.
     * All component coordinates are specified relative to this size.
     */
    public GuiFramework setDesignResolution(int width, int height) {
        ScaleManager.setDesignResolution(width, height);
        return this;
    }

    /** Returns the configured design width. */
    public int getDesignWidth() {
        return ScaleManager.getDesignWidth();
    }

    /** Returns the configured design height. */
    public int getDesignHeight() {
        return ScaleManager.getDesignHeight();
    }

    /** Returns the framework version. */
    public String getVersion() {
        return "1.2.0-1.12.2";
    }
}
