/*
 * Builds a settings screen for one OverlayMod: a full-screen dark backdrop, then a rounded panel
 * holding a title, a back button, a scroll panel with one row per SettingEntry, and a reset
 * button. Rows are stacked top to bottom on a running y offset whose step depends on the entry
 * type, and each control pushes edits straight to mod.applySettingChange as they happen. Keybind
 * rows share the capturingKeybind and keybindCaptureBtn fields: a button click arms them and
 * func_73869_a consumes the next key. Colour rows open a nested picker screen, which opens a fresh
 * GuiModSettings again on apply, cancel or Escape. When the screen closes, the whole overlay
 * configuration is saved through OverlayModManager.
 */
package fr.obnonia.eriapi.overlay.editor;

import fr.obnonia.eriapi.gui.EriGuiScreen;
import fr.obnonia.eriapi.gui.components.Button;
import fr.obnonia.eriapi.gui.components.ColorPicker;
import fr.obnonia.eriapi.gui.components.Divider;
import fr.obnonia.eriapi.gui.components.Dropdown;
import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.gui.components.Rectangle;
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
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/**
 * GUI independente de configurações para um mod OverlayMod.
 *
 * <p>Exibe todas as {@link SettingEntry settings ModSettings} do mod numa
 * interface limpa. Alterações são aplicadas em tempo real via
 * {@link OverlayMod#applySettingChange}.
 */
@Deprecated
public class GuiModSettings extends EriGuiScreen {

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int PANEL_W   = 800;
    /**
     * These centre the panel on the same 1920x1080 size the backdrop rectangle uses: (1920 - 800)
     * / 2 = 560 and (1080 - 700) / 2 = 190.
     */
    private static final int PANEL_H   = 700;
    private static final int PANEL_X   = 560;
    private static final int PANEL_Y   = 190;

    /**
     * rowHeightFor picks one of these heights per entry, and ROW_GAP is added after every row, so
     * a 40-high row pushes the next row down by 50.
     */
    private static final int ROW_H     = 40;
    private static final int SEP_H     = 30;
    private static final int INFO_H    = 25;
    private static final int ROW_GAP   = 10;

    /**
     * With the 800-wide scroll panel this leaves a 30-unit margin on each side: 30 + 740 + 30 =
     * 800.
     */
    private static final int CONTENT_W = 740;
    private static final int CONTENT_X = 30;

    /**
     * Labels span x 30 to 310 and controls start at 320, leaving a 10-unit gap; a full-width
     * control ends at 320 + 450 = 770, which matches the right content edge.
     */
    private static final int LABEL_W   = 280;
    private static final int CTRL_X    = 320;
    private static final int CTRL_W    = 450;

    // ── Cores ─────────────────────────────────────────────────────────────────
    private static final int BG_FULL      = 0xEB0A0A0F;
    /**
     * The colours are ARGB, so the low alpha bytes make the panel fill and border faint white over
     * the nearly opaque dark backdrop.
     */
    private static final int PANEL_BG     = 0x0FFFFFFF;
    private static final int PANEL_BORDER = 0x1FFFFFFF;
    private static final int COL_WHITE    = 0xFFFFFFFF;
    private static final int COL_GRAY     = 0xFF8892A4;
    private static final int COL_CYAN     = 0xFF00E5FF;

    private final OverlayMod mod;
    /**
     * Non-null only while a keybind row is waiting for a key; a keybind button's click handler
     * sets it, and a second click or the next key press clears it.
     */
    private SettingEntry capturingKeybind = null;
    /**
     * The button of the capturing row, whose text switches between the key prompt and a key name;
     * it is always set and cleared together with capturingKeybind.
     */
    private Button keybindCaptureBtn = null;

    // ── Construtor ─────────────────────────────────────────────────────────────

    public GuiModSettings(OverlayMod mod) {
        this.mod = mod;
        mod.ensureBuilt(); // garante que settings estão carregadas
    }

    // ── Construção ─────────────────────────────────────────────────────────────

    @Override
    protected void buildGui() {
        // Fundo escuro
        root.add(new Rectangle()
                .originalPos(0, 0)
                .originalSize(1920, 1080)
                .fillColor(BG_FULL));

        // Painel
        ContainerComponent panel = new ContainerComponent()
                .originalPos(PANEL_X, PANEL_Y)
                .originalSize(PANEL_W, PANEL_H)
                .backgroundColor(PANEL_BG)
                .borderColor(PANEL_BORDER)
                .cornerRadius(20);

        buildPanelContent(panel);
        root.add(panel);
    }

