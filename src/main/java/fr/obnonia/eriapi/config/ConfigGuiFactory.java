/*
 * Builds a configuration screen from the annotated fields that ConfigParser reports for a class,
 * or returns null when there are none. Fields are grouped by category in first-seen order: one
 * category gives a single scrolling panel, several give one tab each. Each field gets a label and
 * a control picked from its type and metadata. Every control writes its new value straight into
 * the static field as it changes. Save, Cancel and Reset then decide what happens to those live
 * values, and closing returns to the parent screen when one was given.
 */
package fr.obnonia.eriapi.config;

import fr.obnonia.eriapi.core.Reference;
import fr.obnonia.eriapi.gui.EriGuiScreen;
import fr.obnonia.eriapi.gui.components.Button;
import fr.obnonia.eriapi.gui.components.Checkbox;
import fr.obnonia.eriapi.gui.components.ColorPicker;
import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.gui.components.RadioButton;
import fr.obnonia.eriapi.gui.components.RadioGroup;
import fr.obnonia.eriapi.gui.components.Rectangle;
import fr.obnonia.eriapi.gui.components.ScrollPanel;
import fr.obnonia.eriapi.gui.components.Slider;
import fr.obnonia.eriapi.gui.components.TabView;
import fr.obnonia.eriapi.gui.components.TextField;
import fr.obnonia.eriapi.gui.core.ContainerComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/**
 * Generates a configuration screen based on annotated fields.
 */
public class ConfigGuiFactory {

    /**
     * Base row height in layout units, shared by labels, text fields, tab headers and buttons;
     * taller controls such as the colour picker or enum groups replace it for their own row.
     */
    private static final int ROW_H = 56;
    private static final int ROW_GAP = 12;
    private static final int COMMENT_H = 32;

    /**
     * Same as the two-argument form with no parent, so closing falls back to EriGuiScreen's own
     * close.
     */
    public static EriGuiScreen createGui(Class<?> configClass) {
        return createGui(configClass, null);
    }

    public static EriGuiScreen createGui(Class<?> configClass, GuiScreen parent) {
        List<ConfigParser.FieldInfo> fields = ConfigParser.getFields(configClass);
        // A class with no reported fields gets no screen at all, so callers must handle null.
        if (fields.isEmpty()) return null;

        // LinkedHashMap keeps categories in the order their first field appears, which fixes tab
        // order.
        Map<String, List<ConfigParser.FieldInfo>> categories = new LinkedHashMap<>();
        for (ConfigParser.FieldInfo fi : fields) {
            categories.computeIfAbsent(fi.category, k -> new ArrayList<>()).add(fi);
        }

        EriConfig annotation = configClass.getAnnotation(EriConfig.class);
        // With a modid of "foo" the title is "foo - Configuration"; without the annotation it is
        // plain "Configuration".
        String title = annotation != null ? annotation.modid() + " - Configuration" : "Configuration";

        return new ConfigScreen(configClass, categories, title, parent);
    }

    /**
     * Holds the grouped fields and the parent screen; buildGui lays everything out on a fixed
     * 1920x1080 design canvas.
     */
    private static class ConfigScreen extends EriGuiScreen {
        private final Class<?> configClass;
        private final Map<String, List<ConfigParser.FieldInfo>> categories;
        private final String titleText;
        private final GuiScreen parent;

        ConfigScreen(Class<?> configClass, Map<String, List<ConfigParser.FieldInfo>> categories,
                     String titleText, GuiScreen parent) {
            this.configClass = configClass;
            this.categories = categories;
            this.titleText = titleText;
            this.parent = parent;
        }

