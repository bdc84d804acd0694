/*
 * Draws one item stack centred and scaled inside a component box, optionally with its stack count
 * and a hover tooltip. render fits the item to the smaller side of the box and draws it at the
 * origin after the position and scale state calls. When the mouse is inside the bounds, render
 * stores the stack and mouse position in static fields. renderDeferredTooltip later reads and
 * clears those fields, so it has to be called after every component has rendered for the tooltip
 * to land on top. Only the last hovered renderer in a frame is kept.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.client.config.GuiUtils;

public class ItemStackRenderer extends Component {

    /**
     * Edge length in pixels of the item before scaling; render divides the box size by it to get
     * the scale factor.
     */
    private static final int NATIVE_SIZE = 16;

    private ItemStack stack;
    private boolean showTooltip = true;
    private boolean showCount = true;
    /**
     * Multiplies the fitted scale; scale() keeps it at 0.01 or above.
     */
    private float extraScale = 1.0f;

    /**
     * The single size sets both width and height, so the box starts square; originalSize can make
     * it rectangular, and render then fits to the smaller side.
     */
    public ItemStackRenderer(int x, int y, int size, ItemStack stack) {
        this.originalX = x;
        this.originalY = y;
        this.originalWidth = size;
        this.originalHeight = size;
        this.stack = stack;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!this.isVisible()) return;
        // A null stack, or one rejected by the func_190926_b check, draws nothing and queues no
        // tooltip.
        if (this.stack == null || this.stack.func_190926_b()) return;

        float eo = this.getEffectiveOpacity();
        // A fully transparent component returns here too, so an invisible item never queues a
        // tooltip.
        if (eo <= 0) return;

        int sx = this.getX();
        int sy = this.getY();
        int sw = this.getWidth();
        int sh = this.getHeight();

        // Scaling proportionnel — s'aligne sur la plus petite dimension pour que ça rentre toujours
        float scaleToNative = (float) Math.min(sw, sh) / NATIVE_SIZE * extraScale;
        // Centres the scaled item in the box. For a 40x24 box with extraScale 1, the scale is
        // 24/16 = 1.5 and the item spans 24 px, so drawX = sx + 8 and drawY = sy. With extraScale
        // above 1 the offsets go negative and the item spills evenly past the box.
        int drawX = sx + (sw - (int)(NATIVE_SIZE * scaleToNative)) / 2;
        int drawY = sy + (sh - (int)(NATIVE_SIZE * scaleToNative)) / 2;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(drawX, drawY, 0);
        GlStateManager.func_179152_a(scaleToNative, scaleToNative, scaleToNative);

        // Applique l'opacité sur l'item rendu
        if (eo < 1.0f) {
            GlStateManager.func_179147_l();
            GlStateManager.func_179131_c(1f, 1f, 1f, eo);
        }

        RenderHelper.func_74520_c();
        GlStateManager.func_179097_i();

        RenderItem renderItem = Minecraft.func_71410_x().func_175599_af();
        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;

        // Drawn at 0,0 because drawX, drawY and scaleToNative were given to the state calls above.
        // The count overlay uses the same origin, so it stays aligned with the item.
        renderItem.func_180450_b(this.stack, 0, 0);
        
        if (this.showCount) {
            renderItem.func_180453_a(fontRenderer, this.stack, 0, 0, null);
        }

        GlStateManager.func_179126_j();
        RenderHelper.func_74518_a();

        // Alpha is restored only in the case where it was lowered, so an opaque render leaves the
        // colour state untouched.
        if (eo < 1.0f) {
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
            GlStateManager.func_179084_k();
        }

        GlStateManager.func_179121_F();

        // Tooltip différé : dessiné plus tard par renderDeferredTooltip()
        // pour passer au-dessus des autres composants.
        if (this.showTooltip && this.isInsideBounds(mouseX, mouseY)) {
            // These are static, so a later hovered renderer in the same frame overwrites an
            // earlier one; the value stays until renderDeferredTooltip consumes it.
            pendingTooltipStack = this.stack;
            pendingTooltipX = mouseX;
            pendingTooltipY = mouseY;
        }
    }

    // ── Tooltip différé ──────────────────────────────────────────────────────

    private static ItemStack pendingTooltipStack = null;
    /**
     * Mouse coordinates captured at hover time, used as the tooltip anchor.
     */
    private static int pendingTooltipX = 0;
    private static int pendingTooltipY = 0;

    /**
     * Dessine le tooltip mis en attente par {@link #render} (si un ItemStackRenderer
     * était survolé), puis vide l'attente.
     *
     * Si le scissor est actif, on le désactive explicitement via
     * {@code glIsEnabled(GL_SCISSOR_TEST)} avant l'appel, puis on le restaure après.
     */
    public static void renderDeferredTooltip() {
        if (pendingTooltipStack == null || pendingTooltipStack.func_190926_b()) return;

        ItemStack s = pendingTooltipStack;
        int mx = pendingTooltipX;
        int my = pendingTooltipY;
        // The pending stack is cleared before the early returns below, so a queued tooltip is
        // drawn at most once, even when no screen is open or the lines are empty.
        pendingTooltipStack = null;

        Minecraft mc = Minecraft.func_71410_x();
        // Aucun écran ouvert : rien à dessiner.
        if (mc.field_71462_r == null) return;

        // ADVANCED flags are requested when field_82882_x of the game settings is true, NORMAL
        // otherwise.
        List<String> lines = s.func_82840_a(
                mc.field_71439_g,
                mc.field_71474_y.field_82882_x ? ITooltipFlag.TooltipFlags.ADVANCED : ITooltipFlag.TooltipFlags.NORMAL);
        if (lines.isEmpty()) return;

        // Tout le texte en gris sauf la 1re ligne (nom de l'item)
        for (int i = 1; i < lines.size(); i++)
            lines.set(i, TextFormatting.GRAY + lines.get(i));

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0, 0, 500);

        // Scissor actif : le tooltip serait clippé. On le désactive
        // temporairement puis on restaure.
        boolean scissorWasEnabled = org.lwjgl.opengl.GL11.glIsEnabled(org.lwjgl.opengl.GL11.GL_SCISSOR_TEST);
        if (scissorWasEnabled) {
            org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_SCISSOR_TEST);
        }

        GuiUtils.drawHoveringText(lines, mx, my, mc.field_71462_r.field_146294_l,
                mc.field_71462_r.field_146295_m, -1, mc.field_71466_p);

        if (scissorWasEnabled) {
            org.lwjgl.opengl.GL11.glEnable(org.lwjgl.opengl.GL11.GL_SCISSOR_TEST);
        }

        GlStateManager.func_179121_F();
    }

    // Rendu immédiat du tooltip (non différé).
    private void renderTooltip(int mouseX, int mouseY) {
        // Works like the deferred path but draws at once with this.stack, so the stack must be
        // non-null. It also brackets the drawing with func_179097_i and func_179126_j.
        Minecraft mc = Minecraft.func_71410_x();
        // Aucun écran ouvert : rien à dessiner.
        if (mc.field_71462_r == null) return;
        List<String> lines = this.stack.func_82840_a(
                mc.field_71439_g,
                mc.field_71474_y.field_82882_x ? ITooltipFlag.TooltipFlags.ADVANCED : ITooltipFlag.TooltipFlags.NORMAL);
        if (lines.isEmpty()) return;

        for (int i = 1; i < lines.size(); i++)
            lines.set(i, TextFormatting.GRAY + lines.get(i));

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0, 0, 500);
        GlStateManager.func_179097_i();

        // Scissor actif : le tooltip serait clippé. On le désactive
        // temporairement puis on restaure.
        boolean scissorWasEnabled = org.lwjgl.opengl.GL11.glIsEnabled(org.lwjgl.opengl.GL11.GL_SCISSOR_TEST);
        if (scissorWasEnabled) {
            org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_SCISSOR_TEST);
        }

        GuiUtils.drawHoveringText(lines, mouseX, mouseY, mc.field_71462_r.field_146294_l,
                mc.field_71462_r.field_146295_m, -1, mc.field_71466_p);

        if (scissorWasEnabled) {
            org.lwjgl.opengl.GL11.glEnable(org.lwjgl.opengl.GL11.GL_SCISSOR_TEST);
        }

        GlStateManager.func_179126_j();
        GlStateManager.func_179121_F();
    }

    // ── Setters fluides ───────────────────────────────────────────────────────

    public ItemStackRenderer setStack(ItemStack stack) { this.stack = stack; return this; }
    public ItemStackRenderer showTooltip(boolean showTooltip) { this.showTooltip = showTooltip; return this; }
    public ItemStackRenderer showCount(boolean showCount) { this.showCount = showCount; return this; }
    /**
     * The clamp keeps the factor used in render above zero even for zero or negative input.
     */
    public ItemStackRenderer scale(float scale) { this.extraScale = Math.max(0.01f, scale); return this; }

    // ── Setters base ──────────────────────────────────────────────────────────

    @Override public ItemStackRenderer originalPos(int x, int y) { super.originalPos(x, y); return this; }
    @Override public ItemStackRenderer originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public ItemStackRenderer visible(boolean v) { super.visible(v); return this; }
    @Override public ItemStackRenderer enabled(boolean e) { super.enabled(e); return this; }

    // ── Getters ───────────────────────────────────────────────────────────────

    public ItemStack getStack() { return stack; }
    public boolean isShowTooltip() { return showTooltip; }
    public boolean isShowCount() { return showCount; }
    public float getExtraScale() { return extraScale; }
}
