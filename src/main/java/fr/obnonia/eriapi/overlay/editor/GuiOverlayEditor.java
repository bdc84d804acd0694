/*
 * Draws an editing view for overlay mods on a translucent backdrop. Each enabled OverlayMod from
 * OverlayModManager is drawn at its percent position and scale, with a dashed border and a name
 * label, and the selected mod also gets corner handles. A left press is routed to the context
 * menu, then the toolbar, then a handle of the selected mod, then the topmost mod under the
 * cursor, and drag start values are recorded for later moves. The mouse-input override turns later
 * cursor movement into a new position or scale and writes it through OverlayModManager. Toolbar
 * geometry is stored only while drawing, so clicks use the layout of the last drawn frame.
 */
package fr.obnonia.eriapi.overlay.editor;

import fr.obnonia.eriapi.gui.EriGuiScreen;
import fr.obnonia.eriapi.gui.anim.AnimationManager;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.overlay.OverlayMod;
import fr.obnonia.eriapi.overlay.OverlayModManager;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Legacy overlay editor screen.
 *
 * <p>Controls:</p>
 * <ul>
 * <li><b>Drag</b> — move a mod</li>
 * <li><b>Drag corner handles</b> — scale the selected mod</li>
 * <li><b>Right click</b> — context menu of the selected mod (reset position / reset size)</li>
 * <li><b>Escape</b> — save and go back to the overlay manager</li>
 * </ul>
 */
@Deprecated
public class GuiOverlayEditor extends EriGuiScreen {

    // ─── Toolbar dimensions (design units) ────────────────────────────────────
    private static final int TOOLBAR_H     = 50;
    /**
     * Toolbar sizes are in design units; drawToolbar converts them to screen pixels through
     * ScaleManager on every frame, so the bar follows the current scale factors.
     */
    private static final int TOOLBAR_Y     = 5;
    private static final int TOOLBAR_W     = 560;
    private static final int BTN_W         = 150;
    /**
     * Three buttons plus two gaps take 3*150 + 2*8 = 466 design units, which leaves (560 - 466) /
     * 2 = 47 units of padding on each side of the 560-wide bar.
     */
    private static final int BTN_H         = 34;
    private static final int BTN_GAP       = 8;

    // ─── Colors ───────────────────────────────────────────────────────────────
    private static final int COL_OVERLAY_BG   = 0x4D000000;
    /**
     * Colors are ARGB ints with alpha in the top byte, so the 0x80 idle border is roughly
     * half-transparent white and the 0xFF colors are opaque.
     */
    private static final int COL_BORDER_IDLE  = 0x80FFFFFF;
    private static final int COL_BORDER_HOVER = 0xFFFFFFFF;
    private static final int COL_BORDER_SEL   = 0xFF00E5FF;
    private static final int COL_HANDLE       = 0xFF00E5FF;
    private static final int COL_GUIDE        = 0xFF00E5FF;
    private static final int COL_GRID_DOT     = 0x30FFFFFF;
    private static final int COL_MOD_NAME_BG  = 0xCC000000;
    private static final int COL_MOD_NAME_TEXT= 0xFFFFFFFF;
    private static final int COL_CYAN         = 0xFF00E5FF;
    private static final int COL_WHITE        = 0xFFFFFFFF;

    // ─── Toolbar layout (recomputed every frame) ──────────────────────────────
    private int tbX, tbY, tbSW, tbSH;
    /**
     * These screen-pixel rectangles are written by drawToolbar and read by the click handlers.
     * Until a frame has been drawn they are all zero, and a zero-size rectangle never passes the
     * hit test.
     */
    private int btnGridX, btnResetAllX, btnSaveX, btnBY, btnSW, btnSH;