        @Override
        protected void buildGui() {
            // Fixed design size: all positions below are in these units, not real screen pixels.
            // With pad 30 the panel spans x 30, y 100, width 1860 and height 1080 - 100 - 30 - 80
            // = 870, leaving room for the title above and the buttons below.
            int W = 1920, H = 1080;
            int pad = 30;

            int panelX = pad;
            int panelY = pad + 70;
            int panelW = W - pad * 2;
            int panelH = H - panelY - pad - 80;

            // Overlay background
            add(new Rectangle().originalPos(0, 0).originalSize(W, H).fillColor(0xCC000000));

            // Title
            add(new Label(titleText)
                    .originalPos(pad, pad)
                    .originalSize(panelW, ROW_H)
                    .color(0xFFFFFFFF)
                    .align(Label.Align.CENTER)
                    .scale(1.4f));

            // A single category skips the tab strip and uses the whole panel height for one scroll
            // panel.
            if (categories.size() == 1) {
                Map.Entry<String, List<ConfigParser.FieldInfo>> entry = categories.entrySet().iterator().next();
                ScrollPanel panel = new ScrollPanel()
                        .originalPos(panelX, panelY)
                        .originalSize(panelW, panelH)
                        .backgroundColor(0xFF1A1A2A)
                        .cornerRadius(10);
                // Content is inset by 24 on each side, so availW is 1860 - 48 = 1812.
                buildCategoryContent(panel, entry.getValue(), 24, 24, panelW - 48);
                add(panel);
            } else {
                TabView tabView = new TabView()
                        .originalPos(panelX, panelY)
                        .originalSize(panelW, panelH)
                        .tabHeight(ROW_H)
                        .activeTabBgColor(0xFF00AACC)
                        .tabBgColor(0xFF2A2A3A)
                        .tabTextColor(0xFFA0A0B0)
                        .activeTabTextColor(0xFFFFFFFF)
                        .contentBgColor(0xFF1A1A2A);

                for (Map.Entry<String, List<ConfigParser.FieldInfo>> entry : categories.entrySet()) {
                    // A key of "general" becomes the tab title "General".
                    String catName = capitalize(entry.getKey());
                    // Tab content is shorter by ROW_H because the tab headers take that height,
                    // giving 870 - 56 = 814.
                    ScrollPanel tabContent = new ScrollPanel()
                            .originalPos(0, 0)
                            .originalSize(panelW, panelH - ROW_H)
                            .backgroundColor(0xFF1A1A2A);

                    buildCategoryContent(tabContent, entry.getValue(), 24, 24, panelW - 48);

                    tabView.addTab(catName, tabContent);
                }
                add(tabView);
            }

            // Buttons
            int btnY = H - pad - 60;
            // Three 280-wide buttons with two 24 gaps are 888 wide, so they start at (1920 - 888)
            // / 2 = 516, with Cancel at 820 and Reset at 1124, all at y 990.
            int btnW = 280, btnH = ROW_H, gap = 24;
            int totalBtnW = btnW * 3 + gap * 2;
            int btnStartX = (W - totalBtnW) / 2;

            add(new Button("Save")
                    .originalPos(btnStartX, btnY).originalSize(btnW, btnH)
                    .colorScheme(0xFF44FF44).cornerRadius(8)
                    .onClick(() -> {
                        // Controls have already written their values into the fields, so Save
                        // passes the class to ConfigParser.save and then
                        // ConfigSyncHandler.sendToServer before closing.
                        ConfigParser.save(configClass);
                        ConfigSyncHandler.sendToServer(configClass);
                        close();
                    }));

            // Cancel only closes; values the controls already wrote into the fields are left as
            // they are.
            add(new Button("Cancel")
                    .originalPos(btnStartX + btnW + gap, btnY).originalSize(btnW, btnH)
                    .colorScheme(0xFF666680).cornerRadius(8)
                    .onClick(this::close));

            add(new Button("Reset")
                    .originalPos(btnStartX + (btnW + gap) * 2, btnY).originalSize(btnW, btnH)
                    .colorScheme(0xFFFF4444).cornerRadius(8)
                    .onClick(this::resetDefaults));
        }