    private void buildPanelContent(ContainerComponent panel) {
        // ── Título ────────────────────────────────────────────────────────────
        String title = I18n.func_135052_a("eriapi.overlay.settings_title", mod.getDisplayName());
        // The title spans x 50 to 750 of the 800-wide panel and is centred inside that span, so it
        // sits in the middle of the panel.
        panel.add(new Label(title)
                .originalPos(50, 20).originalSize(700, 36)
                .color(COL_WHITE).scale(1.8f).align(Label.Align.CENTER));

        // ── Botão voltar ──────────────────────────────────────────────────────
        panel.add(new Button(I18n.func_135052_a("eriapi.overlay.back"))
                .originalPos(14, 14).originalSize(50, 32)
                .colorNormal(0x10FFFFFF).colorHover(0x22FFFFFF).colorPressed(0x30FFFFFF)
                .textColor(COL_WHITE).cornerRadius(8)
                .onClick(new Runnable() {
                    // Leaves for GuiOverlayManager without saving here; every edit has already
                    // been applied live, and the config save happens when this screen closes.
                    public void run() {
                        Minecraft.func_71410_x().func_147108_a(new GuiOverlayManager());
                    }
                }));

        // ── Scroll panel com as linhas de setting ─────────────────────────────
        int scrollY = 70;
        // scrollH is 700 - 70 - 60 = 570, so the rows occupy panel y 70 to 640; the bottom 60
        // units are free for the reset button at y 652 to 688.
        int scrollH = PANEL_H - scrollY - 60;
        ScrollPanel scroll = new ScrollPanel()
                .originalPos(0, scrollY)
                .originalSize(PANEL_W, scrollH)
                .backgroundColor(0x00000000);

        // The scroll panel is filled with its rows before it is added to the panel.
        buildSettingsRows(scroll);
        panel.add(scroll);

        // ── Botão "Restaurar padrões" (fixo fora do scroll) ───────────────────
        panel.add(new Button(I18n.func_135052_a("eriapi.overlay.reset_defaults"))
                .originalPos(270, PANEL_H - 48)
                .originalSize(260, 36)
                .colorNormal(0x14FFFFFF).colorHover(0x22FFFFFF).colorPressed(0x30FFFFFF)
                .textColor(0xFFFF8888).borderColor(0x40FF4444).cornerRadius(10)
                .onClick(new Runnable() {
                    // Reset goes through resetAllSettings, which also rebuilds the whole GUI so
                    // that every control shows the default values.
                    public void run() { resetAllSettings(); }
                }));
    }

    private void buildSettingsRows(ScrollPanel scroll) {
        ModSettings settings = mod.getModSettings();
        // A mod without ModSettings gets one grey notice in place of any rows.
        if (settings == null) {
            scroll.add(new Label(I18n.func_135052_a("eriapi.overlay.no_settings"))
                    .originalPos(CONTENT_X, 20).originalSize(CONTENT_W, INFO_H)
                    .color(COL_GRAY).scale(0.9f));
            return;
        }

        List<SettingEntry> entries = settings.getEntries();
        // Worked example: with entries TOGGLE, SEPARATOR, INFO the rows start at y 8, 58 (8 + 40 +
        // 10) and 98 (58 + 30 + 10).
        int y = 8;

        for (SettingEntry entry : entries) {
            int rowH = rowHeightFor(entry.getType());
            addEntryRow(scroll, entry, y, rowH);
            y += rowH + ROW_GAP;
        }
    }

    /**
     * Only SEPARATOR and INFO have their own heights; every control type gets the full 40-unit
     * row.
     */
    private int rowHeightFor(SettingType type) {
        switch (type) {
            case SEPARATOR: return SEP_H;
            case INFO:      return INFO_H;
            default:        return ROW_H;
        }
    }