    // ─── Editor state ─────────────────────────────────────────────────────────
    private OverlayMod   selectedMod  = null;
    private boolean      gridEnabled  = false;
    /**
     * Both drag flags are set by a left press and cleared together on any release. The mouse-input
     * override only acts on them while button 0 is still held.
     */
    private boolean      draggingMod  = false;
    /**
     * The press position and the starting percent position or scale together form the fixed origin
     * of the drag. Each movement is measured from this origin, not from the previous frame.
     */
    private int          dragStartMouseX, dragStartMouseY;
    private float        dragStartPosX, dragStartPosY;
    private boolean      draggingHandle = false;
    private int          draggingHandleIdx = -1;
    private float        dragStartScale;
    /**
     * The menu's top-left corner is the right-click point in screen pixels, and both
     * drawContextMenu and handleContextMenuClick build their rectangles from it.
     */
    private boolean      menuVisible  = false;
    private int          menuScreenX, menuScreenY;
    // context menu dimensions
    private static final int MENU_W      = 180;
    private static final int MENU_ITEM_H = 28;
    /**
     * Grid snapping rounds a position percent to the nearest multiple of this step, and drawGrid
     * places its dots at the same multiples.
     */
    private static final float SNAP_STEP = 0.05f; // 5% grid step
    /**
     * A mod centre within 0.01 of 0.5 counts as centred; on a 400-pixel-wide screen that is a
     * window of about 4 pixels on either side of the middle.
     */
    private static final float CENTER_SNAP = 0.01f; // 1% tolerance for snapping to the centre

    /**
     * These hold the cursor position from the last frame because drawContextMenu takes no mouse
     * arguments and needs them for hover highlighting.
     */
    private int lastMouseX = 0, lastMouseY = 0;

    // ─── Layout ──────────────────────────────────────────────────────────────

    @Override
    protected void buildGui() {
        // The editor renders everything directly; no components are needed.
    }

    // ─── Render ───────────────────────────────────────────────────────────────

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // This stores the cursor for drawContextMenu's hover checks, which run later in the same
        // frame.
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();

        RenderUtil.drawRect(0, 0, sw, sh, COL_OVERLAY_BG);

        // Grid dots (below the mods)
        if (gridEnabled) drawGrid(sw, sh);

        // Centre alignment guides for the selected mod
        drawSnapGuides(sw, sh);

        // Render all enabled mods
        List<OverlayMod> mods = OverlayModManager.getInstance().getAll();
        // Mods are drawn in list order, so later mods cover earlier ones; getModAt picks the last
        // match so a click hits the mod that is visible on top.
        for (OverlayMod mod : mods) {
            if (mod.isEnabled()) renderModInEditor(mod, mouseX, mouseY, partialTicks, sw, sh);
        }

        // Toolbar on top of the mods
        drawToolbar(sw, sh);

        // Context menu, if open
        if (menuVisible && selectedMod != null) {
            drawContextMenu();
        }

