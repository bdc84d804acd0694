/*
 * Provides a full-screen editor for moving and resizing overlay mods, plus manager and per-mod
 * settings popups on top of it. Each frame the render method draws the dimmed background and the
 * grid or snap guides. It then draws every enabled mod at its stored screen fraction, followed by
 * the toolbar, the context menu and any popup or colour picker. Clicks, scrolls and keys are
 * routed by priority: colour picker first, then the open popup, then the editor. The editor's
 * selection and drag fields are written on click, read by the mouse-input handler and cleared on
 * release. Every position or scale change goes through OverlayModManager.
 */
package fr.obnonia.eriapi.overlay.editor;

import fr.obnonia.eriapi.gui.EriGuiScreen;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.components.Badge;
import fr.obnonia.eriapi.gui.components.Button;
import fr.obnonia.eriapi.gui.components.ColorPicker;
import fr.obnonia.eriapi.gui.components.Divider;
import fr.obnonia.eriapi.gui.components.Dropdown;
import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.gui.components.ScrollPanel;
import fr.obnonia.eriapi.gui.components.Slider;
import fr.obnonia.eriapi.gui.components.TextField;
import fr.obnonia.eriapi.gui.components.ToggleSwitch;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.overlay.OverlayMod;
import fr.obnonia.eriapi.overlay.OverlayModManager;
import fr.obnonia.eriapi.overlay.settings.ModSettings;
import fr.obnonia.eriapi.overlay.settings.SettingEntry;
import fr.obnonia.eriapi.overlay.settings.SettingType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Hub d'overlay unifie : editeur + gestionnaire + options dans un seul ecran.
 */
public class GuiOverlayHub extends EriGuiScreen {

    // ── Modes ───────────────────────────────────────────────────────────────
    private static final int MODE_NONE     = 0;
    /**
     * Values of popupMode; MODE_NONE means the editor itself receives input, while the other two
     * route input to mgrPopup or setPopup.
     */
    private static final int MODE_MANAGER  = 1;
    private static final int MODE_SETTINGS = 2;

    // ── Constantes visuelles ────────────────────────────────────────────────

    // Toolbar
    private static final int TOOLBAR_H = 50;
    /**
     * Toolbar sizes are design units that drawToolbar converts through ScaleManager every frame;
     * four BTN_W buttons with three BTN_GAP gaps take 4*160+3*8 = 664, which fits inside TOOLBAR_W
     * 700.
     */
    private static final int TOOLBAR_Y = 5;
    private static final int TOOLBAR_W = 700;
    private static final int BTN_W = 160;
    private static final int BTN_H = 34;
    private static final int BTN_GAP = 8;

    // Editeur
    private static final int COL_OVERLAY_BG = 0x4D000000;
    /**
     * Darker ARGB dim used in place of COL_OVERLAY_BG whenever a popup is open.
     */
    private static final int COL_POPUP_DIM = 0x80000000;
    private static final int COL_BORDER_IDLE = 0x80FFFFFF;
    private static final int COL_BORDER_HOVER = 0xFFFFFFFF;
    private static final int COL_BORDER_SEL = 0xFF00E5FF;
    private static final int COL_HANDLE = 0xFF00E5FF;
    private static final int COL_GUIDE = 0xFF00E5FF;
    private static final int COL_GRID_DOT = 0x30FFFFFF;
    private static final int COL_MOD_NAME_BG = 0xCC000000;
    private static final int COL_MOD_NAME_TEXT = 0xFFFFFFFF;
    private static final int COL_CYAN = 0xFF00E5FF;
    private static final int COL_WHITE = 0xFFFFFFFF;
    private static final int COL_GRAY = 0xFF8892A4;

    // Manager popup
    private static final int MGR_W = 1400;
    /**
     * Design-space rectangle of the manager popup: 260+1400 leaves 260 on each side of a 1920
     * width, and 115+850 leaves 115 below it on 1080, so it sits centred.
     */
    private static final int MGR_H = 850;
    private static final int MGR_X = 260;
    private static final int MGR_Y = 115;
    /**
     * Each manager card advances the next card's y by CARD_H + CARD_GAP = 90.
     */
    private static final int CARD_H = 80;
    private static final int CARD_GAP = 10;
    private static final int CARD_MARGIN_X = 20;

    // Settings popup
    private static final int SET_W = 800;
    /**
     * Settings popup rectangle, also centred in 1920x1080: 560+800+560 and 190+700+190.
     */
    private static final int SET_H = 700;
    private static final int SET_X = 560;
    private static final int SET_Y = 190;
    /**
     * Row heights picked by rowHeightFor per setting type, with ROW_GAP added after every row in
     * buildSetRows.
     */
    private static final int ROW_H = 40;
    private static final int SEP_H = 30;
    private static final int INFO_H = 25;
    private static final int ROW_GAP = 10;
    /**
     * Labels start at CONTENT_X_OFF and controls at CTRL_X_OFF; 30+740 and 320+450 both end at
     * 770, inside the 800-wide popup.
     */
    private static final int CONTENT_W = 740;
    private static final int CONTENT_X_OFF = 30;
    private static final int LABEL_W = 280;
    private static final int CTRL_X_OFF = 320;
    private static final int CTRL_W = 450;

    // Popup commun
    private static final int BG_FULL = 0xEB0A0A0F;
    private static final int PANEL_BG = 0x0FFFFFFF;
    private static final int PANEL_BORDER = 0x1FFFFFFF;
    private static final int CARD_BG = 0x0AFFFFFF;
    private static final int CARD_BORDER = 0x14FFFFFF;
    private static final int TAB_ACTIVE = 0x2600E5FF;

    // Snap
    private static final float SNAP_STEP = 0.05f;
    /**
     * SNAP_STEP gives a 5% grid (20 cells per axis); CENTER_SNAP pulls the mod centre when it lies
     * within 1% of the screen centre.
     */
    private static final float CENTER_SNAP = 0.01f;
    private static final float EDGE_SNAP_DIST = 5f; // pixels design

    // Resolution de reference pour les coordonnees de snap
    private static final float DESIGN_W = 1920f;
    /**
     * Edge snapping works in this reference space: a fraction is multiplied by these sizes, so
     * newX 0.25 becomes 480 design pixels.
     */
    private static final float DESIGN_H = 1080f;

    // ── Etat editeur ────────────────────────────────────────────────────────
    private boolean gridEnabled = false;

    /**
     * Mod that shows handles and receives drags, resizes and context-menu actions; null after a
     * left click on empty space.
     */
    private OverlayMod selectedMod = null;

    // Drag mod
    private boolean draggingMod = false;
    private int dragStartMouseX, dragStartMouseY;
    /**
     * Drag origin as 0..1 window fractions, taken from the raw cursor; deltas are measured against
     * these values and not against the GUI mouse coordinates.
     */
    private float dragStartRealMX, dragStartRealMY;
    /**
     * Mod position, as a fraction, at the moment the drag started; the new position is this plus
     * the cursor delta.
     */
    private float dragStartPosX, dragStartPosY;

    // Drag handle
    private boolean draggingHandle = false;
    /**
     * Index of the grabbed corner, 0 TL, 1 TR, 2 BL, 3 BR, in the same order as getHandleAt and
     * the resize switch; -1 when none is grabbed.
     */
    private int draggingHandleIdx = -1;
    /**
     * Scale at the moment of the handle grab; the resize adds twice the cursor delta to it.
     */
    private float dragStartScale;

    // Context menu
    private boolean menuVisible = false;
    /**
     * Top-left of the context menu, set to the right-click point; drawing and click handling both
     * use it.
     */
    private int menuScreenX, menuScreenY;

    // Mouse position tracking
    private int lastMouseX = 0, lastMouseY = 0;

    // Layout toolbar (positions reelles)
    private int tbX, tbY, tbSW, tbSH, btnGridX, btnMgrX, btnResetAllX, btnSaveX, btnBY, btnSW, btnSH;

    // ── Etat popups ─────────────────────────────────────────────────────────
    private int popupMode = MODE_NONE;
    /**
     * Mod whose settings popup is open; every setting callback calls applySettingChange on it, so
     * it must stay non-null while setPopup is shown.
     */
    private OverlayMod settingsMod = null;
    /**
     * Empty string selects the "all" tab; a non-empty value keeps only mods whose category is
     * equal to it.
     */
    private String activeCategory = "";
    private String searchText = "";
    /**
     * Category names behind tabs 1..n; tab 0 is the "all" tab. Reloaded each time the manager
     * popup opens.
     */
    private List<String> categories = new ArrayList<String>();


    // Manager popup components
    private ContainerComponent mgrPopup = null;
    /**
     * Only this panel is cleared when the search text or tab changes, so the title, search field
     * and tabs survive a refilter.
     */
    private ScrollPanel mgrScroll = null;
    private TextField mgrSearch = null;
    private List<Button> mgrTabBtns = new ArrayList<Button>();

    // Settings popup components
    private ContainerComponent setPopup = null;
    private ScrollPanel setScroll = null;
    /**
     * Entry waiting for its next key press, with the button whose label shows the capture state;
     * the key handler completes or cancels the capture.
     */
    private SettingEntry capturingKeybind = null;
    private Button keybindCaptureBtn = null;
    /**
     * Gates both drawing and input for colorPickerPanel; the panel object is kept until closePopup
     * or the next openColorPicker replaces it.
     */
    private boolean colorPickerOpen = false;
    private ColorPicker colorPickerComp = null;
    private ContainerComponent colorPickerPanel = null;
    private SettingEntry colorPickerEntry = null;
    private ColorPreviewSquare colorPickerPreview = null;

    /**
     * Left empty because the layout is built by hand in the render method and in the popup
     * builders.
     */
    @Override
    protected void buildGui() {
        // GUI construite manuellement — pas de buildGui() de EriGuiScreen
    }

    // ═════════════════════════════════════════════════════════════════════════
    // RENDER
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Stored for drawContextMenu, which takes no mouse arguments but needs the cursor for item
        // hover.
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
        // Scaled screen size, used as the reference for the grid, the guides and the
        // fraction-based hit tests.
        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();