        /**
         * Stacks one row per field from baseY downward. Each row has a left label and a control at
         * controlX, followed by an optional smaller comment line. With availW 1812: labelW =
         * min(480, 604) = 480, controlX = 24 + 480 + 24 = 528 and controlW = 1812 - 480 - 48 =
         * 1284.
         */
        private void buildCategoryContent(ContainerComponent container,
                                          List<ConfigParser.FieldInfo> fields,
                                          int baseX, int baseY, int availW) {
            int y = baseY;
            int labelW = Math.min(480, availW / 3);
            int controlX = baseX + labelW + 24;
            int controlW = availW - labelW - 48;
            // Keeps controls usable on narrow containers even if they then extend past availW.
            if (controlW < 240) controlW = 240;

            for (ConfigParser.FieldInfo fi : fields) {
                String labelText = formatFieldName(fi.name);

                container.add(new Label(labelText)
                        .originalPos(baseX, y + 8).originalSize(labelW, ROW_H - 16)
                        .color(0xFFFFFFFF).align(Label.Align.LEFT));

                Class<?> type = fi.type;
                int controlH = ROW_H;

                try {
                    // Branch order matters: a colour int takes the picker even when it also has a
                    // range, and ranged numbers get sliders before the unranged text-field
                    // branches further down.
                    if (fi.isColor && (type == int.class || type == Integer.class)) {
                        int pickerH = 320;
                        ColorPicker picker = new ColorPicker()
                                .originalPos(controlX, y).originalSize(controlW, pickerH)
                                .defaultColor((Integer) fi.field.get(null))
                                .onChange(color -> { try { fi.field.set(null, color); } catch (Exception e) { } });
                        container.add(picker);
                        controlH = pickerH;

                    } else if ((type == int.class || type == Integer.class) && fi.hasRange) {
                        Slider slider = new Slider()
                                .originalPos(controlX, y + 8).originalSize(controlW, ROW_H - 16)
                                .range((float) fi.rangeMin, (float) fi.rangeMax)
                                .step(1f).value((Integer) fi.field.get(null))
                                .onValueChange(v -> { try { fi.field.set(null, Math.round(v)); } catch (Exception e) { } });
                        container.add(slider);

                    } else if ((type == float.class || type == Float.class) && fi.hasRange) {
                        Slider slider = new Slider()
                                .originalPos(controlX, y + 8).originalSize(controlW, ROW_H - 16)
                                .range((float) fi.rangeMin, (float) fi.rangeMax)
                                .step(0.01f).value((Float) fi.field.get(null))
                                .onValueChange(v -> { try { fi.field.set(null, v); } catch (Exception e) { } });
                        container.add(slider);

                    } else if ((type == double.class || type == Double.class) && fi.hasRange) {
                        Slider slider = new Slider()
                                .originalPos(controlX, y + 8).originalSize(controlW, ROW_H - 16)
                                .range((float) fi.rangeMin, (float) fi.rangeMax)
                                .step(0.01f).value(((Double) fi.field.get(null)).floatValue())
                                .onValueChange(v -> { try { fi.field.set(null, (double) v); } catch (Exception e) { } });
                        container.add(slider);

                    } else if (type == boolean.class || type == Boolean.class) {
                        Checkbox cb = new Checkbox("")
                                .originalPos(controlX, y + 4).originalSize(ROW_H - 8, ROW_H - 8)
                                .checked((Boolean) fi.field.get(null))
                                .onToggle(checked -> { try { fi.field.set(null, checked); } catch (Exception e) { } });
                        container.add(cb);

                    } else if (type == String.class) {
                        String val = (String) fi.field.get(null);
                        TextField tf = new TextField()
                                .originalPos(controlX, y + 4).originalSize(controlW, ROW_H - 8)
                                .placeholder(fi.name)
                                .onTextChanged(text -> { try { fi.field.set(null, text); } catch (Exception e) { } });
                        // A null string leaves the field empty, so the placeholder (the field
                        // name) shows instead.
                        if (val != null) tf.setText(val);
                        container.add(tf);

                    } else if (type.isEnum()) {
                        Enum<?> val = (Enum<?>) fi.field.get(null);
                        Object[] constants = type.getEnumConstants();
                        int itemH = ROW_H - 8;
                        int itemGap = 8;
                        // Each option takes itemH + itemGap; an enum with 3 constants gets 48 + 8
                        // per item, 168 in all, which also becomes the row height.
                        int groupH = constants.length * (itemH + itemGap);
                        RadioGroup group = new RadioGroup()
                                .originalPos(controlX, y).originalSize(controlW, groupH)
                                .itemHeight(itemH);
                        for (Object c : constants) group.addButton(new RadioButton(((Enum<?>) c).name()));
                        // Button order follows getEnumConstants, which is declaration order, so
                        // the ordinal indexes the matching button.
                        if (val != null) group.select(val.ordinal());
                        // The selected option name is mapped back to its constant by comparing
                        // names, and the first match is stored.
                        group.onSelect(option -> {
                            for (Object c : constants) {
                                if (((Enum<?>) c).name().equals(option)) {
                                    try { fi.field.set(null, c); } catch (Exception e) { }
                                    break;
                                }
                            }
                        });
                        container.add(group);
                        controlH = groupH;

                    } else if ((type == int.class || type == Integer.class) && !fi.hasRange) {
                        TextField tf = new TextField()
                                .originalPos(controlX, y + 4).originalSize(controlW, ROW_H - 8)
                                .placeholder(fi.name)
                                .onTextChanged(text -> { try { fi.field.set(null, Integer.parseInt(text)); } catch (Exception e) { } });
                        tf.setText(String.valueOf(fi.field.get(null)));
                        container.add(tf);

                    } else if ((type == float.class || type == Float.class || type == double.class
                            || type == Double.class) && !fi.hasRange) {
                        Number val = (Number) fi.field.get(null);
                        TextField tf = new TextField()
                                .originalPos(controlX, y + 4).originalSize(controlW, ROW_H - 8)
                                .placeholder(fi.name)
                                .onTextChanged(text -> {
                                    try {
                                        // The type is captured from the enclosing row, so one
                                        // lambda serves both float and double fields.
                                        if (type == float.class || type == Float.class) {
                                            fi.field.set(null, Float.parseFloat(text));
                                        } else {
                                            fi.field.set(null, Double.parseDouble(text));
                                        }
                                    } catch (Exception e) { }
                                });
                        tf.setText(String.valueOf(val));
                        container.add(tf);
                    }
                } catch (Exception e) {
                    // A failing read or cast is logged and the row is still advanced, so later
                    // fields keep their positions; a type that matches no branch gets only its
                    // label.
                    Reference.LOGGER.error("Config screen: no control for field {}", fi.name, e);
                }

                // A normal row advances by 56 + 12 = 68, while a colour picker row advances by 320
                // + 12 = 332.
                y += Math.max(ROW_H, controlH) + ROW_GAP;
                if (fi.comment != null) {
                    container.add(new Label(fi.comment)
                            .originalPos(baseX, y).originalSize(availW, COMMENT_H)
                            .color(0xFF888899).scale(0.7f).align(Label.Align.LEFT));
                    // A comment line adds another 32 + 8 = 40 below its row.
                    y += COMMENT_H + 8;
                }
            }
        }