        // Animations are advanced once per drawn frame, after everything has been drawn.
        AnimationManager.getInstance().update();
    }

    @Override
    protected void drawBackground() {
        // The translucent backdrop is drawn in func_73863_a.
    }

    private void drawGrid(int sw, int sh) {
        // Both loops run up to and including steps, so dots also sit on the right and bottom
        // edges.
        int steps = (int)(1.0f / SNAP_STEP); // 20 steps of 5% on each axis
        for (int xi = 0; xi <= steps; xi++) {
            for (int yi = 0; yi <= steps; yi++) {
                int gx = (int)(xi * SNAP_STEP * sw);
                int gy = (int)(yi * SNAP_STEP * sh);
                // Each dot is a 3x3 square starting one pixel before the grid point, which centres
                // it on that point.
                RenderUtil.drawRect(gx - 1, gy - 1, 3, 3, COL_GRID_DOT);
            }
        }
    }

    private void drawSnapGuides(int sw, int sh) {
        if (selectedMod == null) return;
        int modSW = (int)(ScaleManager.scaleW(selectedMod.getDesignWidth()) * selectedMod.getScale());
        int modSH = (int)(ScaleManager.scaleH(selectedMod.getDesignHeight()) * selectedMod.getScale());
        // The centre is expressed as a fraction of the screen. Example: sw=400, modSW=100 and
        // posX=0.375 give 0.375 + 100/800 = 0.5, so the vertical guide is drawn.
        float modCX = selectedMod.getPosXPercent() + modSW / (2f * sw);
        float modCY = selectedMod.getPosYPercent() + modSH / (2f * sh);

        // Vertical guide when the mod is horizontally centred
        if (Math.abs(modCX - 0.5f) < CENTER_SNAP) {
            // The guide is a 2-pixel line centred on the middle column, drawn with alpha 0x78 so
            // mods stay visible under it.
            RenderUtil.drawRect(sw / 2 - 1, 0, 2, sh, Colors.withAlpha(COL_CYAN, 0x78));
        }
        // Horizontal guide when the mod is vertically centred
        if (Math.abs(modCY - 0.5f) < CENTER_SNAP) {
            RenderUtil.drawRect(0, sh / 2 - 1, sw, 2, Colors.withAlpha(COL_CYAN, 0x78));
        }
    }

    private void renderModInEditor(OverlayMod mod, int mouseX, int mouseY, float partialTicks, int sw, int sh) {
        mod.ensureBuilt();
        // The on-screen size is the design size scaled by ScaleManager and then by the mod's own
        // scale, and the position is the percent times the screen size, truncated. getModAt and
        // getHandleAt repeat the same arithmetic so that hit tests match what is drawn.
        int modSW = (int)(ScaleManager.scaleW(mod.getDesignWidth()) * mod.getScale());
        int modSH = (int)(ScaleManager.scaleH(mod.getDesignHeight()) * mod.getScale());
        int modSX = (int)(mod.getPosXPercent() * sw);
        int modSY = (int)(mod.getPosYPercent() * sh);

        boolean isHovered   = isMouseInRect(mouseX, mouseY, modSX, modSY, modSW, modSH);
        boolean isSelected  = (mod == selectedMod);

        // Draw the mod content at its position and scale
        GL11.glPushMatrix();
        // Translating before scaling keeps the mod's top-left corner fixed at its position while
        // the content grows or shrinks. The push and pop restore the matrix so that the border and
        // label are drawn unscaled.
        GL11.glTranslatef(modSX, modSY, 0);
        GL11.glScalef(mod.getScale(), mod.getScale(), 1.0f);
        mod.getRoot().render(-1, -1, partialTicks);
        GL11.glPopMatrix();

        // Dashed border
        int borderColor = isSelected ? COL_BORDER_SEL
                : isHovered  ? COL_BORDER_HOVER
                : COL_BORDER_IDLE;
        drawDashedRect(modSX, modSY, modSW, modSH, borderColor);

        // Name label above the mod
        float labelScale = (float) Math.min(ScaleManager.factorX(), ScaleManager.factorY());
        String name = mod.getDisplayName();
        int rawW = Minecraft.func_71410_x().field_71466_p.func_78256_a(name);
        int rawH = Minecraft.func_71410_x().field_71466_p.field_78288_b;
        int labelSW  = (int)(rawW * labelScale);
        int labelSH  = (int)(rawH * labelScale);
        int labelPad = 3;
        int labelX   = modSX;
        // The label box sits above the mod: text height plus padding on both sides plus a 2-pixel
        // gap. For example, labelSH=9 with a padding of 3 gives labelY = modSY - 17.
        int labelY   = modSY - labelSH - labelPad * 2 - 2;
        RenderUtil.drawRect(labelX, labelY, labelSW + labelPad * 2, labelSH + labelPad * 2, COL_MOD_NAME_BG);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(labelX + labelPad, labelY + labelPad, 0);
        GlStateManager.func_179152_a(labelScale, labelScale, 1f);
        Minecraft.func_71410_x().field_71466_p.func_78276_b(name, 0, 0, COL_MOD_NAME_TEXT);
        GlStateManager.func_179121_F();

        // Corner handles when selected
        if (isSelected) drawHandles(modSX, modSY, modSW, modSH);
    }

    private void drawDashedRect(int x, int y, int w, int h, int color) {
        // Dashes are 6 pixels on and 4 off, with a period of 10. Math.min clips the last dash at
        // the edge; for example, w=25 gives dashes at offsets 0, 10 and 20 with widths 6, 6 and 5.
        int dash = 6, gap = 4, step = dash + gap, thick = 1;
        // top + bottom
        for (int xi = x; xi < x + w; xi += step) {
            int segW = Math.min(dash, x + w - xi);
            RenderUtil.drawRect(xi, y,           segW, thick, color);
            RenderUtil.drawRect(xi, y + h - thick, segW, thick, color);
        }
        // left + right
        for (int yi = y; yi < y + h; yi += step) {
            int segH = Math.min(dash, y + h - yi);
            RenderUtil.drawRect(x,           yi, thick, segH, color);
            RenderUtil.drawRect(x + w - thick, yi, thick, segH, color);
        }
    }

    private void drawHandles(int modSX, int modSY, int modSW, int modSH) {
        // Each handle is an 8-pixel square centred on a corner, so half of it lies outside the
        // mod. getHandleAt uses the same size and corner order.
        int hs = 8; // handle size
        int[][] corners = {
                {modSX,           modSY},           // top-left
                {modSX + modSW,   modSY},           // top-right
                {modSX,           modSY + modSH},   // bottom-left
                {modSX + modSW,   modSY + modSH}    // bottom-right
        };
        for (int[] c : corners) {
            RenderUtil.drawRect(c[0] - hs / 2, c[1] - hs / 2, hs, hs, COL_HANDLE);
        }
    }

    private void drawToolbar(int sw, int sh) {
        tbSW = ScaleManager.scaleW(TOOLBAR_W);
        tbSH = ScaleManager.scaleH(TOOLBAR_H);
        // The bar is centred horizontally, and its top sits at the scaled TOOLBAR_Y offset.
        tbX  = (sw - tbSW) / 2;
        tbY  = ScaleManager.scaleY(TOOLBAR_Y);

        // The corner radius of 12 design units is scaled by the smaller factor, so the corners
        // stay round rather than stretched.
        int tbRadius = (int)(12.0 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        RenderUtil.drawRoundedRect(tbX, tbY, tbSW, tbSH, tbRadius, 0x1AFFFFFF);
        RenderUtil.drawRoundedRectOutline(tbX, tbY, tbSW, tbSH, tbRadius, 0x14FFFFFF, 1);

        btnSW = ScaleManager.scaleW(BTN_W);
        btnSH = ScaleManager.scaleH(BTN_H);
        int   bGap = ScaleManager.scaleW(BTN_GAP);
        int totalBtnW = btnSW * 3 + bGap * 2;
        int btnStartX = tbX + (tbSW - totalBtnW) / 2;
        // Buttons are centred vertically in the bar, and the whole row of three is centred
        // horizontally through btnStartX.
        btnBY = tbY + (tbSH - btnSH) / 2;

        btnGridX     = btnStartX;
        btnResetAllX = btnStartX + btnSW + bGap;
        // The third button starts two button widths and two gaps after the first.
        btnSaveX     = btnStartX + (btnSW + bGap) * 2;

        // The label and the cyan tint of the grid button both reflect the current grid state,
        // which the next click on it toggles.
        String gridLabel = gridEnabled ? I18n.func_135052_a("eriapi.overlay.grid_on", new Object[0]) : I18n.func_135052_a("eriapi.overlay.grid_off", new Object[0]);
        drawToolbarButton(btnGridX,     btnBY, btnSW, btnSH, gridLabel,
                gridEnabled ? Colors.withAlpha(COL_CYAN, 0x3C) : 0x20FFFFFF, 0xFFFFFFFF);
        drawToolbarButton(btnResetAllX, btnBY, btnSW, btnSH, I18n.func_135052_a("eriapi.overlay.reset_all", new Object[0]),
                0x20FFFFFF, 0xFFFF8888);
        drawToolbarButton(btnSaveX,     btnBY, btnSW, btnSH, I18n.func_135052_a("eriapi.overlay.save_close", new Object[0]),
                Colors.withAlpha(COL_CYAN, 0x32), COL_CYAN);
    }

    private void drawToolbarButton(int x, int y, int w, int h, String text, int bgColor, int textColor) {
        int radius = (int)(8.0 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        RenderUtil.drawRoundedRect(x, y, w, h, radius, bgColor);
        RenderUtil.drawRoundedRectOutline(x, y, w, h, radius, 0x20FFFFFF, 1);
        // The text top is offset by half the spare height, so the text sits vertically centred in
        // the button.
        RenderUtil.drawScaledCenteredText(text, x, y + (h - RenderUtil.getScaledTextHeight()) / 2, w, textColor);
    }

    /**
     * This geometry must match handleContextMenuClick: two items, each MENU_ITEM_H tall, stacked
     * from the menu corner, so the whole box is two items high.
     */
    private void drawContextMenu() {
        int mW   = ScaleManager.scaleW(MENU_W);
        int mItemH = ScaleManager.scaleH(MENU_ITEM_H);
        int mH   = mItemH * 2;
        int mX   = menuScreenX;
        int mY   = menuScreenY;

        int radius = (int)(6.0 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
        RenderUtil.drawRoundedRect(mX, mY, mW, mH, radius, 0xEE151520);
        RenderUtil.drawRoundedRectOutline(mX, mY, mW, mH, radius, 0xFF444466, 1);

        // Hover uses the position stored on this frame because the menu is drawn without mouse
        // arguments.
        boolean hov1 = isMouseInRect(lastMouseX, lastMouseY, mX, mY, mW, mItemH);
        if (hov1) RenderUtil.drawRect(mX + 1, mY, mW - 2, mItemH, 0xFF334466);
        RenderUtil.drawScaledText(I18n.func_135052_a("eriapi.overlay.reset_position", new Object[0]), mX + ScaleManager.scaleW(10), mY + (mItemH - RenderUtil.getScaledTextHeight()) / 2, 0xFFFFFFFF);

        boolean hov2 = isMouseInRect(lastMouseX, lastMouseY, mX, mY + mItemH, mW, mItemH);
        if (hov2) RenderUtil.drawRect(mX + 1, mY + mItemH, mW - 2, mItemH, 0xFF334466);
        RenderUtil.drawScaledText(I18n.func_135052_a("eriapi.overlay.reset_size", new Object[0]), mX + ScaleManager.scaleW(10), mY + mItemH + (mItemH - RenderUtil.getScaledTextHeight()) / 2, 0xFFFFFFFF);
    }

    // ─── Input ────────────────────────────────────────────────────────────────

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // An open menu takes every left click: either an item runs, or a click outside closes the
        // menu and nothing else happens. A right click while the menu is open falls through to the
        // code below.
        if (menuVisible && mouseButton == 0) {
            if (handleContextMenuClick(mouseX, mouseY)) return;
            menuVisible = false; return;
        }

        // Toolbar clicks come before mod hits, so a mod lying under the bar cannot be picked
        // through it.
        if (mouseButton == 0 && isMouseInRect(mouseX, mouseY, tbX, tbY, tbSW, tbSH)) {
            handleToolbarClick(mouseX, mouseY); return;
        }

        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();

        if (mouseButton == 0) {
            // Check the handles of the selected mod first
            if (selectedMod != null) {
                // Handles are tested before mod bodies because half of each handle overlaps the
                // mod; otherwise a click on a corner would start a move instead of a resize.
                int hi = getHandleAt(mouseX, mouseY, selectedMod, sw, sh);
                if (hi >= 0) {
                    draggingHandle    = true;
                    draggingHandleIdx = hi;
                    dragStartMouseX   = mouseX;
                    dragStartMouseY   = mouseY;
                    // Only the starting scale and press point are kept; the scale formula works
                    // from vertical movement alone.
                    dragStartScale    = selectedMod.getScale();
                    return;
                }
            }
            // Then the mod under the cursor
            OverlayMod clicked = getModAt(mouseX, mouseY, sw, sh);
            // Selecting a mod also starts dragging it at once and closes any menu.
            if (clicked != null) {
                selectedMod     = clicked;
                draggingMod     = true;
                menuVisible     = false;
                dragStartMouseX = mouseX;
                dragStartMouseY = mouseY;
                dragStartPosX   = clicked.getPosXPercent();
                dragStartPosY   = clicked.getPosYPercent();
            } else {
                // A left click on empty space clears the selection, which also removes the handles
                // and the centre guides.
                selectedMod  = null;
                menuVisible  = false;
            }
        } else if (mouseButton == 1 && selectedMod != null) {
            OverlayMod rmod = getModAt(mouseX, mouseY, sw, sh);
            // The menu opens only when the topmost mod under the cursor is the selected one; a
            // right click on an overlapping mod drawn above it does nothing.
            if (rmod == selectedMod) {
                menuScreenX = mouseX; menuScreenY = mouseY;
                menuVisible = true;
            }
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        // Any button release ends both kinds of drag, whichever button was pressed.
        draggingMod    = false;
        draggingHandle = false;
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();

        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();
        // The raw LWJGL mouse position is converted into the screen's coordinates; Y is flipped
        // because LWJGL counts upward from the bottom of the window.
        int mx = Mouse.getX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int my = this.field_146295_m - Mouse.getY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;

        if (draggingMod && selectedMod != null && Mouse.isButtonDown(0)) {
            // The mouse delta is turned into screen fractions and added to the start percents. For
            // example, moving 40 pixels right on a 400-pixel screen adds 0.1 to dragStartPosX.
            float dx = (float)(mx - dragStartMouseX) / sw;
            float dy = (float)(my - dragStartMouseY) / sh;
            float newX = dragStartPosX + dx;
            float newY = dragStartPosY + dy;

            // Grid snap
            if (gridEnabled) {
                // This rounds to the nearest 5% step. For example, 0.37 / 0.05 = 7.4, which rounds
                // to 7 and gives 0.35.
                newX = Math.round(newX / SNAP_STEP) * SNAP_STEP;
                newY = Math.round(newY / SNAP_STEP) * SNAP_STEP;
            }

            // Keep the mod inside the screen
            int modSW = (int)(ScaleManager.scaleW(selectedMod.getDesignWidth()) * selectedMod.getScale());
            int modSH = (int)(ScaleManager.scaleH(selectedMod.getDesignHeight()) * selectedMod.getScale());
            // maxX keeps the right edge on screen; a 100-pixel mod on a 400-pixel screen gives
            // 0.75. If the mod is wider than the screen, maxX is negative and the clamp pins the
            // position at 0.
            float maxX = 1f - (float)modSW / sw;
            float maxY = 1f - (float)modSH / sh;
            newX = Math.max(0f, Math.min(maxX, newX));
            newY = Math.max(0f, Math.min(maxY, newY));

            // Snap to the screen centre
            float modCX = newX + modSW / (2f * sw);
            float modCY = newY + modSH / (2f * sh);
            // Centre snapping runs after the grid and the clamp, so within the 1% window it
            // overrides the grid position.
            if (Math.abs(modCX - 0.5f) < CENTER_SNAP) newX = 0.5f - modSW / (2f * sw);
            if (Math.abs(modCY - 0.5f) < CENTER_SNAP) newY = 0.5f - modSH / (2f * sh);

            // The new position is written through the manager, and the next frame draws the mod
            // from the stored percents.
            OverlayModManager.getInstance().setPosition(selectedMod.getId(), newX, newY);
        }

        if (draggingHandle && selectedMod != null && Mouse.isButtonDown(0)) {
            // Scale follows the vertical mouse movement
            float dy = (float)(my - dragStartMouseY) / sh;
            // Moving the mouse down grows the mod and moving it up shrinks it, whatever corner is
            // dragged. For example, 30 pixels down on a 300-pixel-high screen gives dy = 0.1,
            // which adds 0.2 to the start scale.
            float newScale = dragStartScale + dy * 2f;
            // The result is clamped to the mod's own minimum and maximum scale before it is
            // stored.
            newScale = Math.max(selectedMod.getMinScale(), Math.min(selectedMod.getMaxScale(), newScale));
            OverlayModManager.getInstance().setScale(selectedMod.getId(), newScale);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Only Escape is handled here: it saves the configuration and passes a new
        // GuiOverlayManager to func_147108_a. Every other key is ignored.
        if (keyCode == org.lwjgl.input.Keyboard.KEY_ESCAPE) {
            OverlayModManager.getInstance().saveConfig();
            Minecraft.func_71410_x().func_147108_a(new GuiOverlayManager());
        }
    }

    @Override
    public void func_146281_b() {
        // Saving here as well covers ways of leaving the screen other than Escape or the save
        // button.
        super.func_146281_b();
        // Save whenever the screen is closed
        OverlayModManager.getInstance().saveConfig();
    }

    @Override public boolean func_73868_f() { return false; }

    // ─── Helper ───────────────────────────────────────────────────────────────

    private boolean isMouseInRect(int mx, int my, int rx, int ry, int rw, int rh) {
        // The rectangle is half-open, so a point on the right or bottom edge is outside, and a
        // rectangle of zero width or height matches nothing.
        return mx >= rx && mx < rx + rw && my >= ry && my < ry + rh;
    }

    /**
     * This returns 0 to 3 in top-left, top-right, bottom-left, bottom-right order, or -1 if no
     * handle is hit. On a very small mod the handles can overlap, and the lowest index wins.
     */
    private int getHandleAt(int mx, int my, OverlayMod mod, int sw, int sh) {
        int modSW = (int)(ScaleManager.scaleW(mod.getDesignWidth()) * mod.getScale());
        int modSH = (int)(ScaleManager.scaleH(mod.getDesignHeight()) * mod.getScale());
        int modSX = (int)(mod.getPosXPercent() * sw);
        int modSY = (int)(mod.getPosYPercent() * sh);
        int hs    = 8; // same size as the drawn handles
        int[][] handles = {
                {modSX - hs / 2,         modSY - hs / 2},
                {modSX + modSW - hs / 2, modSY - hs / 2},
                {modSX - hs / 2,         modSY + modSH - hs / 2},
                {modSX + modSW - hs / 2, modSY + modSH - hs / 2}
        };
        for (int i = 0; i < handles.length; i++) {
            if (isMouseInRect(mx, my, handles[i][0], handles[i][1], hs, hs)) return i;
        }
        return -1;
    }

    private OverlayMod getModAt(int mx, int my, int sw, int sh) {
        // The last matching mod (drawn on top) wins
        OverlayMod result = null;
        // Every enabled mod is tested and the last match is kept, which mirrors the draw order in
        // the render loop.
        for (OverlayMod mod : OverlayModManager.getInstance().getAll()) {
            if (!mod.isEnabled()) continue;
            int modSW = (int)(ScaleManager.scaleW(mod.getDesignWidth()) * mod.getScale());
            int modSH = (int)(ScaleManager.scaleH(mod.getDesignHeight()) * mod.getScale());
            int modSX = (int)(mod.getPosXPercent() * sw);
            int modSY = (int)(mod.getPosYPercent() * sh);
            if (isMouseInRect(mx, my, modSX, modSY, modSW, modSH)) result = mod;
        }
        return result;
    }

    private void handleToolbarClick(int mx, int my) {
        // The buttons are tested in order; a click in the gaps between them is still taken by the
        // toolbar and does nothing.
        if (isMouseInRect(mx, my, btnGridX, btnBY, btnSW, btnSH)) {
            gridEnabled = !gridEnabled;
        } else if (isMouseInRect(mx, my, btnResetAllX, btnBY, btnSW, btnSH)) {
            // Resetting every mod leaves the current selection in place, and the next frame draws
            // the mods from their reset values.
            OverlayModManager.getInstance().resetAll();
        } else if (isMouseInRect(mx, my, btnSaveX, btnBY, btnSW, btnSH)) {
            OverlayModManager.getInstance().saveConfig();
            Minecraft.func_71410_x().func_147108_a(new GuiOverlayManager());
        }
    }

    /**
     * The method returns true when the click lands inside the menu box and has been handled. It
     * returns false otherwise, and the caller then closes the menu.
     */
    private boolean handleContextMenuClick(int mx, int my) {
        int mW     = ScaleManager.scaleW(MENU_W);
        int mItemH = ScaleManager.scaleH(MENU_ITEM_H);
        int mH     = mItemH * 2;
        if (!isMouseInRect(mx, my, menuScreenX, menuScreenY, mW, mH)) return false;

        if (selectedMod == null) { menuVisible = false; return true; }

        // The top item resets the position through the manager, and the bottom item resets the
        // size by setting the scale to 1.0.
        if (isMouseInRect(mx, my, menuScreenX, menuScreenY, mW, mItemH)) {
            OverlayModManager.getInstance().resetPosition(selectedMod.getId());
        } else if (isMouseInRect(mx, my, menuScreenX, menuScreenY + mItemH, mW, mItemH)) {
            OverlayModManager.getInstance().setScale(selectedMod.getId(), 1.0f);
        }
        // The menu closes after any click inside it, including a click on its 1-pixel border strip
        // outside the highlighted items.
        menuVisible = false;
        return true;
    }
}