        // Overlay d'edition (opacite augmentee en popup)
        int dimColor = (popupMode != MODE_NONE) ? COL_POPUP_DIM : COL_OVERLAY_BG;
        // A single full-screen rectangle stands in for the background, which is why drawBackground
        // is overridden empty.
        RenderUtil.drawRect(0, 0, sw, sh, dimColor);

        // Grille
        if (gridEnabled && popupMode == MODE_NONE) {
            // The grid and the guides only help in editor mode, so they are hidden while a popup
            // is open.
            drawGrid(sw, sh);
        }

        // Snap center guides
        if (popupMode == MODE_NONE) {
            drawSnapGuides(sw, sh);
        }

        // Render tous les mods enabled en mode editeur
        List<OverlayMod> mods = OverlayModManager.getInstance().getAll();
        // Mods are drawn in list order, so later mods appear on top; getModAt keeps the last hit
        // to match this.
        for (OverlayMod mod : mods) {
            if (mod.isEnabled()) {
                renderModInEditor(mod, mouseX, mouseY, partialTicks, sw, sh);
            }
        }

        // Toolbar
        drawToolbar(sw, sh);

        // Context menu
        if (menuVisible && selectedMod != null && popupMode == MODE_NONE) {
            // The menu appears only for a selected mod and never above a popup.
            drawContextMenu();
        }

        // Popups
        if (popupMode == MODE_MANAGER && mgrPopup != null) {
            // A second dim layer covers the mods and toolbar drawn above, so the popup stands out
            // on top of the whole editor.
            RenderUtil.drawRect(0, 0, sw, sh, 0xB0000000);
            mgrPopup.render(mouseX, mouseY, partialTicks);
        } else if (popupMode == MODE_SETTINGS && setPopup != null) {
            RenderUtil.drawRect(0, 0, sw, sh, 0xB0000000);
            setPopup.render(mouseX, mouseY, partialTicks);
        }

        // ColorPicker overlay
        if (colorPickerOpen && colorPickerPanel != null) {
            // Drawn last so the picker sits above the settings popup that opened it.
            colorPickerPanel.render(mouseX, mouseY, partialTicks);
        }