    /**
     * Places one entry's components at offset y inside the scroll panel. A type without a case
     * here adds nothing, but its height and gap are still reserved by buildSettingsRows.
     */
    private void addEntryRow(ScrollPanel scroll, final SettingEntry entry, int y, int rowH) {
        switch (entry.getType()) {

            // The divider sits at y + 14, near the middle of the 30-high row, and the optional
            // label sits at y + 2, just above it.
            case SEPARATOR: {
                // Linha divisória
                scroll.add(new Divider(CONTENT_X, y + 14, CONTENT_W)
                        .horizontal().color(0x30FFFFFF).thickness(1));
                // Label do separador (opcional)
                if (entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                    scroll.add(new Label(entry.getLabel())
                            .originalPos(CONTENT_X + 8, y + 8 - 6)
                            .originalSize(CONTENT_W - 16, 16)
                            .color(0xFFA0AABD).scale(0.9f).align(Label.Align.LEFT));
                }
                break;
            }

            case INFO: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y)
                        .originalSize(CONTENT_W, INFO_H)
                        .color(COL_GRAY).scale(0.8f));
                break;
            }

            // Every control row centres its 16-high label text in the row: y + (40 - 16) / 2 = y +
            // 12.
            case TOGGLE: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                // A null or non-Boolean value starts the switch off and does not change the stored
                // value.
                boolean initVal = entry.getValue() instanceof Boolean && (Boolean) entry.getValue();
                // The 30-high switch is centred at y + 5; each toggle sends the new Boolean to the
                // mod immediately.
                scroll.add(new ToggleSwitch(CTRL_X, y + (rowH - 30) / 2, 60, 30)
                        .setState(initVal)
                        .activeColor(0xFF00CC88).inactiveColor(0xFF555555)
                        .onToggle(new Consumer<Boolean>() {
                            public void accept(Boolean on) {
                                mod.applySettingChange(entry.getKey(), on);
                            }
                        }));
                break;
            }

            case SLIDER: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                // Missing or non-numeric bounds fall back to 0 and 1, and a missing value falls
                // back to min, so the slider always has a usable range and position.
                float min = entry.getMin() instanceof Number ? ((Number) entry.getMin()).floatValue() : 0f;
                float max = entry.getMax() instanceof Number ? ((Number) entry.getMax()).floatValue() : 1f;
                float val = entry.getValue() instanceof Number ? ((Number) entry.getValue()).floatValue() : min;

                // The slider is CTRL_W - 60 = 390 wide and 14 high, centred at y + 13.
                scroll.add(new Slider()
                        .originalPos(CTRL_X, y + (rowH - 14) / 2)
                        .originalSize(CTRL_W - 60, 14)
                        .range(min, max).value(val)
                        .valueFormat("%.2f").showValue(true)
                        .fillColor(COL_CYAN)
                        .onValueChange(new Consumer<Float>() {
                            public void accept(Float v) {
                                // A float slider passes its Float unchanged.
                                mod.applySettingChange(entry.getKey(), v);
                            }
                        }));
                break;
            }

            case SLIDER_INT: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                float min = entry.getMin() instanceof Number ? ((Number) entry.getMin()).floatValue() : 0f;
                // The integer slider falls back to 0 and 100 when bounds are missing.
                float max = entry.getMax() instanceof Number ? ((Number) entry.getMax()).floatValue() : 100f;
                float val = entry.getValue() instanceof Number ? ((Number) entry.getValue()).floatValue() : min;

                scroll.add(new Slider()
                        .originalPos(CTRL_X, y + (rowH - 14) / 2)
                        .originalSize(CTRL_W - 60, 14)
                        .range(min, max).value(val).step(1f)
                        .valueFormat("%.0f").showValue(true)
                        .fillColor(COL_CYAN)
                        .onValueChange(new Consumer<Float>() {
                            public void accept(Float v) {
                                // Math.round turns the Float into an int, so the setting receives
                                // an Integer: for example 7.6 becomes 8.
                                mod.applySettingChange(entry.getKey(), Math.round(v));
                            }
                        }));
                break;
            }

            case DROPDOWN: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                Dropdown dd = new Dropdown(CTRL_X, y + (rowH - 30) / 2, CTRL_W, 30)
                        .fieldBg(0xFF1E1E2E).cornerRadius(6)
                        .onChange(new Consumer<String>() {
                            public void accept(String v) {
                                mod.applySettingChange(entry.getKey(), v);
                            }
                        });

                String[] options = entry.getOptions();
                if (options != null) {
                    for (String opt : options) {
                        // Each option string serves as both the stored value and the shown text,
                        // so onChange hands back the same string that getOptions holds.
                        dd.addOption(opt, opt);
                    }
                }
                // Only a String value selects an option here; any other value leaves the dropdown
                // as it was built.
                String curVal = entry.getValue() instanceof String ? (String) entry.getValue() : null;
                if (curVal != null) dd.setSelected(curVal);
                scroll.add(dd);
                break;
            }

            case COLOR_PICKER: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                // A value that is not an Integer starts the preview and the picker at 0xFFFFFFFF.
                final int initColor = entry.getValue() instanceof Integer
                        ? (Integer) entry.getValue() : 0xFFFFFFFF;

                // Square preview
                final ColorPreviewSquare preview = new ColorPreviewSquare(CTRL_X, y + (rowH - 28) / 2, 28, 28, initColor);
                scroll.add(preview);

                // Button to open picker
                scroll.add(new Button(I18n.func_135052_a("eriapi.overlay.choose"))
                        .originalPos(CTRL_X + 36, y + (rowH - 26) / 2).originalSize(90, 26)
                        .outlined(Colors.withAlpha(COL_CYAN, 160)).textColor(COL_CYAN)
                        .cornerRadius(6)
                        .onClick(new Runnable() {
                            // initColor is the value read when this row was built, and that value
                            // seeds the picker. The callback repaints this row's preview and
                            // applies the chosen colour to the mod.
                            public void run() {
                                Minecraft.func_71410_x().func_147108_a(
                                        new GuiColorPickerOverlay(mod, entry.getKey(), initColor,
                                                new Consumer<Integer>() {
                                                    public void accept(Integer color) {
                                                        preview.setColor(color);
                                                        mod.applySettingChange(entry.getKey(), color);
                                                    }
                                                }));
                            }
                        }));
                break;
            }

            case TEXT_FIELD: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                // A non-String value starts the field empty.
                String initText = entry.getValue() instanceof String ? (String) entry.getValue() : "";
                TextField tf = new TextField()
                        .originalPos(CTRL_X, y + (rowH - 28) / 2).originalSize(CTRL_W, 28)
                        .placeholder("")
                        .onTextChanged(new Consumer<String>() {
                            public void accept(String v) {
                                mod.applySettingChange(entry.getKey(), v);
                            }
                        });
                // The length limit is set only when it is positive; zero or a negative value
                // leaves the field's own default.
                if (entry.getMaxLength() > 0) tf.maxLength(entry.getMaxLength());
                tf.setText(initText);
                scroll.add(tf);
                break;
            }

            case KEYBIND: {
                scroll.add(new Label(entry.getLabel())
                        .originalPos(CONTENT_X, y + (rowH - 16) / 2)
                        .originalSize(LABEL_W, 20)
                        .color(COL_WHITE).scale(1.0f));

                int keyCode = entry.getValue() instanceof Integer
                        ? (Integer) entry.getValue() : 0;
                String keyName = org.lwjgl.input.Keyboard.getKeyName(keyCode);

                // Use the capturing field + button reference to capture key press
                final Button[] btnRef = new Button[1];
                Button kbBtn = new Button(keyName)
                        .originalPos(CTRL_X, y + (rowH - 28) / 2).originalSize(150, 28)
                        .colorNormal(0x18FFFFFF).colorHover(0x28FFFFFF).colorPressed(0x38FFFFFF)
                        .textColor(COL_WHITE).cornerRadius(6);
                final SettingEntry entryRef = entry;
                kbBtn.onClick(new Runnable() {
                    public void run() {
                        // A second click on the same button cancels its capture and shows the
                        // stored key again. A click on another keybind button moves the capture to
                        // that entry, and the button it leaves shows its stored key again.
                        if (GuiModSettings.this.capturingKeybind == entryRef) {
                            // Cancelar captura
                            GuiModSettings.this.capturingKeybind = null;
                            GuiModSettings.this.keybindCaptureBtn = null;
                            int kc = entryRef.getValue() instanceof Integer ? (Integer) entryRef.getValue() : 0;
                            btnRef[0].text(org.lwjgl.input.Keyboard.getKeyName(kc));
                        } else {
                            // This reads capturingKeybind and relies on it being non-null whenever
                            // keybindCaptureBtn is, which holds because every path sets or clears
                            // the two fields together.
                            if (GuiModSettings.this.keybindCaptureBtn != null) {
                                Object previousValue = GuiModSettings.this.capturingKeybind.getValue();
                                int previousKey = previousValue instanceof Integer ? (Integer) previousValue : 0;
                                GuiModSettings.this.keybindCaptureBtn.text(org.lwjgl.input.Keyboard.getKeyName(previousKey));
                            }
                            GuiModSettings.this.capturingKeybind = entryRef;
                            GuiModSettings.this.keybindCaptureBtn = btnRef[0];
                            // The button now shows the localized prompt until a key press, Escape
                            // or another click ends the capture.
                            btnRef[0].text(I18n.func_135052_a("eriapi.overlay.press_key"));
                        }
                    }
                });
                btnRef[0] = kbBtn;
                scroll.add(kbBtn);
                break;
            }
        }
    }

    // ── Input ──────────────────────────────────────────────────────────────────

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // While a capture is active, every key is consumed here and never reaches the base
        // handling. Escape ends the capture instead of closing the screen, so closing then takes a
        // second Escape.
        if (capturingKeybind != null) {
            if (keyCode == Keyboard.KEY_ESCAPE) {
                SettingEntry cancelledEntry = capturingKeybind;
                capturingKeybind = null;
                if (keybindCaptureBtn != null) {
                    int kc = cancelledEntry.getValue() instanceof Integer ? (Integer) cancelledEntry.getValue() : 0;
                    keybindCaptureBtn.text(org.lwjgl.input.Keyboard.getKeyName(kc));
                    keybindCaptureBtn = null;
                }
            } else {
                // Any key other than Escape is stored as its raw LWJGL key code, so Escape itself
                // can never be bound on this screen.
                mod.applySettingChange(capturingKeybind.getKey(), keyCode);
                if (keybindCaptureBtn != null) {
                    keybindCaptureBtn.text(org.lwjgl.input.Keyboard.getKeyName(keyCode));
                    keybindCaptureBtn = null;
                }
                capturingKeybind = null;
            }
            return;
        }
        // Escape with no capture active closes the screen, which in turn triggers the config save
        // in func_146281_b.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            close();
            return;
        }
        // All other keys reach the base screen's handling.
        super.func_73869_a(typedChar, keyCode);
    }

    // ── Actions ────────────────────────────────────────────────────────────────

    private void resetAllSettings() {
        // Entries with a null default are skipped and keep their current value. For the rest, the
        // mod receives the default before the entry resets itself.
        ModSettings ms = mod.getModSettings();
        if (ms == null) return;
        for (SettingEntry entry : ms.getEntries()) {
            if (entry.getDefaultValue() != null) {
                mod.applySettingChange(entry.getKey(), entry.getDefaultValue());
                entry.resetToDefault();
            }
        }
        // Rebuild para refletir valores padrão
        root.clearChildren();
        // Clearing root first stops the rebuild from stacking a second backdrop and panel on top
        // of the old ones.
        buildGui();
    }

    // ── EriGuiScreen overrides ─────────────────────────────────────────────────

    @Override
    protected void drawBackground() { /* tratado no buildGui() via root Rectangle */ }

    /**
     * The save runs after the base close handling, so every change made live from any row is
     * written to the config whenever this screen is left.
     */
    @Override
    public void func_146281_b() {
        super.func_146281_b();
        OverlayModManager.getInstance().saveConfig();
    }

    /**
     * Returns false, so the game keeps running while this screen is open.
     */
    @Override
    public boolean func_73868_f() { return false; }

    // ── Small helper component: colored preview square ──────────────────────────
    private static final class ColorPreviewSquare extends Component {
        /**
         * Kept mutable so the picker callback can repaint the preview through setColor without
         * rebuilding the row.
         */
        private int color;
        ColorPreviewSquare(int x, int y, int w, int h, int color) {
            // Sets the design-space position and size fields directly, the same values the fluent
            // originalPos and originalSize calls set on other components.
            this.originalX = x; this.originalY = y;
            this.originalWidth = w; this.originalHeight = h;
            this.color = color;
        }
        public void setColor(int color) { this.color = color; }
        @Override
        public void render(int mouseX, int mouseY, float partialTicks) {
            if (!isVisible()) return;
            int sx = getX(); int sy = getY(); int sw = getWidth(); int sh = getHeight();
            // The 4-unit corner radius scales with the smaller axis factor: with factors 0.5 and
            // 0.75 it becomes (int) (4 * 0.5) = 2.
            int radius = (int) (4 * Math.min(ScaleManager.factorX(), ScaleManager.factorY()));
            RenderUtil.drawRoundedRect(sx, sy, sw, sh, radius, applyOpacity(color));
            RenderUtil.drawRoundedRectOutline(sx, sy, sw, sh, radius, 0x60FFFFFF, 1);
        }
    }

    // ── Inner overlay GUI for choosing a color ───────────────────────────────
    private static final class GuiColorPickerOverlay extends EriGuiScreen {
        /**
         * Holds the mod so that each exit path can open a new GuiModSettings for it, along with
         * the starting colour and the callback that receives the chosen colour.
         */
        private final OverlayMod mod;
        private final String settingKey;
        private final int initialColor;
        private final Consumer<Integer> callback;
        /**
         * Assigned in buildGui and read by the apply button's handler.
         */
        private ColorPicker picker;

        GuiColorPickerOverlay(OverlayMod mod, String settingKey, int initialColor, Consumer<Integer> callback) {
            this.mod = mod; this.settingKey = settingKey; this.initialColor = initialColor; this.callback = callback;
        }

        @Override
        protected void buildGui() {
            root.add(new Rectangle().originalPos(0, 0).originalSize(1920, 1080).fillColor(0xCC0A0A0F));
            // The 440x460 panel is centred on the 1920x1080 canvas: (1920 - 440) / 2 = 740 and
            // (1080 - 460) / 2 = 310.
            ContainerComponent panel = new ContainerComponent()
                    .originalPos(740, 310).originalSize(440, 460).backgroundColor(0x12FFFFFF).borderColor(0x1FFFFFFF).cornerRadius(16);
            panel.add(new Label(I18n.func_135052_a("eriapi.overlay.choose_color"))
                    .originalPos(0, 12).originalSize(440, 28).color(0xFFFFFFFF).scale(1.4f).align(Label.Align.CENTER));
            picker = new ColorPicker();
            picker.originalPos(30, 50).originalSize(380, 340);
            picker.defaultColor(initialColor);
            panel.add(picker);
            panel.add(new Button(I18n.func_135052_a("eriapi.overlay.apply"))
                    .originalPos(30, 410).originalSize(180, 36)
                    .colorScheme(0xFF00E5FF).cornerRadius(8)
                    .onClick(new Runnable() { public void run() {
                        // The callback runs before the new settings screen is opened, so the
                        // chosen colour is already applied to the mod when that screen builds its
                        // rows.
                        if (callback != null) callback.accept(picker.getColor());
                        Minecraft.func_71410_x().func_147108_a(new fr.obnonia.eriapi.overlay.editor.GuiModSettings(mod));
                    }}));
            panel.add(new Button(I18n.func_135052_a("eriapi.overlay.cancel"))
                    .originalPos(230, 410).originalSize(180, 36)
                    .colorNormal(0x14FFFFFF).colorHover(0x22FFFFFF).textColor(0xFFFFFFFF).cornerRadius(8)
                    .onClick(new Runnable() { public void run() {
                        // Cancel skips the callback and goes back to a new settings screen,
                        // leaving the setting unchanged.
                        Minecraft.func_71410_x().func_147108_a(new fr.obnonia.eriapi.overlay.editor.GuiModSettings(mod));
                    }}));
            root.add(panel);
        }

        @Override
        protected void drawBackground() { /* tratado no buildGui() via root Rectangle */ }

        @Override
        protected void func_73869_a(char typedChar, int keyCode) throws IOException {
            // Escape behaves like Cancel: it goes back to a new settings screen without calling
            // the callback.
            if (keyCode == Keyboard.KEY_ESCAPE) {
                Minecraft.func_71410_x().func_147108_a(new fr.obnonia.eriapi.overlay.editor.GuiModSettings(mod));
                return;
            }
            super.func_73869_a(typedChar, keyCode);
        }

        /**
         * Like the settings screen, the picker does not pause the game.
         */
        @Override
        public boolean func_73868_f() { return false; }
    }
}