        /**
         * Fields whose defaultValue is null are left unchanged. The whole screen is then rebuilt
         * through createGui so every control reads the restored values, and the result is passed
         * to func_147108_a.
         */
        private void resetDefaults() {
            List<ConfigParser.FieldInfo> fields = ConfigParser.getFields(configClass);
            for (ConfigParser.FieldInfo fi : fields) {
                if (fi.defaultValue != null) {
                    try { fi.field.set(null, fi.defaultValue); } catch (Exception e) { }
                }
            }
            Minecraft.func_71410_x().func_147108_a(
                    ConfigGuiFactory.createGui(configClass, parent));
        }

        @Override
        public void close() {
            // With a parent screen the client is sent back there; otherwise EriGuiScreen's own
            // close runs.
            if (parent != null) {
                Minecraft.func_71410_x().func_147108_a(parent);
            } else {
                super.close();
            }
        }

        /**
         * Capitalises the first character and puts a space before every later uppercase letter, so
         * "maxSpeedValue" becomes "Max Speed Value"; runs of capitals are split letter by letter.
         */
        private static String formatFieldName(String name) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (i > 0 && Character.isUpperCase(c)) sb.append(' ');
                sb.append(i == 0 ? Character.toUpperCase(c) : c);
            }
            return sb.toString();
        }

        private static String capitalize(String s) {
            // Null and empty strings are returned unchanged rather than failing on charAt(0).
            if (s == null || s.isEmpty()) return s;
            return Character.toUpperCase(s.charAt(0)) + s.substring(1);
        }
    }
}
