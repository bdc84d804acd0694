package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A group of radio buttons where only one can be selected at a time.
 * <pre>{@code
 * RadioGroup rg = new RadioGroup()
 *     .originalPos(20, 50)
 *     .add("Easy", "Normal", "Hard")
 *     .select(1)
 *     .onSelect(label -> difficulty = label);
 * }</pre>
 */
public class RadioGroup extends ContainerComponent {

    /**
     * Order matches insertion order; getSelectedIndex and the click hit test both index into this
     * list, so button N is drawn N steps below the group's top.
     */
    private final List<RadioButton> buttons = new ArrayList<>();
    private RadioButton selectedButton;
    private int itemHeight = 14;
    private int itemSpacing = 4;
    private Consumer<String> onSelectCallback;

    public RadioGroup() {}

    // ── Build ───────────────────────────────────────────────────────

    public RadioGroup add(String... labels) {
        for (String label : labels) {
            addButton(new RadioButton(label));
        }
        return this;
    }

    /**
     * Each added button triggers a full relayout, so buttons added before or after
     * originalPos/originalSize end up stacked the same way.
     */
    public RadioGroup addButton(RadioButton button) {
        button.setGroup(this);
        buttons.add(button);
        super.add(button);
        layoutButtons();
        return this;
    }

    /**
     * Out-of-range indices, including -1, are ignored silently: the current selection and callback
     * stay untouched.
     */
    public RadioGroup select(int index) {
        if (index >= 0 && index < buttons.size()) {
            select(buttons.get(index));
        }
        return this;
    }

    /**
     * Only the first button with an equal label is selected; a null label throws when a button's
     * label is compared. No match leaves the selection as it was.
     */
    public RadioGroup selectByLabel(String label) {
        for (RadioButton btn : buttons) {
            if (btn.getLabel().equals(label)) {
                select(btn);
                break;
            }
        }
        return this;
    }

    /** Internal callback from RadioButton clicks. */
    void select(RadioButton button) {
        // Every button is cleared first so exactly one stays selected, even if the same button is
        // chosen again; the callback then fires again with the same label.
        for (RadioButton btn : buttons) btn.setSelected(false);
        button.setSelected(true);
        selectedButton = button;
        if (onSelectCallback != null) {
            onSelectCallback.accept(button.getLabel());
        }
    }

    // ── Query ───────────────────────────────────────────────────────

    public String getSelected() {
        return selectedButton != null ? selectedButton.getLabel() : null;
    }

    public int getSelectedIndex() {
        // Returns -1 when nothing has been selected yet.
        return selectedButton != null ? buttons.indexOf(selectedButton) : -1;
    }

    @Override
    public boolean onMouseClicked(int mouseX, int mouseY, int mouseButton) {
        if (!isEnabled() || !isVisible()) return false;
        if (mouseButton != 0) return false;

        if (buttons.isEmpty()) return false;

        // Quick hit test using computed layout geometry
        int baseY = getY();
        // The hit test works from the group's top edge, in design units. With itemHeight 14 and
        // itemSpacing 4 the step is 18, so relY 40 gives index 2 and offset 4, which is inside the
        // third button.
        int relY = ScaleManager.unscaleY(mouseY - baseY);
        if (relY < 0) return false;

        int step = itemHeight + itemSpacing;
        int index = relY / step;
        int offsetInItem = relY % step;
        if (index < 0 || index >= buttons.size()) return false;
        // Clicks in the spacing between rows are not consumed and fall through.
        if (offsetInItem >= itemHeight) return false; // in the gap

        // X bounds check, against the row's width, which is 100 when the group has no width
        int bx = getX();
        int bw = buttons.get(index).getWidth();
        // The right edge is inclusive, so mouseX equal to x plus width still counts as a hit.
        if (mouseX < bx || mouseX > bx + bw) return false;

        // Direct select — bypass buttons' own hit test with grid coordinates
        select(buttons.get(index));
        return true;
    }

    private void layoutButtons() {
        // Without an explicit width, buttons default to 100 wide; the group's height is not used,
        // so rows can extend past it.
        int bw = originalWidth > 0 ? (int) originalWidth : 100;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i)
                    .originalPos(0, i * (itemHeight + itemSpacing))
                    .originalSize(bw, itemHeight);
        }
    }

    // ── Fluent overrides ────────────────────────────────────────────

    @Override public RadioGroup originalPos(int x, int y)       { super.originalPos(x, y); layoutButtons(); return this; }
    @Override public RadioGroup originalSize(int w, int h)      { super.originalSize(w, h); layoutButtons(); return this; }
    @Override public RadioGroup visible(boolean v)              { super.visible(v); return this; }
    @Override public RadioGroup enabled(boolean e)              { super.enabled(e); return this; }
    @Override public RadioGroup backgroundColor(int c)          { super.backgroundColor(c); return this; }
    @Override public RadioGroup borderColor(int c)              { super.borderColor(c); return this; }
    @Override public RadioGroup borderThickness(int t)          { super.borderThickness(t); return this; }
    @Override public RadioGroup cornerRadius(int r)             { super.cornerRadius(r); return this; }

    public RadioGroup onSelect(Consumer<String> callback)      { this.onSelectCallback = callback; return this; }
    public RadioGroup itemHeight(int h)              { this.itemHeight = h; layoutButtons(); return this; }
    public RadioGroup itemSpacing(int s)             { this.itemSpacing = s; layoutButtons(); return this; }
}
