package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.InteractiveComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Individual item slot with full drag-drop support.
 * <p>
 * Drag modes:
 * <ul>
 *   <li>{@code interactive(true)} — local drag: items are distributed between client slots</li>
 *   <li>{@code serverOnly(true)} — server drag: actions sent via {@link ServerDragCallback},
 *       the server decides what moves where, client applies visual preview only</li>
 * </ul>
 */
@SideOnly(Side.CLIENT)
public class ItemSlot extends InteractiveComponent {

    // ======== Cursor State (shared across all slots) ========
    private static ItemStack cursorStack = ItemStack.field_190927_a;
    private static int dragButton = -1;
    private static boolean dragActivated = false;
    private static ItemStack dragOriginalCursor = ItemStack.field_190927_a;
    private static final List<ItemSlot> dragSlots = new ArrayList<>();
    private static final List<ItemStack> dragOriginalStacks = new ArrayList<>();
    private static ItemSlot dragOriginSlot = null;
    private static int pendingButton = -1;
    private static ItemSlot pendingSlot = null;
    private static long lastClickTime = 0;
    private static String lastClickSlotId = "";
    private static int lastClickButton = -1;
    private static boolean mouseIsDown = false;

    // ======== Server Drag State ========
    private static boolean serverDragPending = false;
    private static int serverDragButton = -1;
    private static final List<String> serverDragTargets = new ArrayList<>();
    /** Parallel list: ItemSlot references for visual redistribution during drag. */
    private static final List<ItemSlot> serverDragSlotRefs = new ArrayList<>();
    /** Parallel list: original stacks for visual redistribution. */
    private static final List<ItemStack> serverDragOriginalStacks = new ArrayList<>();
    private static ItemStack serverDragCursorSnapshot = ItemStack.field_190927_a;
    private static ItemSlot serverPendingClickSlot = null;
    private static ServerDragCallback serverDragCallback = null;

    /**
     * Set the callback used when a server-side drag ends.
     */
    public static void setServerDragCallback(ServerDragCallback cb) {
        serverDragCallback = cb;
    }

    // ======== Instance State ========
    private ItemStack stack = ItemStack.field_190927_a;
    private boolean interactive = true;
    private boolean takeOnly = false;
    private boolean serverOnly = false;
    private Predicate<ItemStack> filter;
    private String slotId = "";

    private SlotAction onSlotChanged;
    private SlotAction onShiftClick;
    private SlotAction onRightClick;
    private ClickAction onAnyClick;
    private DoubleClickAction onDoubleClick;

    private int bgColor = 0x20FFFFFF;
    private int hoverColor = 0x40FFFFFF;
    private int borderCol = 0x15FFFFFF;
    private int cornerRad = 4;

    // ======== Callback Interfaces ========

    public interface SlotAction {
        void onAction(ItemSlot slot, ItemStack stack);
    }

    public interface ClickAction {
        /**
         * @param slot   the clicked slot
         * @param button 0=left, 1=right, 2=shift-click
         */
        void onClick(ItemSlot slot, int button);
    }

    public interface DoubleClickAction {
        /**
         * @param slot      the clicked slot
         * @param clickType 0=left, 3=shift+left
         */
        void onDoubleClick(ItemSlot slot, int clickType);
    }

    /**
     * Server-side drag callback.
     * Called when the player drags items over multiple serverOnly slots.
     *
     * @param button        0=left (distribute evenly), 1=right (drop 1 per slot)
     * @param targetSlotIds ordered list of slot IDs the drag passed over
     */
    public interface ServerDragCallback {
        void onDrag(int button, List<String> targetSlotIds);
    }

    // ======== Builder ========

    public ItemSlot(ItemStack stack) { this.stack = stack != null ? stack : ItemStack.field_190927_a; }
    public ItemSlot() {}

    public ItemSlot stack(ItemStack s) { this.stack = s != null ? s : ItemStack.field_190927_a; return this; }

    /** Enable/disable local inventory interaction. Default: true. */
    public ItemSlot interactive(boolean b) { this.interactive = b; return this; }