        // Animations are advanced once per frame, after all drawing.
        AnimationManager.getInstance().update();
    }

    @Override
    protected void drawBackground() {
        // Override vide - le dim est deja dessine dans func_73863_a()
    }

    // ── Grille ──────────────────────────────────────────────────────────────

    private void drawGrid(int sw, int sh) {
        // 20 equals 1 / SNAP_STEP, so the dots mark every grid position a snapped drag can land
        // on; with sw 960, xi 3 gives (int)(3*0.05*960) = 144.
        int steps = 20;
        // Points aux intersections (steps+1 x steps+1)
        for (int xi = 0; xi <= steps; xi++) {
            for (int yi = 0; yi <= steps; yi++) {
                int gx = (int)(xi * SNAP_STEP * sw);
                int gy = (int)(yi * SNAP_STEP * sh);
                // 3x3 dot whose centre is on the grid point.
                RenderUtil.drawRect(gx - 1, gy - 1, 3, 3, COL_GRID_DOT);
            }
        }
    }

    // ── Snap center guides ──────────────────────────────────────────────────

    private void drawSnapGuides(int sw, int sh) {
        // Guides describe the selected mod only.
        if (selectedMod == null) return;

        // On-screen size of the box in GUI pixels, the design size scaled and then multiplied by
        // the mod's own scale.
        int modSW = (int)(ScaleManager.scaleW(selectedMod.getDesignWidth()) * selectedMod.getScale());
        int modSH = (int)(ScaleManager.scaleH(selectedMod.getDesignHeight()) * selectedMod.getScale());
        // Box centre as a fraction: position 0.4 with modSW 192 on sw 960 gives 0.4 + 0.1 = 0.5,
        // which shows the vertical guide.
        float modCX = (selectedMod.getPosXPercent() + modSW / (2f * sw));
        float modCY = (selectedMod.getPosYPercent() + modSH / (2f * sh));

        // Guide centre vertical
        if (Math.abs(modCX - 0.5f) < CENTER_SNAP) {
            RenderUtil.drawRect(sw / 2 - 1, 0, 2, sh, Colors.withAlpha(COL_GUIDE, 120));
        }

        // Guide centre horizontal
        if (Math.abs(modCY - 0.5f) < CENTER_SNAP) {
            RenderUtil.drawRect(0, sh / 2 - 1, sw, 2, Colors.withAlpha(COL_GUIDE, 120));
        }

        // Guides d'edge snap pendant le drag
        if (draggingMod) {
            // Edge-snap guides are stored in design coordinates and converted back to the screen
            // here; a negative value means no snap on that axis.
            if (snapGuideX >= 0f) {
                int gx = Math.round(ScaleManager.scaleXf(snapGuideX));
                RenderUtil.drawRect(gx - 1, 0, 2, sh, 0x8800E5FF);
            }
            if (snapGuideY >= 0f) {
                int gy = Math.round(ScaleManager.scaleYf(snapGuideY));
                RenderUtil.drawRect(0, gy - 1, sw, 2, 0x8800E5FF);
            }
        }
    }

    // Position design du guide de snap (-1 = pas de guide)
    private float snapGuideX = -1f;
    /**
     * Written by applyEdgeSnap on every drag step and reset by the mouse handler once no drag is
     * active.
     */
    private float snapGuideY = -1f;

    // ── Mod en mode editeur ─────────────────────────────────────────────────

    private void renderModInEditor(OverlayMod mod, int mouseX, int mouseY, float partialTicks, int sw, int sh) {
        // S'assurer que le contenu est construit
        mod.ensureBuilt();

        // Position absolue
        int modSW = (int)(ScaleManager.scaleW(mod.getDesignWidth()) * mod.getScale());
        // Same box size formula used for hit testing and snapping, so the border matches the
        // clickable area.
        int modSH = (int)(ScaleManager.scaleH(mod.getDesignHeight()) * mod.getScale());
        // Position en coords GUI (utiliser double-precision pour eviter les erreurs d'arrondi)
        Minecraft mc = Minecraft.func_71410_x();
        // Position comes from the raw window size divided by the GUI scale, keeping fractions: 0.5
        // of a 1920 window at scale 2 gives 480.0.
        ScaledResolution sr = new ScaledResolution(mc);
        double guiScale = sr.func_78325_e();
        // Keep floats to allow sub-pixel positioning for smoothing
        float modSXf = (float)(mod.getPosXPercent() * mc.field_71443_c / guiScale);
        float modSYf = (float)(mod.getPosYPercent() * mc.field_71440_d / guiScale);
        // Integer positions for hit-testing and rect drawing
        int modSX = Math.round(modSXf);
        int modSY = Math.round(modSYf);

        // Hover detection
        boolean isHovered = (popupMode == MODE_NONE)
                && isMouseInRect(mouseX, mouseY, modSX, modSY, modSW, modSH);
        // Hover is only reported with no popup open, so boxes do not light up under a popup.
        boolean isSelected = (mod == selectedMod);

        // Render le contenu du mod
        GL11.glPushMatrix();
        // Translate to the float position, then apply the mod scale
        GL11.glTranslatef(modSXf, modSYf, 0f);
        // Translating first and then scaling makes the mod grow from its top-left corner, where
        // the stored position sits.
        GL11.glScalef(mod.getScale(), mod.getScale(), 1f);

        // Render le groupe root.
        // Passer des mouseX hors ecran pour eviter les hover parasites a l'interieur
        // (le hit-testing de l'editeur est different du rendu in-game)
        mod.getRoot().render(-1, -1, partialTicks);

        // Popping restores the unscaled matrix, so the border, label and handles are drawn in
        // plain GUI coordinates.
        GL11.glPopMatrix();

        // Dashed border around effective area
        int borderColor = isSelected ? COL_BORDER_SEL : (isHovered ? COL_BORDER_HOVER : COL_BORDER_IDLE);
        // Selection wins over hover, and hover wins over idle.
        drawDashedRect(modSX, modSY, modSW, modSH, borderColor);

        // Overlap tint
        if (isSelected && draggingMod) {
            // Overlaps are only tinted for the selected mod while it is being dragged.
            drawOverlapTint(mod, modSX, modSY, modSW, modSH, sw, sh);
        }

        // Mod name label (uniform scaled)
        // Compute a uniform scale based on both X and Y factors to keep text proportional
        float labelScale = (float) Math.min(ScaleManager.factorX(), ScaleManager.factorY());
        String name = mod.getDisplayName();
        int rawW = Minecraft.func_71410_x().field_71466_p.func_78256_a(name);
        int rawH = Minecraft.func_71410_x().field_71466_p.field_78288_b;
        int labelSW = (int) (rawW * labelScale);
        int labelSH = (int) (rawH * labelScale);
        int labelPad = 3;
        int labelX = modSX;
        // The label sits just above the box: with labelSH 9 and padding 3 its top is 9+6+2 = 17
        // pixels above modSY.
        int labelY = modSY - labelSH - labelPad * 2 - 2;

        // Background rect sized by scaled text
        RenderUtil.drawRect(labelX, labelY, labelSW + labelPad * 2, labelSH + labelPad * 2, COL_MOD_NAME_BG);

        // Draw text scaled using GL matrix
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(labelX + labelPad, labelY + labelPad, 0f);
        GlStateManager.func_179152_a(labelScale, labelScale, 1f);
        Minecraft.func_71410_x().field_71466_p.func_78276_b(name, 0, 0, COL_MOD_NAME_TEXT);
        GlStateManager.func_179121_F();

        // Resize handles si selectionne
        if (isSelected) {
            // Handles are drawn only on the selected mod, which is also the only mod getHandleAt
            // is asked about.
            drawHandles(modSX, modSY, modSW, modSH);
        }
    }

    // ── Dashed rect ─────────────────────────────────────────────────────────

    private void drawDashedRect(int x, int y, int w, int h, int color) {
        // A 6-pixel dash then a 4-pixel gap, so dashes start every 10 pixels.
        int dash = 6;
        int gap = 4;
        int step = dash + gap;
        int thick = 1;

        // Haut et bas
        for (int xi = x; xi < x + w; xi += step) {
            // The last dash is cut at the box edge: with w 25, dashes start at 0, 10 and 20 with
            // widths 6, 6 and 5.
            int segW = Math.min(dash, x + w - xi);
            RenderUtil.drawRect(xi, y, segW, thick, color);
            RenderUtil.drawRect(xi, y + h - thick, segW, thick, color);
        }
        // Gauche et droite
        for (int yi = y; yi < y + h; yi += step) {
            int segH = Math.min(dash, y + h - yi);
            RenderUtil.drawRect(x, yi, thick, segH, color);
            RenderUtil.drawRect(x + w - thick, yi, thick, segH, color);
        }
    }

    // ── Resize handles ──────────────────────────────────────────────────────

    private void drawHandles(int modSX, int modSY, int modSW, int modSH) {
        // 8-pixel squares centred on each corner by the -hs/2 offset; getHandleAt tests the same
        // squares.
        int hs = 8; // handle size
        // 4 coins
        RenderUtil.drawRect(modSX - hs/2, modSY - hs/2, hs, hs, COL_HANDLE);                 // TL
        RenderUtil.drawRect(modSX + modSW - hs/2, modSY - hs/2, hs, hs, COL_HANDLE);         // TR
        RenderUtil.drawRect(modSX - hs/2, modSY + modSH - hs/2, hs, hs, COL_HANDLE);         // BL
        RenderUtil.drawRect(modSX + modSW - hs/2, modSY + modSH - hs/2, hs, hs, COL_HANDLE); // BR
    }

    // ── Overlap tint ────────────────────────────────────────────────────────

    private void drawOverlapTint(OverlayMod dragged, int dx, int dy, int dw, int dh, int sw, int sh) {
        for (OverlayMod other : OverlayModManager.getInstance().getAll()) {
            if (other == dragged || !other.isEnabled()) continue;
            // The other mod's rectangle is computed the same way renderModInEditor draws it, so
            // the tint lines up with the drawn boxes.
            Minecraft mc = Minecraft.func_71410_x();
            ScaledResolution sr = new ScaledResolution(mc);
            double guiScale = sr.func_78325_e();
            int ox = (int) Math.round(other.getPosXPercent() * mc.field_71443_c / guiScale);
            int oy = (int) Math.round(other.getPosYPercent() * mc.field_71440_d / guiScale);
            int ow = (int)(ScaleManager.scaleW(other.getDesignWidth()) * other.getScale());
            int oh = (int)(ScaleManager.scaleH(other.getDesignHeight()) * other.getScale());

            // Intersection
            int ix1 = Math.max(dx, ox);
            int iy1 = Math.max(dy, oy);
            int ix2 = Math.min(dx + dw, ox + ow);
            int iy2 = Math.min(dy + dh, oy + oh);

            // Only a positive width and height mean a real overlap; touching or separate boxes
            // produce an empty range.
            if (ix2 > ix1 && iy2 > iy1) {
                RenderUtil.drawRect(ix1, iy1, ix2 - ix1, iy2 - iy1, 0x40FF0000);
            }
        }
    }

    // ── Edge snap ───────────────────────────────────────────────────────────

    /**
     * Applique edge snap sur le deplacement en cours.
     * dragged : mod en cours de deplacement
     * newX, newY : nouvelle position en percentage
     * Retourne la position snappee (ou identique si pas de snap)
     */
    private float[] applyEdgeSnap(OverlayMod dragged, float newX, float newY) {
        // The guides are cleared first, so a step with no snap, or with Shift held, leaves no
        // stale guide.
        snapGuideX = -1f;
        snapGuideY = -1f;

        // Shift held = desactiver le snap
        if (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) {
            // Shift returns the input unchanged; the caller also skips centre snapping while Shift
            // is held.
            return new float[]{newX, newY};
        }

        // Fraction to design pixels, so EDGE_SNAP_DIST is measured in the fixed 1920x1080 space
        // whatever the window size.
        float dragXD = newX * DESIGN_W;
        float dragYD = newY * DESIGN_H;
        float dragWD = dragged.getDesignWidth() * dragged.getScale();
        float dragHD = dragged.getDesignHeight() * dragged.getScale();

        // The bests are seeded just past the threshold, so only candidates nearer than
        // EDGE_SNAP_DIST+1 are kept; the final <= test applies the real limit.
        float bestDeltaX = EDGE_SNAP_DIST + 1f;
        float bestDeltaY = EDGE_SNAP_DIST + 1f;
        float bestGuideX = -1f;
        float bestGuideY = -1f;

        // Each other enabled mod offers five X targets and five Y targets; the strict <
        // comparisons keep the earliest candidate on a tie.
        for (OverlayMod other : OverlayModManager.getInstance().getAll()) {
            if (other == dragged || !other.isEnabled()) continue;

            // The other mod's position is read in design units directly, while the dragged mod
            // comes from the proposed fraction.
            float ox = other.getPosXDesign();
            float oy = other.getPosYDesign();
            float ow = other.getDesignWidth() * other.getScale();
            float oh = other.getDesignHeight() * other.getScale();

            // Bord gauche du mod dragged snap sur bord gauche de l'autre
            float d = ox - dragXD;
            // Each d is target minus current edge, so adding the winning d moves the dragged edge
            // exactly onto the target.
            if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = ox; }

            // Bord gauche du mod dragged snap sur bord droit de l'autre
            d = (ox + ow) - dragXD;
            if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = ox + ow; }

            // Bord droit du mod dragged snap sur bord gauche de l'autre
            d = ox - (dragXD + dragWD);
            // Aligning the right edge to the other's left edge places the two boxes side by side,
            // touching.
            if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = ox; }

            // Bord droit du mod dragged snap sur bord droit de l'autre
            d = (ox + ow) - (dragXD + dragWD);
            if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = ox + ow; }

            // Bord centre snap
            d = (ox + ow / 2f) - (dragXD + dragWD / 2f);
            // Centre alignment compares the midpoints of the two boxes.
            if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = ox + ow / 2f; }

            // Bord haut du mod dragged snap sur bord haut de l'autre
            d = oy - dragYD;
            if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = oy; }

            // Bord haut du mod dragged snap sur bord bas de l'autre
            d = (oy + oh) - dragYD;
            if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = oy + oh; }

            // Bord bas du mod dragged snap sur bord haut de l'autre
            d = oy - (dragYD + dragHD);
            if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = oy; }

            // Bord bas du mod dragged snap sur bord bas de l'autre
            d = (oy + oh) - (dragYD + dragHD);
            if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = oy + oh; }

            // Bord centre
            d = (oy + oh / 2f) - (dragYD + dragHD / 2f);
            if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = oy + oh / 2f; }
        }

        // Snap sur bords ecran + centre
        float d;
        // Screen edges and the screen centre are tested after all the mods, so they replace a mod
        // target only when strictly closer.
        d = 0f - dragXD;
        if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = 0f; }
        d = DESIGN_W - (dragXD + dragWD);
        if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = DESIGN_W; }
        d = DESIGN_W / 2f - (dragXD + dragWD / 2f);
        if (Math.abs(d) < Math.abs(bestDeltaX)) { bestDeltaX = d; bestGuideX = DESIGN_W / 2f; }

        d = 0f - dragYD;
        if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = 0f; }
        d = DESIGN_H - (dragYD + dragHD);
        if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = DESIGN_H; }
        d = DESIGN_H / 2f - (dragYD + dragHD / 2f);
        if (Math.abs(d) < Math.abs(bestDeltaY)) { bestDeltaY = d; bestGuideY = DESIGN_H / 2f; }

        // Each axis that finds no target keeps the proposed value.
        float snapX = newX;
        float snapY = newY;

        // Example: dragXD 483 with another mod's left edge at 480 gives d = -3, within 5, so snapX
        // = 480/1920 = 0.25 and the guide is drawn at 480.
        if (Math.abs(bestDeltaX) <= EDGE_SNAP_DIST) {
            snapX = (dragXD + bestDeltaX) / DESIGN_W;
            snapGuideX = bestGuideX;
        }
        if (Math.abs(bestDeltaY) <= EDGE_SNAP_DIST) {
            snapY = (dragYD + bestDeltaY) / DESIGN_H;
            snapGuideY = bestGuideY;
        }

        // The X and Y axes snap independently of each other.
        return new float[]{snapX, snapY};
    }

    // ── Toolbar ─────────────────────────────────────────────────────────────

    private void drawToolbar(int sw, int sh) {
        // Toolbar geometry is recomputed every frame into fields that handleToolbarClick reads, so
        // clicks use the layout from the last render.
        tbSW = ScaleManager.scaleW(TOOLBAR_W);
        tbSH = ScaleManager.scaleH(TOOLBAR_H);
        // Centred horizontally; the top comes from TOOLBAR_Y in design units.
        tbX = (sw - tbSW) / 2;
        tbY = ScaleManager.scaleY(TOOLBAR_Y);

        // Corner radius scaled by the smaller factor so it stays round.
        int tbRadius = (int)(12 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        RenderUtil.drawRoundedRect(tbX, tbY, tbSW, tbSH, tbRadius, 0x1AFFFFFF);
        RenderUtil.drawRoundedRectOutline(tbX, tbY, tbSW, tbSH, tbRadius, 0x14FFFFFF, 1);

        // Boutons centres horizontalement
        btnSW = ScaleManager.scaleW(BTN_W);
        btnSH = ScaleManager.scaleH(BTN_H);
        int bGap = ScaleManager.scaleW(BTN_GAP);
        // At factor 1, 4*160 + 3*8 = 664, so the buttons start (700-664)/2 = 18 pixels inside the
        // toolbar.
        int totalBtnW = btnSW * 4 + bGap * 3;
        int btnStartX = tbX + (tbSW - totalBtnW) / 2;
        btnBY = tbY + (tbSH - btnSH) / 2;

        // These x positions are stored for hit testing and must follow the drawing order below.
        btnGridX     = btnStartX;
        btnMgrX      = btnStartX + btnSW + bGap;
        btnResetAllX = btnStartX + (btnSW + bGap) * 2;
        btnSaveX     = btnStartX + (btnSW + bGap) * 3;

        // GRID
        String gridLabel = gridEnabled
                ? I18n.func_135052_a("eriapi.overlay.grid_on")
                : I18n.func_135052_a("eriapi.overlay.grid_off");
        // The grid button's label and tint reflect gridEnabled.
        drawToolbarButton(btnGridX, btnBY, btnSW, btnSH, gridLabel,
                gridEnabled ? Colors.withAlpha(COL_CYAN, 60) : 0x20FFFFFF, COL_WHITE);

        // MANAGEMENT
        drawToolbarButton(btnMgrX, btnBY, btnSW, btnSH, I18n.func_135052_a("eriapi.overlay.management"), 0x20FFFFFF, COL_WHITE);

        // RESET ALL
        drawToolbarButton(btnResetAllX, btnBY, btnSW, btnSH, I18n.func_135052_a("eriapi.overlay.reset_all"), 0x20FFFFFF, 0xFFFF8888);

        // SAVE & CLOSE
        drawToolbarButton(btnSaveX, btnBY, btnSW, btnSH, I18n.func_135052_a("eriapi.overlay.save_close"), Colors.withAlpha(COL_CYAN, 50), COL_CYAN);
    }

    /**
     * Text is centred vertically by offsetting half of the leftover height above the scaled text.
     */
    private void drawToolbarButton(int x, int y, int w, int h, String text, int bgColor, int textColor) {
        int radius = (int)(8 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        RenderUtil.drawRoundedRect(x, y, w, h, radius, bgColor);
        RenderUtil.drawRoundedRectOutline(x, y, w, h, radius, 0x20FFFFFF, 1);
        RenderUtil.drawScaledCenteredText(text, x, y + (h - RenderUtil.getScaledTextHeight()) / 2, w, textColor);
    }

    // ── Context menu ────────────────────────────────────────────────────────

    private static final int MENU_W = 180;
    /**
     * The menu has two items of MENU_ITEM_H; handleContextMenuClick rebuilds the same geometry for
     * hit testing.
     */
    private static final int MENU_ITEM_H = 28;

    private void drawContextMenu() {
        int mW = ScaleManager.scaleW(MENU_W);
        int mItemH = ScaleManager.scaleH(MENU_ITEM_H);
        // Exactly two stacked items, reset position then reset size.
        int mH = mItemH * 2;
        int mX = menuScreenX;
        int mY = menuScreenY;

        int radius = (int)(6 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        RenderUtil.drawRoundedRect(mX, mY, mW, mH, radius, 0xEE151520);
        RenderUtil.drawRoundedRectOutline(mX, mY, mW, mH, radius, 0xFF444466, 1);

        // Hover uses the cursor stored by the render method, because this method takes no mouse
        // arguments.
        boolean hov1 = isMouseInRect(lastMouseX, lastMouseY, mX, mY, mW, mItemH);
        if (hov1) RenderUtil.drawRect(mX + 1, mY, mW - 2, mItemH, 0xFF334466);
        RenderUtil.drawScaledText(I18n.func_135052_a("eriapi.overlay.reset_position"),
                mX + ScaleManager.scaleW(10), mY + (mItemH - RenderUtil.getScaledTextHeight()) / 2, COL_WHITE);

        boolean hov2 = isMouseInRect(lastMouseX, lastMouseY, mX, mY + mItemH, mW, mItemH);
        if (hov2) RenderUtil.drawRect(mX + 1, mY + mItemH, mW - 2, mItemH, 0xFF334466);
        RenderUtil.drawScaledText(I18n.func_135052_a("eriapi.overlay.reset_size"),
                mX + ScaleManager.scaleW(10), mY + mItemH + (mItemH - RenderUtil.getScaledTextHeight()) / 2, COL_WHITE);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // POPUPS
    // ═════════════════════════════════════════════════════════════════════════

    // ── Manager popup ──────────────────────────────────────────────────────

    private void openManagerPopup() {
        // Opening the manager resets filters, drops the settings mod and closes any colour picker,
        // including when it is reached through the settings popup's back button.
        popupMode = MODE_MANAGER;
        settingsMod = null;
        colorPickerOpen = false;
        activeCategory = "";
        searchText = "";
        mgrTabBtns.clear();

        // Categories are reloaded before the tabs are built, so buildMgrTabs and
        // refreshMgrTabStyles see the same list.
        categories = OverlayModManager.getInstance().getCategories();

        // A fresh container replaces any previous one, so no component survives from an earlier
        // visit.
        mgrPopup = new ContainerComponent()
                .originalPos(MGR_X, MGR_Y)
                .originalSize(MGR_W, MGR_H)
                .backgroundColor(PANEL_BG)
                .borderColor(PANEL_BORDER)
                .cornerRadius(20);

        buildMgrContent();
    }

    private void buildMgrContent() {
        // Clearing both the children and mgrTabBtns keeps a rebuild from duplicating tabs;
        // mgrTabBtns index i must match the "all" tab followed by categories.
        mgrPopup.clearChildren();
        mgrTabBtns.clear();
        int popW = MGR_W;

        // Titre
        mgrPopup.add(new Label(I18n.func_135052_a("eriapi.overlay.title"))
                .originalPos(0, 22)
                .originalSize(popW, 40)
                .color(COL_WHITE)
                .scale(2.0f)
                .align(Label.Align.CENTER));

        // Bouton X (fermer popup)
        mgrPopup.add(new Button("X")
                .originalPos(popW - 50, 14)
                .originalSize(36, 32)
                .colorNormal(0x10FFFFFF)
                .colorHover(0x40FF4444)
                .colorPressed(0x60FF4444)
                .textColor(COL_WHITE)
                .cornerRadius(8)
                .onClick(new Runnable() { @Override public void run() {
                    // Closes only the popups; the editor stays open.
                    closePopup();
                }}));

        // Search bar
        mgrSearch = new TextField()
                .originalPos(450, 80)
                .originalSize(500, 38)
                .placeholder(I18n.func_135052_a("eriapi.overlay.search"))
                .onTextChanged(new Consumer<String>() {
                    // Each edit stores the text and refilters the cards at once.
                    @Override
                    public void accept(String s) {
                        searchText = s;
                        refreshMgrCards();
                    }
                });
        mgrPopup.add(mgrSearch);

        // Onglets (categories)
        buildMgrTabs();

        // Scroll panel
        int scrollY = 175;
        // 850 - 175 - 10 = 665 design pixels of card area below the tabs.
        int scrollH = MGR_H - scrollY - 10;
        mgrScroll = new ScrollPanel()
                .originalPos(CARD_MARGIN_X, scrollY)
                .originalSize(popW - CARD_MARGIN_X * 2, scrollH)
                .backgroundColor(0x00000000);
        // The scroll panel is added before the cards are built; rebuildMgrCards fills it in place.
        mgrPopup.add(mgrScroll);

        // Build cards
        rebuildMgrCards();
    }

    private void buildMgrTabs() {
        // Tab 0 is the "all" tab and has category ""; the remaining labels are the category names
        // themselves.
        List<String> tabLabels = new ArrayList<String>();
        tabLabels.add(I18n.func_135052_a("eriapi.overlay.all"));
        tabLabels.addAll(categories);

        int btnW = 130, btnH = 34, gap = 10;
        // With three tabs, 3*130 + 2*10 = 410 wide, so the row starts at (1400-410)/2 = 495.
        int totalW = tabLabels.size() * btnW + (tabLabels.size() - 1) * gap;
        int startX = (MGR_W - totalW) / 2;
        int y = 130;

        for (int i = 0; i < tabLabels.size(); i++) {
            // Captured per tab so each click handler sets its own category; index 0 maps to "",
            // which means all.
            final String cat = (i == 0) ? "" : categories.get(i - 1);
            final String label = tabLabels.get(i);
            int x = startX + i * (btnW + gap);

            Button tab = new Button(label)
                    .originalPos(x, y).originalSize(btnW, btnH)
                    .cornerRadius(8)
                    .textColor(COL_WHITE);
            applyTabStyle(tab, cat.equals(activeCategory));
            // A click selects the category, restyles every tab, then rebuilds the card list.
            tab.onClick(new Runnable() { @Override public void run() {
                activeCategory = cat;
                refreshMgrTabStyles();
                refreshMgrCards();
            }});
            mgrPopup.add(tab);
            // Added in the same order as tabCats in refreshMgrTabStyles.
            mgrTabBtns.add(tab);
        }
    }

    private void applyTabStyle(Button tab, boolean active) {
        // The active tab gets a cyan tint and border; inactive tabs use neutral white tints.
        if (active) {
            tab.colorNormal(TAB_ACTIVE)
               .colorHover(Colors.withAlpha(COL_CYAN, 60))
               .colorPressed(Colors.withAlpha(COL_CYAN, 80))
               .borderColor(Colors.withAlpha(COL_CYAN, 120));
        } else {
            tab.colorNormal(CARD_BORDER)
               .colorHover(0x22FFFFFF)
               .colorPressed(0x2AFFFFFF)
               .borderColor(PANEL_BORDER);
        }
    }

    private void refreshMgrTabStyles() {
        // Parallel list of tab categories, "" first, that lines up with mgrTabBtns by index.
        List<String> tabCats = new ArrayList<String>();
        tabCats.add("");
        tabCats.addAll(categories);
        // Bounded by both sizes so a mismatch in length cannot index past either list.
        for (int i = 0; i < mgrTabBtns.size() && i < tabCats.size(); i++) {
            applyTabStyle(mgrTabBtns.get(i), tabCats.get(i).equals(activeCategory));
        }
    }

    private void refreshMgrCards() {
        // Does nothing when the manager popup has not been built or was closed.
        if (mgrScroll == null) return;
        mgrScroll.clearChildren();
        rebuildMgrCards();
    }

    private void rebuildMgrCards() {
        // Disabled mods are listed too; the category filter applies first, then a case-insensitive
        // name search.
        List<OverlayMod> all = OverlayModManager.getInstance().getAll();
        int cardW = MGR_W - CARD_MARGIN_X * 2;
        // Cards are stacked from y 4 every 90 pixels: the third visible card sits at 4 + 2*90 =
        // 184.
        int y = 4;

        for (OverlayMod mod : all) {
            // Filtre categorie
            if (!activeCategory.isEmpty() && !mod.getCategory().equals(activeCategory)) continue;
            // Filtre recherche
            if (!searchText.isEmpty() && !mod.getDisplayName().toLowerCase().contains(searchText.toLowerCase())) continue;

            // y only advances for cards that pass the filters, so the list has no gaps.
            ContainerComponent card = buildMgrCard(mod, cardW, y);
            mgrScroll.add(card);
            y += CARD_H + CARD_GAP;
        }
    }

    private ContainerComponent buildMgrCard(OverlayMod mod, int cardW, int y) {
        // Card coordinates are relative to the scroll panel, which offsets them by its scroll.
        ContainerComponent card = new ContainerComponent()
                .originalPos(0, y)
                .originalSize(cardW, CARD_H)
                .backgroundColor(CARD_BG)
                .borderColor(CARD_BORDER)
                .cornerRadius(14);

        // Nom + description 
        card.add(new Label(mod.getDisplayName()).originalPos(18, 14).originalSize(500, 28).color(COL_WHITE).scale(1.2f));
        // The description row is skipped when it is null or empty.
        String desc = mod.getDescription();
        if (desc != null && !desc.isEmpty()) {
            card.add(new Label(desc).originalPos(18, 46).originalSize(600, 22).color(COL_GRAY).scale(0.8f));
        }

        // Badge categorie
        Badge catBadge = new Badge(636, 24, mod.getCategory())
                .color(0x22A020D0, 0xFFCC88FF)
                .outlined(true)
                .cornerRadius(8)
                .scale(0.85f);
        // Category badge placed at a fixed offset beside the name.
        card.add(catBadge);

        // Toggle enabled
        ToggleSwitch toggle = new ToggleSwitch(cardW - 130, 24, 60, 32)
                .setState(mod.isEnabled())
                .activeColor(0xFF00CC88)
                .inactiveColor(0xFF555555)
                .onToggle(new Consumer<Boolean>() {
                    // The switch starts from isEnabled; toggling enables or disables by id through
                    // the manager.
                    @Override
                    public void accept(Boolean on) {
                        if (on) OverlayModManager.getInstance().enable(mod.getId());
                        else OverlayModManager.getInstance().disable(mod.getId());
                    }
                });
        // The toggle sits 130 from the right edge, and the options and reset buttons sit further
        // left.
        card.add(toggle);

        // Options (si le mod a des settings)
        mod.ensureBuilt();
        // hasSettings is checked after ensureBuilt, since building the content sets up the
        // settings.
        if (mod.hasSettings()) {
            card.add(new Button(I18n.func_135052_a("eriapi.overlay.options"))
                    .originalPos(cardW - 250, 26).originalSize(90, 28)
                    .outlined(Colors.withAlpha(COL_CYAN, 180))
                    .textColor(COL_CYAN)
                    .cornerRadius(6)
                    .onClick(new Runnable() { @Override public void run() {
                        // Switches popupMode to settings; the manager components stay referenced
                        // until the next open or close.
                        openSettingsPopup(mod);
                    }}));
        }

        // Bouton reset position
        card.add(new Button(I18n.func_135052_a("eriapi.overlay.reset")).originalPos(cardW - 355, 26).originalSize(80, 28)
                .colorNormal(0x0AFFFFFF)
                .colorHover(0x1AFFFFFF)
                .colorPressed(0x25FFFFFF)
                .textColor(COL_GRAY)
                .cornerRadius(6)
                .onClick(new Runnable() { @Override public void run() {
                    // Resets only this mod's position, through the manager.
                    OverlayModManager.getInstance().resetPosition(mod.getId());
                }}));

        return card;
    }

    // ── Settings popup ─────────────────────────────────────────────────────

    private void openSettingsPopup(OverlayMod mod) {
        // The keybind capture and the colour picker are cleared, so nothing from an earlier
        // settings view carries over.
        popupMode = MODE_SETTINGS;
        settingsMod = mod;
        colorPickerOpen = false;
        capturingKeybind = null;
        keybindCaptureBtn = null;

        // Forcer la construction du contenu pour initialiser les settings
        mod.ensureBuilt();

        // New container on every open, built for the mod stored just above.
        setPopup = new ContainerComponent()
                .originalPos(SET_X, SET_Y)
                .originalSize(SET_W, SET_H)
                .backgroundColor(PANEL_BG)
                .borderColor(PANEL_BORDER)
                .cornerRadius(20);

        buildSetContent();
    }

    private void buildSetContent() {
        // Also called by resetAllSettings, so clearing first keeps the rebuilt rows from stacking
        // on the old ones.
        setPopup.clearChildren();
        int popW = SET_W;

        // Titre
        String title = I18n.func_135052_a("eriapi.overlay.settings_title", settingsMod.getDisplayName());
        // Centred title with the mod name filled into the translated format string.
        setPopup.add(new Label(title).originalPos(50, 20).originalSize(popW - 100, 36).color(COL_WHITE).scale(1.8f).align(Label.Align.CENTER));

        // Bouton retour
        setPopup.add(new Button(I18n.func_135052_a("eriapi.overlay.back")).originalPos(14, 14).originalSize(50, 32)
                .colorNormal(0x10FFFFFF)
                .colorHover(0x22FFFFFF)
                .colorPressed(0x30FFFFFF)
                .textColor(COL_WHITE)
                .cornerRadius(8)
                .onClick(new Runnable() { @Override public void run() {
                    // Going back rebuilds the manager from scratch, which clears the search, the
                    // tab and settingsMod.
                    openManagerPopup();
                }}));

        // Bouton X (fermer tout)
        setPopup.add(new Button("X").originalPos(popW - 50, 14).originalSize(36, 32)
                .colorNormal(0x10FFFFFF)
                .colorHover(0x40FF4444)
                .colorPressed(0x60FF4444)
                .textColor(COL_WHITE)
                .cornerRadius(8)
                .onClick(new Runnable() { @Override public void run() {
                    // Closes every popup and returns to the editor.
                    closePopup();
                }}));

        // Scroll panel
        int scrollY = 70;
        // 700 - 70 - 60 = 570, so the rows end at y 640, above the reset button at 652 (652+36 =
        // 688, inside 700).
        int scrollH = SET_H - scrollY - 60;
        setScroll = new ScrollPanel()
                .originalPos(0, scrollY)
                .originalSize(popW, scrollH)
                .backgroundColor(0x00000000);

        // Rows are built before the panel is added to the popup.
        buildSetRows(setScroll);
        setPopup.add(setScroll);

        // Bouton reset defaults (always visible, outside the ScrollPanel)
        setPopup.add(new Button(I18n.func_135052_a("eriapi.overlay.reset_defaults"))
                .originalPos(SET_W / 2 - 130, 652).originalSize(260, 36)
                .colorNormal(0x14FFFFFF)
                .colorHover(0x22FFFFFF)
                .colorPressed(0x30FFFFFF)
                .textColor(0xFFFF8888)
                .borderColor(0x40FF4444)
                .cornerRadius(10)
                .onClick(new Runnable() { @Override public void run() {
                    // Applies the defaults, then rebuilds the content so the controls show them.
                    resetAllSettings();
                }}));
    }

    private void buildSetRows(ScrollPanel scroll) {
        // A mod without a settings object gets a single info line instead of rows.
        ModSettings settings = settingsMod.getModSettings();
        if (settings == null) {
            scroll.add(new Label(I18n.func_135052_a("eriapi.overlay.no_settings")).originalPos(CONTENT_X_OFF, 20).originalSize(CONTENT_W, INFO_H).color(COL_GRAY).scale(0.9f));
            return;
        }

        // Rows follow entry order; a TOGGLE (40) then a SEPARATOR (30) place rows at y 8, 58 and
        // then 98.
        List<SettingEntry> entries = settings.getEntries();
        int y = 8;

        for (SettingEntry entry : entries) {
            int rowH = rowHeightFor(entry.getType());
            addSetRow(scroll, entry, y, rowH);
            y += rowH + ROW_GAP;
        }
    }

    private int rowHeightFor(SettingType type) {
        // SEPARATOR and INFO rows are shorter; every other type gets ROW_H.
        switch (type) {
            case SEPARATOR: return SEP_H;
            case INFO:      return INFO_H;
            default:        return ROW_H;
        }
    }

    private void addSetRow(ScrollPanel scroll, final SettingEntry entry, int y, int rowH) {
        // A type with no case here adds no widget, while buildSetRows still reserves ROW_H for it.
        switch (entry.getType()) {
            case SEPARATOR: {
                // The divider line sits at y+14 in a 30-pixel row, and the optional label starts
                // at y+2.
                scroll.add(new Divider(CONTENT_X_OFF, y + 14, CONTENT_W).horizontal().color(0x30FFFFFF).thickness(1));
                if (entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                    scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF + 8, y + 8 - 6).originalSize(CONTENT_W - 16, 16).color(0xFFA0AABD).scale(0.9f).align(Label.Align.LEFT));
                }
                break;
            }

            case INFO: {
                // INFO rows are plain grey text with no control.
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y).originalSize(CONTENT_W, INFO_H).color(COL_GRAY).scale(0.8f));
                break;
            }

            case TOGGLE: {
                // Labels are centred in the row: (40-16)/2 = 12 pixels from the top.
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));
                // Any value that is not a Boolean starts the switch off.
                boolean initVal = entry.getValue() instanceof Boolean && (Boolean) entry.getValue();
                scroll.add(new ToggleSwitch(CTRL_X_OFF, y + (rowH - 30) / 2, 60, 30)
                        .setState(initVal)
                        .activeColor(0xFF00CC88)
                        .inactiveColor(0xFF555555)
                        .onToggle(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean on) {
                                // The Boolean goes to the mod under the entry's key.
                                settingsMod.applySettingChange(entry.getKey(), on);
                            }
                        }));
                break;
            }

            case SLIDER: {
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));

                // Non-numeric bounds fall back to 0..1, and a non-numeric value falls back to the
                // minimum.
                float min = (entry.getMin() instanceof Number) ? ((Number) entry.getMin()).floatValue() : 0f;
                float max = (entry.getMax() instanceof Number) ? ((Number) entry.getMax()).floatValue() : 1f;
                float val = (entry.getValue() instanceof Number) ? ((Number) entry.getValue()).floatValue() : min;

                scroll.add(new Slider()
                        .originalPos(CTRL_X_OFF, y + (rowH - 14) / 2).originalSize(CTRL_W - 60, 14)
                        .range(min, max)
                        .value(val)
                        .valueFormat("%.2f")
                        .showValue(true)
                        .fillColor(COL_CYAN)
                        .onValueChange(new Consumer<Float>() {
                            @Override
                            public void accept(Float v) {
                                // Float setting values are passed through as they are.
                                settingsMod.applySettingChange(entry.getKey(), v);
                            }
                        }));
                break;
            }

            case SLIDER_INT: {
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));

                float min = (entry.getMin() instanceof Number) ? ((Number) entry.getMin()).floatValue() : 0f;
                // Integer sliders fall back to 0..100 and step by 1.
                float max = (entry.getMax() instanceof Number) ? ((Number) entry.getMax()).floatValue() : 100f;
                float val = (entry.getValue() instanceof Number) ? ((Number) entry.getValue()).floatValue() : min;

                scroll.add(new Slider()
                        .originalPos(CTRL_X_OFF, y + (rowH - 14) / 2).originalSize(CTRL_W - 60, 14)
                        .range(min, max)
                        .value(val)
                        .step(1f)
                        .valueFormat("%.0f")
                        .showValue(true)
                        .fillColor(COL_CYAN)
                        .onValueChange(new Consumer<Float>() {
                            @Override
                            public void accept(Float v) {
                                // Rounded so the mod receives an int: 3.6 becomes 4.
                                settingsMod.applySettingChange(entry.getKey(), Math.round(v));
                            }
                        }));
                break;
            }

            case DROPDOWN: {
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));

                // Each selected option string is applied under the entry's key.
                Dropdown dd = new Dropdown(CTRL_X_OFF, y + (rowH - 30) / 2, CTRL_W, 30)
                        .fieldBg(0xFF1E1E2E)
                        .cornerRadius(6)
                        .onChange(new Consumer<String>() {
                            @Override
                            public void accept(String v) {
                                settingsMod.applySettingChange(entry.getKey(), v);
                            }
                        });

                // Option labels double as values; a null array leaves the dropdown empty.
                String[] options = entry.getOptions();
                if (options != null) {
                    for (String opt : options) {
                        dd.addOption(opt, opt);
                    }
                }
                // Preselects only when the stored value is a String.
                String curVal = (entry.getValue() instanceof String) ? (String) entry.getValue() : null;
                if (curVal != null) dd.setSelected(curVal);

                scroll.add(dd);
                break;
            }

            case COLOR_PICKER: {
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));

                // A non-Integer stored colour falls back to opaque white.
                final int initColor = (entry.getValue() instanceof Integer) ? (Integer) entry.getValue() : 0xFFFFFFFF;
                // Small swatch showing the colour; the Apply button of the picker updates it.
                final ColorPreviewSquare preview = new ColorPreviewSquare(CTRL_X_OFF, y + (rowH - 28) / 2, 28, 28, initColor);
                scroll.add(preview);

                scroll.add(new Button(I18n.func_135052_a("eriapi.overlay.choose")).originalPos(CTRL_X_OFF + 36, y + (rowH - 26) / 2).originalSize(90, 26)
                        .outlined(Colors.withAlpha(COL_CYAN, 160))
                        .textColor(COL_CYAN)
                        .cornerRadius(6)
                        .onClick(new Runnable() { @Override public void run() {
                            // The entry value is read again at click time, with the colour from
                            // row build as the fallback when it is not an Integer.
                            openColorPicker(entry, preview, (entry.getValue() instanceof Integer) ? (Integer) entry.getValue() : initColor);
                        }}));
                break;
            }

            case TEXT_FIELD: {
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));

                // A value that is not a String starts the field empty.
                String initText = (entry.getValue() instanceof String) ? (String) entry.getValue() : "";
                TextField tf = new TextField()
                        .originalPos(CTRL_X_OFF, y + (rowH - 28) / 2)
                        .originalSize(CTRL_W, 28)
                        .placeholder("")
                        .onTextChanged(new Consumer<String>() {
                            @Override
                            public void accept(String v) {
                                settingsMod.applySettingChange(entry.getKey(), v);
                            }
                        });
                // The length limit is set only when positive, and before the initial text is
                // placed.
                if (entry.getMaxLength() > 0) tf.maxLength(entry.getMaxLength());
                tf.setText(initText);
                scroll.add(tf);
                break;
            }

            case KEYBIND: {
                scroll.add(new Label(entry.getLabel()).originalPos(CONTENT_X_OFF, y + (rowH - 16) / 2).originalSize(LABEL_W, 20).color(COL_WHITE).scale(1.0f));

                // A value that is not an Integer shows key code 0.
                int keyCode = (entry.getValue() instanceof Integer) ? (Integer) entry.getValue() : 0;
                String keyName = Keyboard.getKeyName(keyCode);

                // A one-slot array lets the click handler reach the button built below; slot 0 is
                // filled before the button is added, so any click finds it set.
                final Button[] btnRef = new Button[1];
                Button kbBtn = new Button(keyName)
                        .originalPos(CTRL_X_OFF, y + (rowH - 28) / 2)
                        .originalSize(150, 28)
                        .colorNormal(0x18FFFFFF)
                        .colorHover(0x28FFFFFF)
                        .colorPressed(0x38FFFFFF)
                        .textColor(COL_WHITE)
                        .cornerRadius(6);

                final SettingEntry entryRef = entry;
                kbBtn.onClick(new Runnable() { @Override public void run() {
                    // Clicking the entry already capturing cancels and restores the stored key
                    // name; otherwise capture moves to this entry and the label prompts for a key.
                    if (capturingKeybind == entryRef) {
                        // Second click = cancel
                        capturingKeybind = null;
                        keybindCaptureBtn = null;
                        int kc = (entryRef.getValue() instanceof Integer) ? (Integer) entryRef.getValue() : 0;
                        btnRef[0].text(Keyboard.getKeyName(kc));
                    } else {
                        // Start capture
                        capturingKeybind = entryRef;
                        // Stored so the key handler can relabel this exact button when the capture
                        // ends.
                        keybindCaptureBtn = btnRef[0];
                        btnRef[0].text(I18n.func_135052_a("eriapi.overlay.press_key"));
                    }
                }});
                btnRef[0] = kbBtn;
                scroll.add(kbBtn);
                break;
            }
        }
    }

    // ── Color picker ───────────────────────────────────────────────────────

    private void openColorPicker(SettingEntry entry, ColorPreviewSquare preview, int initColor) {
        // The entry and swatch are kept in fields for the Apply handler, which runs later.
        colorPickerEntry = entry;
        colorPickerPreview = preview;
        colorPickerOpen = true;

        // Panel centre a l'ecran
        int cpW = 440, cpH = 460;
        // Centred in design space: (1920-440)/2 = 740 and (1080-460)/2 = 310.
        int cpX = (int) (DESIGN_W - cpW) / 2;
        int cpY = (int) (DESIGN_H - cpH) / 2;

        // A new panel on each open, so the picker starts from initColor every time.
        colorPickerPanel = new ContainerComponent()
                .originalPos(cpX, cpY)
                .originalSize(cpW, cpH)
                .backgroundColor(0x12FFFFFF)
                .borderColor(PANEL_BORDER)
                .cornerRadius(16);

        // Titre
        colorPickerPanel.add(new Label(I18n.func_135052_a("eriapi.overlay.choose_color"))
                .originalPos(0, 12).originalSize(cpW, 28)
                .color(COL_WHITE).scale(1.4f).align(Label.Align.CENTER));

        // ColorPicker
        colorPickerComp = new ColorPicker();
        // 380 wide inside a 440 panel, so it starts at 220-190 = 30.
        colorPickerComp.originalPos(cpW / 2 - 190, 50).originalSize(380, 340);
        colorPickerComp.defaultColor(initColor);
        colorPickerPanel.add(colorPickerComp);

        // Bouton Appliquer
        colorPickerPanel.add(new Button(I18n.func_135052_a("eriapi.overlay.apply")).originalPos(cpW / 2 - 190, 410).originalSize(180, 36)
                .colorScheme(COL_CYAN)
                .cornerRadius(8)
                .onClick(new Runnable() { @Override public void run() {
                    // Apply updates the swatch, sends the picked colour to the mod under the
                    // entry's key, then hides the picker.
                    if (colorPickerComp != null && colorPickerEntry != null) {
                        int picked = colorPickerComp.getColor();
                        if (colorPickerPreview != null) colorPickerPreview.setColor(picked);
                        settingsMod.applySettingChange(colorPickerEntry.getKey(), picked);
                    }
                    colorPickerOpen = false;
                }}));

        // Bouton Annuler
        colorPickerPanel.add(new Button(I18n.func_135052_a("eriapi.overlay.cancel")).originalPos(cpW / 2 + 10, 410).originalSize(180, 36)
                .colorNormal(CARD_BORDER)
                .colorHover(0x22FFFFFF)
                .textColor(COL_WHITE)
                .cornerRadius(8)
                .onClick(new Runnable() { @Override public void run() {
                    // Cancel only hides the picker; nothing is applied.
                    colorPickerOpen = false;
                }}));
    }

    private void resetAllSettings() {
        // Does nothing without a settings mod or settings object.
        if (settingsMod == null) return;
        ModSettings settings = settingsMod.getModSettings();
        if (settings == null) return;
        for (SettingEntry entry : settings.getEntries()) {
            // Entries with no default value are left as they are.
            if (entry.getDefaultValue() != null) {
                settingsMod.applySettingChange(entry.getKey(), entry.getDefaultValue());
                // The mod receives the default first, then the entry resets itself;
                // buildSetContent afterwards recreates widgets that read the reset values.
                entry.resetToDefault();
            }
        }
        // Rebuild le contenu pour refleter les valeurs par defaut
        buildSetContent();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // CLOSE POPUP
    // ═════════════════════════════════════════════════════════════════════════

    private void closePopup() {
        // Drops every popup component so the next open rebuilds it; the editor selection and drag
        // state are kept.
        popupMode = MODE_NONE;
        settingsMod = null;
        mgrPopup = null;
        mgrScroll = null;
        mgrSearch = null;
        setPopup = null;
        setScroll = null;
        capturingKeybind = null;
        keybindCaptureBtn = null;
        colorPickerOpen = false;
        colorPickerPanel = null;
        colorPickerComp = null;
    }

    // ═════════════════════════════════════════════════════════════════════════
    // INPUT HANDLERS
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // ── ColorPicker overlay en priorite ─────────────────────────────
        if (colorPickerOpen && colorPickerPanel != null) {
            // An open colour picker takes every click, even outside its panel, so the settings
            // popup below cannot react.
            colorPickerPanel.onMouseClicked(mouseX, mouseY, mouseButton);
            return;
        }

        // ── Popups delegent les clics ───────────────────────────────────
        if (popupMode == MODE_MANAGER && mgrPopup != null) {
            // While a popup is open, clicks never reach the editor.
            mgrPopup.onMouseClicked(mouseX, mouseY, mouseButton);
            return;
        }

        if (popupMode == MODE_SETTINGS && setPopup != null) {
            setPopup.onMouseClicked(mouseX, mouseY, mouseButton);
            return;
        }

        // ── Editeur : context menu ──────────────────────────────────────
        if (menuVisible && mouseButton == 0) {
            // With the menu open, a left click either triggers a menu item or only closes the
            // menu; it never selects or drags a mod.
            if (handleContextMenuClick(mouseX, mouseY)) return;
            menuVisible = false;
            return;
        }

        // ── Editeur : toolbar ───────────────────────────────────────────
        if (mouseButton == 0 && isMouseInRect(mouseX, mouseY, tbX, tbY, tbSW, tbSH)) {
            // The hit test uses the toolbar rectangle stored by the last drawToolbar call.
            handleToolbarClick(mouseX, mouseY);
            return;
        }

        // ── Editeur : drag/resize start ─────────────────────────────────
        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();

        if (mouseButton == 0) {
            // Check handle si mod selectionne
            if (selectedMod != null) {
                // Handles are checked before the mod bodies, so a corner that overlaps another mod
                // still starts a resize.
                int hi = getHandleAt(mouseX, mouseY, selectedMod, sw, sh);
                if (hi >= 0) {
                    draggingHandle = true;
                    draggingHandleIdx = hi;
                    dragStartMouseX = mouseX;
                    dragStartMouseY = mouseY;
                    // Base scale for the resize; the handler adds the scaled cursor delta to it.
                    dragStartScale = selectedMod.getScale();
                    // Capture start of drag in raw mouse fractions for scale deltas
                    dragStartRealMX = (float) Mouse.getX() / field_146297_k.field_71443_c;
                    dragStartRealMY = 1f - (float) Mouse.getY() / field_146297_k.field_71440_d;
                    return;
                }
            }

            // Check clic sur un mod
            OverlayMod clicked = getModAt(mouseX, mouseY, sw, sh);
            // Clicking a mod selects it, starts a drag and hides the menu.
            if (clicked != null) {
                selectedMod = clicked;
                draggingMod = true;
                menuVisible = false;
                dragStartMouseX = mouseX;
                dragStartMouseY = mouseY;
                // Drag start is saved as a fraction; the handler adds the cursor delta to it.
                dragStartPosX = clicked.getPosXPercent();
                dragStartPosY = clicked.getPosYPercent();
                // Capture start of drag in raw mouse fractions for consistent deltas
                dragStartRealMX = (float) Mouse.getX() / field_146297_k.field_71443_c;
                dragStartRealMY = 1f - (float) Mouse.getY() / field_146297_k.field_71440_d;
            } else {
                // A click on empty space clears the selection and the menu.
                selectedMod = null;
                menuVisible = false;
            }
        } else if (mouseButton == 1) {
            // Context menu
            if (selectedMod != null) {
                // A right click opens the menu only over the mod already selected, placed at the
                // click point.
                OverlayMod rmod = getModAt(mouseX, mouseY, sw, sh);
                if (rmod == selectedMod) {
                    menuScreenX = mouseX;
                    menuScreenY = mouseY;
                    menuVisible = true;
                }
            }
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        // Any button release ends both kinds of drag before the release is forwarded to a popup.
        draggingMod = false;
        draggingHandle = false;

        // The release goes to the same target that would receive a click.
        if (colorPickerOpen && colorPickerPanel != null) {
            colorPickerPanel.onMouseReleased(mouseX, mouseY, state);
        } else if (popupMode == MODE_MANAGER && mgrPopup != null) {
            mgrPopup.onMouseReleased(mouseX, mouseY, state);
        } else if (popupMode == MODE_SETTINGS && setPopup != null) {
            setPopup.onMouseReleased(mouseX, mouseY, state);
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d(); // handleMouseInput()

        // Scroll
        int scrollDelta = Mouse.getEventDWheel();
        // Converts the raw cursor into the screen's own coordinates, flipping Y from LWJGL's
        // bottom origin; the -1 keeps the bottom row in range.
        int mxScroll = Mouse.getX() * field_146294_l / field_146297_k.field_71443_c;
        int myScroll = field_146295_m - Mouse.getY() * field_146295_m / field_146297_k.field_71440_d - 1;

        // Scrolls go to the topmost open layer, and returning skips the editor drag code while a
        // popup is up.
        if (colorPickerOpen && colorPickerPanel != null) {
            if (scrollDelta != 0) colorPickerPanel.onMouseScrolled(mxScroll, myScroll, scrollDelta);
            return;
        }

        if (popupMode == MODE_MANAGER && mgrPopup != null) {
            if (scrollDelta != 0) mgrPopup.onMouseScrolled(mxScroll, myScroll, scrollDelta);
            return;
        }

        if (popupMode == MODE_SETTINGS && setPopup != null) {
            if (scrollDelta != 0) setPopup.onMouseScrolled(mxScroll, myScroll, scrollDelta);
            return;
        }

        // Editeur : drag + handle resize
        // Use fractional real mouse coordinates (0..1) to keep deltas consistent
        float realMX = (float) Mouse.getX() / field_146297_k.field_71443_c;
        // The same bottom-origin flip as at drag start, so the Y deltas match.
        float realMY = 1f - (float) Mouse.getY() / field_146297_k.field_71440_d;
        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();

        // The drag continues only while the left button is still down.
        if (draggingMod && selectedMod != null && Mouse.isButtonDown(0)) {
            // Compute movement in percent from fractional real-mouse deltas
            // The position delta is the raw-window mouse fraction moved since the click, added
            // directly to the stored percent. Moving the mouse across half the window width gives
            // dx = 0.5, which moves the mod by half the screen whatever the GUI scale.
            float dx = realMX - dragStartRealMX;
            float dy = realMY - dragStartRealMY;

            // The proposed position before grid, clamp and snapping are applied.
            float newX = dragStartPosX + dx;
            float newY = dragStartPosY + dy;

            // Snap grille 5%
            if (gridEnabled) {
                // Rounds to the nearest 5%: 0.237/0.05 = 4.74 rounds to 5, giving 0.25.
                newX = Math.round(newX / SNAP_STEP) * SNAP_STEP;
                newY = Math.round(newY / SNAP_STEP) * SNAP_STEP;
            }

            // Taille du mod a l'ecran
            int modSW = (int)(ScaleManager.scaleW(selectedMod.getDesignWidth()) * selectedMod.getScale());
            // Box size in GUI pixels, used to keep the whole box on screen.
            int modSH = (int)(ScaleManager.scaleH(selectedMod.getDesignHeight()) * selectedMod.getScale());

            // Clamp dans l'ecran
            float maxX = 1f - (float) modSW / sw;
            // Upper bounds keep the right and bottom edges inside: modSW 192 on sw 960 gives maxX
            // 0.8.
            float maxY = 1f - (float) modSH / sh;
            newX = Math.max(0f, Math.min(maxX, newX));
            newY = Math.max(0f, Math.min(maxY, newY));

            // shift disable snaps
            boolean shiftHeld = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);

            // Centre snapping is skipped while Shift is held.
            if (!shiftHeld) {
                // Center snap
                float modCX = newX + modSW / (2f * sw);
                float modCY = newY + modSH / (2f * sh);

                if (Math.abs(modCX - 0.5f) < CENTER_SNAP) {
                    // Places the centre exactly on 0.5: 0.5 - 192/1920 = 0.4.
                    newX = 0.5f - modSW / (2f * sw);
                }
                if (Math.abs(modCY - 0.5f) < CENTER_SNAP) {
                    newY = 0.5f - modSH / (2f * sh);
                }
            }

            // Edge snap
            float[] snapped = applyEdgeSnap(selectedMod, newX, newY);
            // Edge snapping runs last and may override the grid, the clamp or the centre snap on
            // any axis it catches.
            newX = snapped[0];
            newY = snapped[1];

            // Each step commits the position through the manager, so the next frame draws it
            // there.
            OverlayModManager.getInstance().setPosition(selectedMod.getId(), newX, newY);
        } else if (!draggingMod) {
            // Guides are cleared once the drag has ended.
            snapGuideX = -1f;
            snapGuideY = -1f;
        }

        // Resizing runs independently of moving, using the same cursor fractions.
        if (draggingHandle && selectedMod != null && Mouse.isButtonDown(0)) {
            // Calculer une delta de scale basee sur le mouvement de la souris
            float dx = realMX - dragStartRealMX;
            float dy = realMY - dragStartRealMY;
            float delta;
            // Each corner turns movement away from the box into growth: the TL handle moved up and
            // left gives positive dx and dy, so delta grows.
            switch (draggingHandleIdx) {
                // Each corner handle turns motion away from the box into growth. With BR, moving
                // right and down gives dx + dy, and dy is positive downward.
                case 0: delta = (-dx - dy); break;  // TL
                case 1: delta = (dx - dy);  break;  // TR
                case 2: delta = (-dx + dy); break;  // BL
                case 3: delta = (dx + dy);  break;  // BR
                default: delta = 0f;
            }

            // Doubled: moving BR by 0.10 right and 0.05 down gives delta 0.15, so the scale rises
            // by 0.3.
            float newScale = dragStartScale + delta * 2f;
            // Clamped to the mod's own minimum and maximum scale.
            newScale = Math.max(selectedMod.getMinScale(), Math.min(selectedMod.getMaxScale(), newScale));

            // The new scale is committed through the manager and applies from the next frame.
            OverlayModManager.getInstance().setScale(selectedMod.getId(), newScale);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // ColorPicker ESC
        if (colorPickerOpen) {
            // The picker receives every key first; ESC closes only the picker and keeps the
            // settings popup.
            if (colorPickerPanel != null) colorPickerPanel.onKeyTyped(typedChar, keyCode);
            if (keyCode == Keyboard.KEY_ESCAPE) {
                colorPickerOpen = false;
            }
            return;
        }

        // The settings popup handles keybind capture before any other key use.
        if (popupMode == MODE_SETTINGS) {
            // Keybind capture
            if (capturingKeybind != null) {
                // ESC cancels the capture and restores the button to the stored key instead of
                // binding ESC.
                if (keyCode == Keyboard.KEY_ESCAPE) {
                    SettingEntry cancelled = capturingKeybind;
                    capturingKeybind = null;
                    if (keybindCaptureBtn != null) {
                        int kc = (cancelled.getValue() instanceof Integer) ? (Integer) cancelled.getValue() : 0;
                        keybindCaptureBtn.text(Keyboard.getKeyName(kc));
                        keybindCaptureBtn = null;
                    }
                    return;
                }
                // Any other key becomes the binding and is sent to the mod as an int code.
                settingsMod.applySettingChange(capturingKeybind.getKey(), keyCode);
                if (keybindCaptureBtn != null) {
                    keybindCaptureBtn.text(Keyboard.getKeyName(keyCode));
                    keybindCaptureBtn = null;
                }
                // Capture ends after one key.
                capturingKeybind = null;
                return;
            }
            // Delegate to popup container
            if (setPopup != null) setPopup.onKeyTyped(typedChar, keyCode);
            // The container sees the key first, then ESC closes the popup.
            if (keyCode == Keyboard.KEY_ESCAPE) closePopup();
            return;
        }

        if (popupMode == MODE_MANAGER) {
            // Same pattern for the manager: forward the key, then close on ESC.
            if (mgrPopup != null) mgrPopup.onKeyTyped(typedChar, keyCode);
            if (keyCode == Keyboard.KEY_ESCAPE) closePopup();
            return;
        }

        // ESC dans l'editeur = sauvegarder + fermer
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // ESC in the editor saves before closing.
            OverlayModManager.getInstance().saveConfig();
            close();
        }
    }

    @Override
    public void func_146281_b() {
        // Runs the inherited behaviour, then writes the overlay configuration.
        super.func_146281_b();
        OverlayModManager.getInstance().saveConfig();
    }

    @Override
    public boolean func_73868_f() {
        // Always answers false to the base screen's query.
        return false;
    }

    // ═════════════════════════════════════════════════════════════════════════
    // TOOLBAR LOGIC
    // ═════════════════════════════════════════════════════════════════════════

    private void handleToolbarClick(int mx, int my) {
        // Buttons are tested in toolbar order; a click in a gap or padding does nothing.
        if (isMouseInRect(mx, my, btnGridX, btnBY, btnSW, btnSH)) {
            gridEnabled = !gridEnabled;
        } else if (isMouseInRect(mx, my, btnMgrX, btnBY, btnSW, btnSH)) {
            openManagerPopup();
        } else if (isMouseInRect(mx, my, btnResetAllX, btnBY, btnSW, btnSH)) {
            // Resets every mod through the manager; the selection is kept.
            OverlayModManager.getInstance().resetAll();
        } else if (isMouseInRect(mx, my, btnSaveX, btnBY, btnSW, btnSH)) {
            // Saves first, then closes.
            OverlayModManager.getInstance().saveConfig();
            close();
        }
    }

    // ── Context menu click ──────────────────────────────────────────────────

    private boolean handleContextMenuClick(int mx, int my) {
        // Same geometry as drawContextMenu, so the hit areas match what is drawn.
        int mW = ScaleManager.scaleW(MENU_W);
        int mItemH = ScaleManager.scaleH(MENU_ITEM_H);
        int mH = mItemH * 2;

        // Returning false tells the caller the click was outside the menu, and the caller then
        // hides it.
        if (!isMouseInRect(mx, my, menuScreenX, menuScreenY, mW, mH)) return false;

        if (selectedMod == null) { menuVisible = false; return true; }
        // The top item resets position; the bottom item sets the scale back to 1.
        if (isMouseInRect(mx, my, menuScreenX, menuScreenY, mW, mItemH)) {
            OverlayModManager.getInstance().resetPosition(selectedMod.getId());
        } else if (isMouseInRect(mx, my, menuScreenX, menuScreenY + mItemH, mW, mItemH)) {
            OverlayModManager.getInstance().setScale(selectedMod.getId(), 1f);
        }
        // Any click inside the menu closes it, whether or not it hit an item.
        menuVisible = false;
        return true;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean isMouseInRect(int mx, int my, int rx, int ry, int rw, int rh) {
        // Half-open test: rx 10 with rw 5 covers x 10..14, so neighbouring rectangles never share
        // a pixel.
        return mx >= rx && mx < rx + rw && my >= ry && my < ry + rh;
    }

    private int getHandleAt(int mx, int my, OverlayMod mod, int sw, int sh) {
        // Hit testing places the box at position times scaled screen size, the same basis the drag
        // clamp and centre snap use.
        int modSW = (int)(ScaleManager.scaleW(mod.getDesignWidth()) * mod.getScale());
        int modSH = (int)(ScaleManager.scaleH(mod.getDesignHeight()) * mod.getScale());
        int modSX = (int)(mod.getPosXPercent() * sw);
        int modSY = (int)(mod.getPosYPercent() * sh);

        int hs = 8;
        // The row order gives the index stored in draggingHandleIdx and read by the resize switch.
        int[][] handles = {
                {modSX - hs/2, modSY - hs/2},                   // TL = 0
                {modSX + modSW - hs/2, modSY - hs/2},           // TR = 1
                {modSX - hs/2, modSY + modSH - hs/2},           // BL = 2
                {modSX + modSW - hs/2, modSY + modSH - hs/2}    // BR = 3
        };

        // The first matching corner wins, so TL is chosen when the handles of a tiny box overlap.
        for (int i = 0; i < handles.length; i++) {
            if (isMouseInRect(mx, my, handles[i][0], handles[i][1], hs, hs)) return i;
        }
        return -1;
    }

    private OverlayMod getModAt(int mx, int my, int sw, int sh) {
        // Le dernier mod touche (dessine au dessus) gagne
        OverlayMod result = null;
        // Later mods in the list replace earlier hits, matching the draw order where they appear
        // on top.
        for (OverlayMod mod : OverlayModManager.getInstance().getAll()) {
            // Disabled mods are not drawn in the editor, so they cannot be clicked either.
            if (!mod.isEnabled()) continue;
            int modSW = (int)(ScaleManager.scaleW(mod.getDesignWidth()) * mod.getScale());
            int modSH = (int)(ScaleManager.scaleH(mod.getDesignHeight()) * mod.getScale());
            int modSX = (int)(mod.getPosXPercent() * sw);
            int modSY = (int)(mod.getPosYPercent() * sh);
            if (isMouseInRect(mx, my, modSX, modSY, modSW, modSH)) {
                result = mod;
            }
        }
        return result;
    }

    // ═════════════════════════════════════════════════════════════════════════
    // HELPER CLASS: ColorPreviewSquare
    // ═════════════════════════════════════════════════════════════════════════

    static final class ColorPreviewSquare extends Component {

        /**
         * ARGB fill colour; setColor replaces it when Apply is pressed.
         */
        private int color;

        /**
         * Fills the inherited original* fields directly, the same values the other widgets set
         * through originalPos and originalSize.
         */
        ColorPreviewSquare(int x, int y, int w, int h, int color) {
            originalX = x;
            originalY = y;
            originalWidth = w;
            originalHeight = h;
            this.color = color;
        }

        public void setColor(int color) { this.color = color; }

        @Override
        public void render(int mouseX, int mouseY, float partialTicks) {
            // A hidden swatch draws nothing.
            if (!isVisible()) return;
            int sx = getX();
            int sy = getY();
            int sw = getWidth();
            int sh = getHeight();
            int radius = (int)(4 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
            // The inherited opacity applies to the fill only; the outline keeps a fixed faint
            // white.
            RenderUtil.drawRoundedRect(sx, sy, sw, sh, radius, applyOpacity(color));
            RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, radius, 0x60FFFFFF, 1);
        }
    }
}