    /**
     * Output-only slot: clicking takes the full stack. No placing.
     */
    public ItemSlot takeOnly(boolean b) { this.takeOnly = b; return this; }

    /**
     * Server-controlled drag mode.
     * When true, drag actions are sent to the server via {@link ServerDragCallback}
     * instead of being applied locally between client slots.
     * The client applies a visual preview only.
     */
    public ItemSlot serverOnly(boolean b) { this.serverOnly = b; this.interactive = true; return this; }

    /**
     * Slot identifier used in server-side operations.
     * Required when using {@link #serverOnly(boolean)}.
     */
    public ItemSlot slotId(String id) { this.slotId = id != null ? id : ""; return this; }

    /** Accept filter for cursor items. */
    public ItemSlot filter(Predicate<ItemStack> f) { this.filter = f; return this; }

    /** Background color when not hovered. Default: 0x20FFFFFF. */
    public ItemSlot bgColor(int c) { this.bgColor = c; return this; }

    /** Background color when hovered. Default: 0x40FFFFFF. */
    public ItemSlot hoverColor(int c) { this.hoverColor = c; return this; }

    /** Border color. Default: 0x15FFFFFF. */
    public ItemSlot slotBorderColor(int c) { this.borderCol = c; return this; }
    public ItemSlot cornerRadius(int r) { this.cornerRad = r; return this; }

    // ======== Callbacks ========

    /** Called when slot content changes. */
    public ItemSlot onSlotChanged(SlotAction a) { this.onSlotChanged = a; return this; }

    /** Called on shift-click. */
    public ItemSlot onShiftClick(SlotAction a) { this.onShiftClick = a; return this; }

    public ItemSlot onRightClick(SlotAction a) { this.onRightClick = a; return this; }

    /** Called on single clicks of server-only slots with the button value. */
    public ItemSlot onAnyClick(ClickAction a) { this.onAnyClick = a; return this; }

    /** Called on double-click of a server-only slot. */
    public ItemSlot onDoubleClick(DoubleClickAction a) { this.onDoubleClick = a; return this; }

    // ======== Overrides ========

    @Override
    public ItemSlot originalPos(int x, int y) { super.originalPos(x, y); return this; }

    @Override
    public ItemSlot originalSize(int w, int h) { super.originalSize(w, h); return this; }

    @Override
    public ItemSlot visible(boolean v) { super.visible(v); return this; }

    @Override
    public ItemSlot enabled(boolean e) { super.enabled(e); return this; }

    // ======== Getters ========

    public ItemStack getStack() { return stack; }
    public static ItemStack getCursorStack() { return cursorStack; }
    public static void setCursorStack(ItemStack s) { cursorStack = s != null ? s : ItemStack.field_190927_a; }

    /**
     * Full reset of all drag/cursor state.
     * Call this when closing the screen.
     */
    public static void clearCursor() {
        cursorStack = ItemStack.field_190927_a;
        dragButton = -1;
        dragActivated = false;
        dragSlots.clear();
        dragOriginalStacks.clear();
        dragOriginSlot = null;
        dragOriginalCursor = ItemStack.field_190927_a;
        pendingButton = -1;
        pendingSlot = null;
        serverDragPending = false;
        serverDragButton = -1;
        serverDragTargets.clear();
        serverDragSlotRefs.clear();
        serverDragOriginalStacks.clear();
        serverDragCursorSnapshot = ItemStack.field_190927_a;
        serverPendingClickSlot = null;
        mouseIsDown = false;
        lastClickTime = 0;
        lastClickSlotId = "";
        lastClickButton = -1;
    }

    // ======== Rendering ========

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        updateHover(mouseX, mouseY);

        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();
        if (sw <= 0 || sh <= 0) return;

        boolean hov = isHovered() && interactive;
        // The corner radius scales with the smaller of the two GUI scale factors, so corners stay
        // round when the axes scale differently.
        int scaledRad = (int)(cornerRad * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));

        // Background
        int bg = applyOpacity(hov ? hoverColor : bgColor);
        if (scaledRad > 0) RenderUtil.drawRoundedRect(sx, sy, sw, sh, scaledRad, bg);
        else RenderUtil.drawRect(sx, sy, sw, sh, bg);

        // Border
        if (borderCol != 0) {
            int bc = applyOpacity(borderCol);
            if (scaledRad > 0) RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, scaledRad, bc, 1);
            else RenderUtil.drawRectOutline(sx, sy, sw, sh, bc, 1);
        }

        // Item
        if (!stack.func_190926_b()) {
            renderScaledItem(stack, sx, sy, sw, sh);
        }
    }

    @Override
    public String getTooltipText() {
        // If a tooltip text was set, use it
        if (tooltipText != null) return tooltipText;
        // Otherwise show item name as tooltip (like vanilla Minecraft)
        // But only if the cursor is empty (no drag in progress)
        if (!stack.func_190926_b() && cursorStack.func_190926_b()) {
            return stack.func_82833_r();
        }
        return null;
    }

    private static void renderScaledItem(ItemStack stack, int x, int y, int w, int h) {
        Minecraft mc = Minecraft.func_71410_x();
        // The padding is a tenth of the shorter side, at least 1, and the item's 16-pixel model is
        // scaled to fill what is left, e.g. a 20x20 slot gives pad 2 and scale 1.0.
        int pad = Math.max(1, Math.min(w, h) / 10);
        float scaleF = Math.min(w - pad * 2, h - pad * 2) / 16.0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x + pad, y + pad, 0);
        GlStateManager.func_179152_a(scaleF, scaleF, 1.0f);
        GlStateManager.func_179126_j();
        RenderHelper.func_74520_c();
        mc.func_175599_af().func_180450_b(stack, 0, 0);
        mc.func_175599_af().func_180453_a(mc.field_71466_p, stack, 0, 0, null);
        RenderHelper.func_74518_a();
        GlStateManager.func_179097_i();
        GlStateManager.func_179121_F();
    }

    /**
     * Render the item on the cursor. Call once per frame at the END of all rendering.
     */
    public static void renderCursorItem(int mouseX, int mouseY) {
        if (cursorStack.func_190926_b()) return;
        Minecraft mc = Minecraft.func_71410_x();
        GlStateManager.func_179094_E();
        // The cursor item is centred on the pointer and moved to depth 200 so it is drawn over
        // slot items.
        GlStateManager.func_179109_b(mouseX - 8, mouseY - 8, 200);
        GlStateManager.func_179126_j();
        RenderHelper.func_74520_c();
        mc.func_175599_af().func_180450_b(cursorStack, 0, 0);
        mc.func_175599_af().func_180453_a(mc.field_71466_p, cursorStack, 0, 0, null);
        RenderHelper.func_74518_a();
        GlStateManager.func_179097_i();
        GlStateManager.func_179121_F();
    }

    // ======== Interaction ========

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible() || !interactive) return false;
        if (!isInsideBounds(mouseX, mouseY)) return false;
        // While a button is held, more presses are consumed but ignored; mouseIsDown is only
        // cleared in onDragEnd or clearCursor.
        if (mouseIsDown) return true;
        mouseIsDown = true;

        // === Server Drag Mode ===
        if (serverOnly) {
            int btn = mouseButton;
            // With shift held, button 2 is recorded so the server callback can tell shift-clicks
            // from plain clicks.
            if (GuiScreen.func_146272_n()) btn = 2;
            // Nothing changes on press in server mode; onDragEnd decides at release whether this
            // was a click or a drag across slots.
            serverDragPending = true;
            serverDragButton = btn;
            serverPendingClickSlot = this;
            serverDragTargets.clear();
            serverDragSlotRefs.clear();
            serverDragOriginalStacks.clear();
            serverDragCursorSnapshot = ItemStack.field_190927_a;
            return true;
        }

        // === Take-Only Slot ===
        if (takeOnly) {
            // A take-only slot hands its stack to onSlotChanged and does not put it on the cursor;
            // a click on an empty slot is still consumed.
            if (!stack.func_190926_b()) {
                ItemStack taken = stack.func_77946_l();
                stack = ItemStack.field_190927_a;
                if (onSlotChanged != null) onSlotChanged.onAction(this, taken);
            }
            return true;
        }

        // === Shift-Click (non-server) ===
        if (GuiScreen.func_146272_n() && !stack.func_190926_b()) {
            if (onShiftClick != null) onShiftClick.onAction(this, stack);
            return true;
        }

        // === Normal Click (local) ===
        doClickAction(mouseButton);

        // Set up client-side drag if cursor has items after click
        if (!cursorStack.func_190926_b()) {
            pendingButton = mouseButton;
            pendingSlot = this;
            dragOriginSlot = this;
            dragActivated = false;
        }
        return true;
    }

    private void doClickAction(int mouseButton) {
        if (mouseButton == 0) { // Left click
            if (cursorStack.func_190926_b()) {
                if (!stack.func_190926_b()) {
                    cursorStack = stack.func_77946_l();
                    stack = ItemStack.field_190927_a;
                    if (onSlotChanged != null) onSlotChanged.onAction(this, cursorStack);
                }
            } else {
                if (filter != null && !filter.test(cursorStack)) return;
                if (stack.func_190926_b()) {
                    stack = cursorStack.func_77946_l();
                    cursorStack = ItemStack.field_190927_a;
                    if (onSlotChanged != null) onSlotChanged.onAction(this, stack);
                } else if (canMerge(stack, cursorStack)) {
                    int space = stack.func_77976_d() - stack.func_190916_E();
                    int toAdd = Math.min(cursorStack.func_190916_E(), space);
                    if (toAdd > 0) {
                        stack.func_190917_f(toAdd);
                        cursorStack.func_190918_g(toAdd);
                        if (cursorStack.func_190926_b()) cursorStack = ItemStack.field_190927_a;
                        if (onSlotChanged != null) onSlotChanged.onAction(this, stack);
                    }
                } else {
                    // Items that cannot merge swap places, so the slot takes the whole cursor
                    // stack and the cursor takes the old slot contents.
                    ItemStack temp = stack.func_77946_l();
                    stack = cursorStack.func_77946_l();
                    cursorStack = temp;
                    if (onSlotChanged != null) onSlotChanged.onAction(this, stack);
                }
            }
        } else if (mouseButton == 1) { // Right click
            if (cursorStack.func_190926_b()) {
                if (!stack.func_190926_b()) {
                    // Right-click on an empty cursor picks up the larger half, rounding up, e.g. 7
                    // in the slot puts 4 on the cursor and leaves 3.
                    int half = (stack.func_190916_E() + 1) / 2;
                    cursorStack = stack.func_77946_l();
                    cursorStack.func_190920_e(half);
                    stack.func_190918_g(half);
                    if (stack.func_190926_b()) stack = ItemStack.field_190927_a;
                    if (onSlotChanged != null) onSlotChanged.onAction(this, cursorStack);
                }
            } else {
                if (filter != null && !filter.test(cursorStack)) return;
                if (stack.func_190926_b()) {
                    stack = cursorStack.func_77946_l();
                    stack.func_190920_e(1);
                    cursorStack.func_190918_g(1);
                    if (cursorStack.func_190926_b()) cursorStack = ItemStack.field_190927_a;
                    if (onSlotChanged != null) onSlotChanged.onAction(this, stack);
                } else if (canMerge(stack, cursorStack) && stack.func_190916_E() < stack.func_77976_d()) {
                    stack.func_190917_f(1);
                    cursorStack.func_190918_g(1);
                    if (cursorStack.func_190926_b()) cursorStack = ItemStack.field_190927_a;
                    if (onSlotChanged != null) onSlotChanged.onAction(this, stack);
                }
            }
        }
    }

    // ======== Drag (called on mouse move) ========

    /**
     * Check if drag should include this slot. Called every mouse-move frame.
     */
    public void checkDragHover(int mouseX, int mouseY) {
        // === Server Drag Mode ===
        if (serverOnly) {
            if (!serverDragPending) return;
            // Slots without an id cannot be named to the server, so they never become drag
            // targets.
            if (slotId.isEmpty()) return;
            if (!isInsideBounds(mouseX, mouseY)) return;
            // Each slot id is a target at most once, so the list sent to the server has no
            // duplicates and keeps the order of first entry.
            if (serverDragTargets.contains(slotId)) return;

            // The cursor is copied when the first target slot is entered, so every later preview
            // splits the same starting stack and not the cursor that earlier previews already
            // reduced.
            if (serverDragCursorSnapshot.func_190926_b() && !cursorStack.func_190926_b()) {
                serverDragCursorSnapshot = cursorStack.func_77946_l();
            }
            // A drag with an empty cursor has nothing to spread, so no slot becomes a target and
            // the release counts as a single click.
            if (serverDragCursorSnapshot.func_190926_b()) return;

            if (!stack.func_190926_b() && !canMerge(stack, serverDragCursorSnapshot)) return;

            serverDragTargets.add(slotId);
            serverDragSlotRefs.add(this);
            serverDragOriginalStacks.add(stack.func_77946_l());

            redistributeServerDragPreview();
            return;
        }

        // === Local Client Drag ===
        if (pendingButton < 0 || !interactive || takeOnly) return;
        // Once the drag is active its preview may have emptied the cursor, so later slots are
        // checked against the stack held before the drag.
        ItemStack held = dragActivated ? dragOriginalCursor : cursorStack;
        if (held.func_190926_b()) return;
        if (!isInsideBounds(mouseX, mouseY)) return;
        // The origin slot is left out so that pressing and releasing on one slot stays a plain
        // click.
        if (this == dragOriginSlot) return;
        if (dragSlots.contains(this)) return;
        if (filter != null && !filter.test(held)) return;
        if (!stack.func_190926_b() && !canMerge(stack, held)) return;
        // A full stack has no room for any of the dragged items.
        if (!stack.func_190926_b() && stack.func_190916_E() >= stack.func_77976_d()) return;

        // Activate drag mode (first slot added that is different from origin)
        if (!dragActivated) {
            dragActivated = true;
            dragButton = pendingButton;
            dragOriginalCursor = cursorStack.func_77946_l();
        }

        dragSlots.add(this);
        dragOriginalStacks.add(stack.func_77946_l());
        redistributeDrag();
    }

    /**
     * Every call recomputes all drag slots from the snapshots taken before the drag, so adding a
     * slot spreads the items again instead of piling onto the earlier preview.
     */
    private static void redistributeDrag() {
        if (dragOriginalCursor.func_190926_b() || dragSlots.isEmpty()) return;
        int total = dragOriginalCursor.func_190916_E();
        int count = dragSlots.size();

        if (dragButton == 0) { // Left drag: distribute evenly
            // Left drag splits evenly and the remainder stays on the cursor, e.g. 10 items over 3
            // slots gives 3 each and 1 left on the cursor; what a slot has no room for stays on the
            // cursor too.
            int perSlot = total / count;
            int remainder = total - perSlot * count;

            for (int i = 0; i < count; i++) {
                ItemSlot slot = dragSlots.get(i);
                ItemStack orig = dragOriginalStacks.get(i);
                if (orig.func_190926_b()) {
                    ItemStack ns = dragOriginalCursor.func_77946_l();
                    ns.func_190920_e(perSlot);
                    slot.stack = ns;
                } else {
                    int added = Math.min(perSlot, orig.func_77976_d() - orig.func_190916_E());
                    slot.stack = orig.func_77946_l();
                    slot.stack.func_190917_f(added);
                    remainder += perSlot - added;
                }
            }
            cursorStack = dragOriginalCursor.func_77946_l();
            cursorStack.func_190920_e(remainder);
            if (cursorStack.func_190916_E() <= 0) cursorStack = ItemStack.field_190927_a;

        } else if (dragButton == 1) { // Right drag: drop 1 per slot
            // Right drag puts one item in each slot in the order they were entered until the
            // cursor runs out, e.g. 2 items over 3 slots fills the first two and the third gets
            // back its original stack.
            int used = Math.min(count, total);
            for (int i = 0; i < count; i++) {
                ItemSlot slot = dragSlots.get(i);
                ItemStack orig = dragOriginalStacks.get(i);
                if (i < used) {
                    if (orig.func_190926_b()) {
                        ItemStack ns = dragOriginalCursor.func_77946_l();
                        ns.func_190920_e(1);
                        slot.stack = ns;
                    } else {
                        slot.stack = orig.func_77946_l();
                        slot.stack.func_190917_f(1);
                    }
                } else {
                    slot.stack = orig.func_77946_l();
                }
            }
            cursorStack = dragOriginalCursor.func_77946_l();
            cursorStack.func_190920_e(total - used);
            if (cursorStack.func_190916_E() <= 0) cursorStack = ItemStack.field_190927_a;
        }
    }

    /**
     * Visual preview of server-side drag redistribution.
     * Mirrors what redistributeDrag() does for local drags,
     * but operates on the server-only slots tracked in serverDragSlotRefs.
     * Called every time a new slot is added to the server drag.
     */
    private static void redistributeServerDragPreview() {
        // Uses the same split as the local drag, but only as a preview; onDragEnd puts back the
        // original stacks and the cursor before the server is asked.
        if (serverDragCursorSnapshot.func_190926_b() || serverDragSlotRefs.isEmpty()) return;

        int total = serverDragCursorSnapshot.func_190916_E();
        int count = serverDragSlotRefs.size();

        if (serverDragButton == 0) { // Left drag: distribute evenly
            int perSlot = total / count;

            for (int i = 0; i < count; i++) {
                ItemSlot slot = serverDragSlotRefs.get(i);
                ItemStack orig = serverDragOriginalStacks.get(i);
                if (orig.func_190926_b()) {
                    ItemStack p = serverDragCursorSnapshot.func_77946_l();
                    p.func_190920_e(perSlot);
                    slot.stack = p;
                } else {
                    slot.stack = orig.func_77946_l();
                    slot.stack.func_190917_f(perSlot);
                }
            }
            // cursorStack mirrors the remainder (same as local drag)
            int remainder = total - perSlot * count;
            cursorStack = serverDragCursorSnapshot.func_77946_l();
            cursorStack.func_190920_e(Math.max(0, remainder));
            if (cursorStack.func_190916_E() <= 0) cursorStack = ItemStack.field_190927_a;

        } else if (serverDragButton == 1) { // Right drag: drop 1 per slot
            int used = Math.min(count, total);
            for (int i = 0; i < count; i++) {
                ItemSlot slot = serverDragSlotRefs.get(i);
                ItemStack orig = serverDragOriginalStacks.get(i);
                if (i < used) {
                    if (orig.func_190926_b()) {
                        ItemStack p = serverDragCursorSnapshot.func_77946_l();
                        p.func_190920_e(1);
                        slot.stack = p;
                    } else {
                        slot.stack = orig.func_77946_l();
                        slot.stack.func_190917_f(1);
                    }
                } else {
                    slot.stack = orig.func_77946_l();
                }
            }
            cursorStack = serverDragCursorSnapshot.func_77946_l();
            cursorStack.func_190920_e(Math.max(0, total - used));
            if (cursorStack.func_190916_E() <= 0) cursorStack = ItemStack.field_190927_a;
        }
    }

    /**
     * Called on mouse release to finalize drag or report local changes.
     */
    public static void onDragEnd() {
        // --- Server-Only Drag End ---
        if (serverDragPending) {
            // Moving only inside the pressed slot makes it the one target: that is still a click.
            boolean pressedSlotOnly = serverDragSlotRefs.size() == 1
                    && serverDragSlotRefs.get(0) == serverPendingClickSlot;
            if (!serverDragTargets.isEmpty() && !pressedSlotOnly && serverDragCallback != null) {
                // Restore client slot stacks — visual preview must NOT persist.
                for (int i = 0; i < serverDragSlotRefs.size(); i++) {
                    serverDragSlotRefs.get(i).stack = serverDragOriginalStacks.get(i).func_77946_l();
                }
                // Restore cursor to what it was before the drag
                if (!serverDragCursorSnapshot.func_190926_b()) {
                    cursorStack = serverDragCursorSnapshot.func_77946_l();
                }
                // Send drag data to server so it applies the real inventory change
                serverDragCallback.onDrag(serverDragButton, new ArrayList<>(serverDragTargets));
                // Discard double-click detection after a drag
                lastClickSlotId = "";
                lastClickTime = 0;
                lastClickButton = -1;
            } else if (serverPendingClickSlot != null) {
                // Single-slot click (no actual drag across multiple slots); a preview drawn on the
                // pressed slot is put back first.
                for (int i = 0; i < serverDragSlotRefs.size(); i++) {
                    serverDragSlotRefs.get(i).stack = serverDragOriginalStacks.get(i).func_77946_l();
                }
                if (!serverDragCursorSnapshot.func_190926_b()) {
                    cursorStack = serverDragCursorSnapshot.func_77946_l();
                }
                if (serverPendingClickSlot.onAnyClick != null) {
                    serverPendingClickSlot.onAnyClick.onClick(serverPendingClickSlot, serverDragButton);
                }
                // Double-click detection (left or shift-left button only)
                long nowMs = System.currentTimeMillis();
                boolean isLeftPhysical = (serverDragButton == 0 || serverDragButton == 2);
                boolean lastWasLeft = (lastClickButton == 0 || lastClickButton == 2);
                boolean sameSlot = serverPendingClickSlot.slotId.equals(lastClickSlotId);
                // Two left or shift-left releases on the same slot id within 250 ms count as a
                // double click; the whole history is cleared after a double click so a third quick
                // click starts a new pair.
                boolean withinWindow = (nowMs - lastClickTime) < 250;

                if (isLeftPhysical && lastWasLeft && sameSlot && withinWindow
                        && serverPendingClickSlot.onDoubleClick != null) {
                    // Type 3 is reported when shift is held at release, otherwise 0, matching the
                    // DoubleClickAction contract.
                    int dcType = GuiScreen.func_146272_n() ? 3 : 0;
                    serverPendingClickSlot.onDoubleClick.onDoubleClick(serverPendingClickSlot, dcType);
                    lastClickSlotId = "";
                    lastClickTime = 0;
                    lastClickButton = -1;
                } else {
                    lastClickSlotId = serverPendingClickSlot.slotId;
                    lastClickTime = nowMs;
                    lastClickButton = serverDragButton;
                }
            }
            // Reset all server drag state
            serverDragPending = false;
            serverDragButton = -1;
            serverDragTargets.clear();
            serverDragSlotRefs.clear();
            serverDragOriginalStacks.clear();
            serverDragCursorSnapshot = ItemStack.field_190927_a;
            serverPendingClickSlot = null;
        }

        // --- Local Drag End ---
        if (dragActivated && !dragSlots.isEmpty()) {
            for (int i = 0; i < dragSlots.size(); i++) {
                ItemSlot slot = dragSlots.get(i);
                ItemStack orig = dragOriginalStacks.get(i);
                if (!ItemStack.func_77989_b(slot.stack, orig)) {
                    if (slot.onSlotChanged != null) {
                        slot.onSlotChanged.onAction(slot, slot.stack);
                    }
                }
            }
        }

        // Always reset all drag state regardless of type
        dragButton = -1;
        dragActivated = false;
        dragSlots.clear();
        dragOriginalStacks.clear();
        dragOriginSlot = null;
        dragOriginalCursor = ItemStack.field_190927_a;
        pendingButton = -1;
        pendingSlot = null;
        mouseIsDown = false;
    }

    private static boolean canMerge(ItemStack a, ItemStack b) {
        // An empty stack merges with anything; otherwise the item, the metadata and the tag must
        // all match.
        if (a.func_190926_b() || b.func_190926_b()) return true;
        return a.func_77973_b() == b.func_77973_b()
                && a.func_77960_j() == b.func_77960_j()
                && ItemStack.func_77970_a(a, b);
    }
}
