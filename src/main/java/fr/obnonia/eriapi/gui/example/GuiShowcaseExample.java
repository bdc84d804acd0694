/*
 * Builds a two-page demo screen on a fixed 1920 by 1080 layout grid. buildGui adds an animated
 * header, a page of three component columns and a hidden page of textured components, then a
 * shared context menu and a welcome notification. The header buttons call switchPage, which flips
 * the visibility of the two page containers and swaps the two buttons' filled and outlined styles;
 * currentPage stops a repeat switch. Several fields hold labels that widget callbacks rewrite, so
 * each label must be assigned before its widget can fire. drawBackground stretches one texture
 * over the whole scaled screen, and two nested classes draw a texture sample and a list row.
 */
package fr.obnonia.eriapi.gui.example;

import fr.obnonia.eriapi.gui.EriGuiScreen;
import fr.obnonia.eriapi.gui.anim.Easing;
import fr.obnonia.eriapi.gui.components.AutoCompleteField;
import fr.obnonia.eriapi.gui.components.BarChart;
import fr.obnonia.eriapi.gui.components.Button;
import fr.obnonia.eriapi.gui.components.Checkbox;
import fr.obnonia.eriapi.gui.components.Circle;
import fr.obnonia.eriapi.gui.components.ColorPicker;
import fr.obnonia.eriapi.gui.components.ContextMenu;
import fr.obnonia.eriapi.gui.components.GridLayout;
import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.gui.components.LineChart;
import fr.obnonia.eriapi.gui.components.ListItem;
import fr.obnonia.eriapi.gui.components.MultiLineField;
import fr.obnonia.eriapi.gui.components.NotificationManager;
import fr.obnonia.eriapi.gui.components.NumericField;
import fr.obnonia.eriapi.gui.components.Panel;
import fr.obnonia.eriapi.gui.components.PasswordField;
import fr.obnonia.eriapi.gui.components.PieChart;
import fr.obnonia.eriapi.gui.components.ProgressBar;
import fr.obnonia.eriapi.gui.components.RadioGroup;
import fr.obnonia.eriapi.gui.components.Rectangle;
import fr.obnonia.eriapi.gui.components.ScrollList;
import fr.obnonia.eriapi.gui.components.ScrollPanel;
import fr.obnonia.eriapi.gui.components.Slider;
import fr.obnonia.eriapi.gui.components.TabView;
import fr.obnonia.eriapi.gui.components.TextField;
import fr.obnonia.eriapi.gui.components.Triangle;
import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.core.ScaleManager;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.gui.util.RenderUtil;
import fr.obnonia.eriapi.gui.util.ScaleMode;
import fr.obnonia.eriapi.gui.util.TextureRenderer;

import java.util.Arrays;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Exemple complet : Showcase 1920x1080, namespace eriapi, navigation par onglets.
 * Les elements apparaissent avec des animations au chargement.
 */
public class GuiShowcaseExample extends EriGuiScreen {

    /**
     * Stretched once over the whole scaled screen by drawBackground, behind every component.
     */
    private static final ResourceLocation BACKGROUND = new ResourceLocation("eriapi", "textures/gui/background.png");
    /**
     * Shared by the five TextureDemo boxes on page one, so the same image is shown under each
     * ScaleMode side by side.
     */
    private static final ResourceLocation PANEL_TEX = new ResourceLocation("eriapi", "textures/gui/panel_textured.png");

    // Textures personnalisees
    private static final ResourceLocation TEX_BUTTON = new ResourceLocation("eriapi", "textures/gui/button_default.png");
    /**
     * Passed to hoverImage on the page-two button, which uses TEX_BUTTON as its normal image.
     */
    private static final ResourceLocation TEX_BUTTON_HOVER = new ResourceLocation("eriapi", "textures/gui/button_hover.png");
    /**
     * Used twice on page two: as the 9-slice background of the page's ScrollPanel and as the
     * TabView content image.
     */
    private static final ResourceLocation TEX_PANEL = new ResourceLocation("eriapi", "textures/gui/panel_dark.png");
    private static final ResourceLocation TEX_PROGRESSBAR_BG = new ResourceLocation("eriapi", "textures/gui/progressbar_bg.png");
    /**
     * Also reused as the stretched background of each row in the textured ScrollList, not only as
     * the progress fill.
     */
    private static final ResourceLocation TEX_PROGRESSBAR_FILL = new ResourceLocation("eriapi", "textures/gui/progressbar_fill.png");
    private static final ResourceLocation TEX_SLIDER_TRACK = new ResourceLocation("eriapi", "textures/gui/slider_track.png");
    private static final ResourceLocation TEX_SLIDER_THUMB = new ResourceLocation("eriapi", "textures/gui/slider_thumb.png");
    private static final ResourceLocation TEX_CHECKBOX_OFF = new ResourceLocation("eriapi", "textures/gui/checkbox_unchecked.png");
    private static final ResourceLocation TEX_CHECKBOX_ON = new ResourceLocation("eriapi", "textures/gui/checkbox_checked.png");
    /**
     * Shared by the textured ScrollList and the textured ScrollPanel, both with a scrollbar width
     * of 32.
     */
    private static final ResourceLocation TEX_SCROLLBAR_THUMB = new ResourceLocation("eriapi", "textures/gui/scrollbar_thumb.png");
    private static final ResourceLocation TEX_TAB_INACTIVE = new ResourceLocation("eriapi", "textures/gui/tab_inactive.png");
    private static final ResourceLocation TEX_TAB_ACTIVE = new ResourceLocation("eriapi", "textures/gui/tab_active.png");
    private static final ResourceLocation TEX_CONTEXT_MENU = new ResourceLocation("eriapi", "textures/gui/context_menu.png");
    private static final ResourceLocation TEX_TEXTFIELD = new ResourceLocation("eriapi", "textures/gui/textfield.png");
    private static final ResourceLocation TEX_NOTIFICATION = new ResourceLocation("eriapi", "textures/gui/notification_bg.png");

    // Composants internes
    private Label labelClickCount;
    /**
     * Set in buildInputFieldsPanel. The TextField callback writes "> " plus the text, or an empty
     * string once the field is cleared.
     */
    private Label labelTextOutput;
    /**
     * Echoes the NumericField's raw text as "= text" on each change.
     */
    private Label labelNumValue;
    /**
     * Rewritten by the PasswordField callback on every change, and empty when the field is empty.
     */
    private Label labelPwdOutput;
    /**
     * Shared status line. Besides the slider, the checkboxes, radio group, tab view, context menu,
     * autocomplete field and multi-line field all overwrite it, so it shows whichever widget fired
     * last.
     */
    private Label labelSliderValue;
    /**
     * Shows the ColorPicker's colour as six hex digits. It starts as "#00AAFF", matching the
     * picker's default colour.
     */
    private Label labelColorOutput;
    /**
     * Incremented only by the "Click me!" button and mirrored into labelClickCount and a success
     * notification.
     */
    private int clickCount = 0;
    /**
     * Assigned inside buildInputFieldsPanel. buildGui calls that method only when the right column
     * is wider than 60, so this field can still be null when buildGui reaches its add.
     */
    private ContextMenu contextMenu;

    // ── Navigation onglets ──

    /** Page actuellement affichee : 0 = composants, 1 = textures. */
    private int currentPage = 0;
    /**
     * Holds the button, shape and input columns at their screen positions and spans the full 1920
     * by 1080 grid from 0,0. It is hidden while page two shows.
     */
    private ContainerComponent page1Container;

    /** Panneau onglet 2 (page textures). */
    private ContainerComponent page2Container;

    /** Boutons de navigation pour mettre a jour le style actif. */
    private Button btnPage1;
    /**
     * Kept as fields, with btnPage1, so switchPage can restyle them: the button matching
     * currentPage is filled and the other is outlined.
     */
    private Button btnPage2;

    /**
     * Lays out the screen on a 1920 by 1080 grid with a 30 unit margin. With the 80 unit header,
     * the columns start at cy = 30 + 80 + 30 = 140 and get ch = 1080 - 140 - 30 = 910. Columns sit
     * left to right at x = 30 (560 wide), 620 (470 wide) and 1120. The last one's width, 1920 -
     * 1120 - 30 = 770, passes the 60 check, so the input column and context menu are built. The
     * order of add calls is the drawing order: page containers first and the context menu last, so
     * the menu lies on top.
     */
    @Override
    protected void buildGui() {
        // ph is the inner padding of the columns; bh and bg are the height of each demo button and
        // the gap between buttons.
        int W = 1920, H = 1080, pad = 30, bh = 56, bg = 14, ph = 36;

        // ═══ HEADER + Onglets navigation ═══
        // Animation : fondu au chargement
        int hdrH = 80;
        ContainerComponent header = buildHeader(pad, pad, W - 2 * pad, hdrH);
        add(header);
        // Starts the header fade, over a duration of 20, after the header has been added.
        header.fadeIn(20);

        // Columns start one margin below the header and stretch to one margin above the bottom
        // edge.
        int cy = pad + hdrH + pad;
        int ch = H - cy - pad;

        // ── Page 1 : Composants (contient boutons, shapes, inputs) ──
        page1Container = new ContainerComponent().originalPos(0, 0).originalSize(W, H);

        int btnW = 560;
        ContainerComponent btnPanel = buildButtonsPanel(pad, cy, btnW, ch, ph, bh, bg);
        page1Container.add(btnPanel);
        // Each column starts its own entry animation once it is inside page1Container. The shapes
        // and inputs use EASE_OUT; the buttons keep the default easing.
        btnPanel.slideIn(Component.Direction.LEFT, 300, 25);

        int shapeX = pad + btnW + pad;
        int shapeW = 470;
        ContainerComponent shapePanel = buildShapesPanel(shapeX, cy, shapeW, ch, ph);
        page1Container.add(shapePanel);
        shapePanel.slideIn(Component.Direction.DOWN, 250, 25).easing(Easing.EASE_OUT);

        // The right column takes whatever width is left after the two fixed columns and three
        // margins.
        int rightX = shapeX + shapeW + pad;
        int rightW = W - rightX - pad;
        // Below 61 units the input column is skipped entirely, together with the context menu it
        // creates.
        if (rightW > 60) {
            Component inputPanel = buildInputFieldsPanel(rightX, cy, rightW, ch, ph);
            page1Container.add(inputPanel);
            inputPanel.slideIn(Component.Direction.RIGHT, 300, 25).easing(Easing.EASE_OUT);
        }
        // Added after its three columns are in place, so page one is fully built when it joins the
        // screen.
        add(page1Container);

        // ── Page 2 : Textures (visible = false au demarrage) ──
        page2Container = buildTexturePage(pad, cy, W - 2 * pad, ch);
        // Page two starts hidden to match currentPage = 0; switchPage makes it visible.
        page2Container.visible(false);
        add(page2Container);

        // Menu contextuel ajoute en dernier (overlay global)
        if (contextMenu != null) add(contextMenu);

        // Notification de bienvenue
        NotificationManager.info("EriAPI Showcase charge !");
    }

    // ══════════════════════════════════════════════════════
    // HEADER AVEC ONGLETS
    // ══════════════════════════════════════════════════════

    private ContainerComponent buildHeader(int x, int y, int w, int h) {
        // Centres 36 unit high text in the header: (80 - 36) / 2 = 22.
        int textY = (h - 36) / 2;
        // Tab buttons are 230 wide and h - 16 = 64 high, which leaves 8 units above and 8 below.
        int btnNavW = 230;
        int btnNavH = h - 16;
        int btnNavY = 8;

        // Boutons onglets
        btnPage1 = new Button("Components")
                .originalPos(w - 2 * btnNavW - 520, btnNavY)
                .originalSize(btnNavW, btnNavH)
                .colorScheme(0xFF00DDFF).textColor(0xFFFFFFFF)
                .onClick(() -> switchPage(0));

        // With w = 1860, btnPage1 sits at 1860 - 460 - 520 = 880 and btnPage2 at 1860 - 230 - 510
        // = 1120. The pair spans 880 to 1350 with a 10 unit gap, left of the right-aligned version
        // label that starts at 1360.
        btnPage2 = new Button("Textures")
                .originalPos(w - btnNavW - 510, btnNavY)
                .originalSize(btnNavW, btnNavH)
                .outlined(0xFF00DDFF).textColor(0xFF00DDFF)
                .onClick(() -> switchPage(1));

        // The header's children use coordinates relative to it. Its starting styles (btnPage1
        // filled, btnPage2 outlined) must agree with currentPage starting at 0.
        return new ContainerComponent()
                .originalPos(x, y).originalSize(w, h)
                .backgroundColor(Colors.PANEL_BG)
                .borderColor(0xFF00DDFF).borderThickness(1)
                .add(
                        new Label("EriAPI  \u2014  GUI Framework")
                                .originalPos(30, textY).originalSize(640, 36)
                                .color(0xFF00DDFF).shadow(false),
                        btnPage1,
                        btnPage2,
                        new Label("Showcase  \u25aa  v1.0.0")
                                .originalPos(w - 500, textY).originalSize(500, 36)
                                .color(0xFF888888).align(Label.Align.RIGHT).shadow(false)
                );
    }

    /**
     * Change de page : 0 = composants, 1 = textures.
     */
    private void switchPage(int page) {
        // Returning early for the page already shown keeps a repeated click from replaying the
        // fade.
        if (page == currentPage) return;
        // currentPage is updated first, so it always names the page made visible below.
        currentPage = page;

        // Any value other than 0 selects the texture page. Each branch hides one page, shows the
        // other, fills the chosen button and outlines the other, then fades in the page just shown
        // over a duration of 10.
        if (page == 0) {
            page1Container.visible(true);
            page2Container.visible(false);
            btnPage1.colorScheme(0xFF00DDFF).textColor(0xFFFFFFFF);
            btnPage2.outlined(0xFF00DDFF).textColor(0xFF00DDFF);
            page1Container.fadeIn(10);
        } else {
            page1Container.visible(false);
            page2Container.visible(true);
            btnPage2.colorScheme(0xFF00DDFF).textColor(0xFFFFFFFF);
            btnPage1.outlined(0xFF00DDFF).textColor(0xFF00DDFF);
            page2Container.fadeIn(10);
        }
    }

    // ══════════════════════════════════════════════════════
    // PAGE 1 : COMPOSANTS
    // ══════════════════════════════════════════════════════

    // ── Boutons ──

    private ContainerComponent buildButtonsPanel(int x, int y, int w, int h, int ph, int bh, int bg) {
        // With w = 560 and ph = 36, buttons are 488 wide and start 36 from the panel's left edge.
        int bw = w - 2 * ph;
        int bx = ph;

        // Created before its final position is known so that it exists for the click callback. Its
        // origin is replaced once countY is computed.
        labelClickCount = new Label("Clics : 0")
                .originalPos(bx, 0).originalSize(bw, 36)
                .color(0xFF888888).shadow(false);

        // Buttons begin 50 below the title. y = 86 + i * (56 + 14) gives 86, 156, 226, 296, 366,
        // 436 and 506 for the seven buttons.
        int cursor = ph + 50;
        int titleY = ph;
        int[] btnYs = new int[7];
        for (int i = 0; i < 7; i++) {
            btnYs[i] = cursor + i * (bh + bg);
        }

        // The counter goes one gap plus 16 below the last button: 506 + 56 + 14 + 16 = 592, well
        // inside the 910 high column.
        int countY = btnYs[6] + bh + bg + 16;
        labelClickCount.originalPos(bx, countY).originalSize(bw, 36);

        // The button order in this add call matches btnYs, one index per button. Adding a button
        // needs both a larger array and a larger loop bound.
        return new ContainerComponent()
                .originalPos(x, y).originalSize(w, h)
                .backgroundColor(Colors.PANEL_BG)
                .borderColor(Colors.PANEL_BORDER).borderThickness(1)
                .add(
                        new Label("Buttons")
                                .originalPos(bx, titleY).originalSize(bw, 36)
                                .color(0xFF00DDFF).shadow(false),

                        // Default
                        new Button("Default")
                                .originalPos(bx, btnYs[0]).originalSize(bw, bh)
                                .tooltip("Style par defaut"),

                        // Primary
                        new Button("Primary")
                                .originalPos(bx, btnYs[1]).originalSize(bw, bh)
                                .colorScheme(0xFF1A8FA0)
                                .tooltip("Style primaire\nCouleur cyan"),

                        // Danger — notification erreur
                        new Button("Danger")
                                .originalPos(bx, btnYs[2]).originalSize(bw, bh)
                                .colorScheme(0xFF8B2020)
                                .onClick(() -> NotificationManager.error("Action dangereuse !"))
                                .tooltip("Affiche une notification erreur"),

                        // Success — notification succes
                        new Button("Success")
                                .originalPos(bx, btnYs[3]).originalSize(bw, bh)
                                .colorScheme(0xFF1E6E35)
                                .onClick(() -> NotificationManager.success("Operation reussie !"))
                                .tooltip("Affiche une notification succes"),

                        // Outlined — notification warning
                        new Button("Outlined")
                                .originalPos(bx, btnYs[4]).originalSize(bw, bh)
                                .outlined(0xFF00DDFF).textColor(0xFF00DDFF)
                                .onClick(() -> NotificationManager.warning("Attention : action irreversible"))
                                .tooltip("Affiche une notification warning"),

                        // Click me — notification + incrementation
                        new Button("Click me!")
                                .originalPos(bx, btnYs[5]).originalSize(bw, bh)
                                .colorScheme(0xFF5544AA)
                                .onClick(() -> {
                                    // clickCount lives in a field, so the label and notification
                                    // always show the running total, for example "Clics : 3" and
                                    // "Clic #3 !" on the third click.
                                    clickCount++;
                                    labelClickCount.text("Clics : " + clickCount);
                                    NotificationManager.success("Clic #" + clickCount + " !");
                                })
                                .tooltip("Cliquez pour incrementer"),

                        // Disabled
                        new Button("Disabled")
                                .originalPos(bx, btnYs[6]).originalSize(bw, bh)
                                .enabled(false)
                                .tooltip("Bouton desactive"),

                        labelClickCount
                );
    }

    // ── Shapes ──

    private ContainerComponent buildShapesPanel(int x, int y, int w, int h, int ph) {
        // With w = 470 and ph = 36, content runs from x = 36 over cw = 398.
        int cx = ph;
        int cw = w - 2 * ph;
        int titleY = ph;
        int cursor = ph + 56;

        // Shapes are at most 120 wide. With cw = 398 the shape x is 36 + (398 - 120) / 2 = 175,
        // centred in the column.
        int shapeSize = Math.min(cw, 120);
        int gap = 30;
        int shapeX = cx + (cw - shapeSize) / 2;

        // Each row's y adds up the items above it: label at cursor = 92, rectangle at 134 (120 by
        // 60), circle label at 134 + 60 + 30 = 224, circle at 266, triangle label at 266 + 120 +
        // 30 = 416 and triangle row at 458.
        ContainerComponent panel = new ContainerComponent()
                .originalPos(x, y).originalSize(w, h)
                .backgroundColor(Colors.PANEL_BG)
                .borderColor(Colors.PANEL_BORDER).borderThickness(1)
                .add(
                        new Label("Shapes")
                                .originalPos(cx, titleY).originalSize(cw, 36)
                                .color(0xFF00DDFF).shadow(false),

                        new Label("Rectangle")
                                .originalPos(cx, cursor).originalSize(cw, 36)
                                .color(0xFF888888).shadow(false),
                        new Rectangle()
                                .originalPos(shapeX, cursor + 42)
                                .originalSize(shapeSize, shapeSize / 2)
                                .fillColor(0xFF1A8FA0).borderColor(0xFF00DDFF)
                                .cornerRadius(3),

                        new Label("Circle")
                                .originalPos(cx, cursor + 42 + shapeSize / 2 + gap).originalSize(cw, 36)
                                .color(0xFF888888).shadow(false),
                        new Circle()
                                .originalPos(shapeX, cursor + 42 + shapeSize / 2 + gap + 42)
                                .originalSize(shapeSize, shapeSize)
                                .fillColor(0xFF5544AA).borderColor(0xFFAA44FF)
                                .borderThickness(2),

                        new Label("Triangles")
                                .originalPos(cx, cursor + 42 + shapeSize / 2 + gap + 42 + shapeSize + gap)
                                .originalSize(cw, 36)
                                .color(0xFF888888).shadow(false),
                        buildTriangleRow(cx, cursor + 42 + shapeSize / 2 + gap + 42 + shapeSize + gap + 42, cw)
                );

        // Repeats the triangle row's y plus its 56 height, so it must change whenever an offset in
        // the add call above changes. Here it is 458 + 56 = 514.
        int triEndY = cursor + 42 + shapeSize / 2 + gap + 42 + shapeSize + gap + 42 + 56;
        int hLabelY = triEndY + gap;
        int hListY = hLabelY + 42;
        // The horizontal list fills the rest of the column above the bottom padding: (910 - 36) -
        // 586 = 288.
        int hListH = (h - ph) - hListY;
        // The list is added only if more than 56 units remain. Each item is then 16 shorter than
        // the list, 272 here.
        if (hListH > 56) {
            ScrollList hScroll = new ScrollList(ScrollList.ScrollDirection.HORIZONTAL)
                    .originalPos(cx, hListY).originalSize(cw, hListH)
                    .itemSize(160, hListH - 16).itemSpacing(8)
                    .backgroundColor(0xFF2A2A2A);
            // Item ids are the indexes "0" to "4", paired with the names in order.
            String[] hNames = {"Rouge", "Vert", "Bleu", "Jaune", "Cyan"};
            for (int i = 0; i < hNames.length; i++) {
                hScroll.addItem(new DemoItem(String.valueOf(i), hNames[i]));
            }
            panel.add(
                    new Label("Scroll H.")
                            .originalPos(cx, hLabelY).originalSize(cw, 36)
                            .color(0xFF00DDFF).shadow(false),
                    hScroll
            );
        }

        // The horizontal list, when present, is added after the shapes in the panel.
        return panel;
    }

    /**
     * Spreads four 56 unit triangles over w with three equal gaps, so the first sits at 0 and the
     * last ends near w.
     */
    private ContainerComponent buildTriangleRow(int x, int y, int w) {
        int tSize = 56;
        // For w = 398 the gap is (398 - 224) / 3 = 58, giving x = 0, 114, 228 and 342.
        int tGap = (w - 4 * tSize) / 3;
        // Clamped to 2 when w is under 230, so a gap remains even though the row then runs past w.
        if (tGap < 2) tGap = 2;
        return new ContainerComponent()
                .originalPos(x, y).originalSize(w, tSize)
                .add(
                        new Triangle(Triangle.Direction.UP).originalPos(0, 0).originalSize(tSize, tSize).fillColor(0xFF44FF44),
                        new Triangle(Triangle.Direction.DOWN).originalPos(tSize + tGap, 0).originalSize(tSize, tSize).fillColor(0xFFFF4444),
                        new Triangle(Triangle.Direction.LEFT).originalPos(2 * (tSize + tGap), 0).originalSize(tSize, tSize).fillColor(0xFF4488FF),
                        new Triangle(Triangle.Direction.RIGHT).originalPos(3 * (tSize + tGap), 0).originalSize(tSize, tSize).fillColor(0xFFFFFF44)
                );
    }

    // ── Input Fields ──

    private ContainerComponent buildInputFieldsPanel(int x, int y, int w, int h, int ph) {
        // Every y in this column is relative to the ScrollPanel. Content stacks to nearly 4900,
        // far past the 910 high column, and is reached by scrolling.
        int cx = ph;
        int cw = w - 2 * ph;
        int titleY = ph;
        int fh = 60;
        int gap = 24;
        int cursor = titleY + 50;

        // The three output labels are created at y = 0 and moved once their rows are computed.
        // They must exist before the field callbacks can fire.
        labelTextOutput = new Label("")
                .originalPos(cx, 0).originalSize(cw, 36)
                .color(0xFF888888).shadow(false);
        labelNumValue = new Label("")
                .originalPos(cx, 0).originalSize(cw, 36)
                .color(0xFF888888).shadow(false);
        labelPwdOutput = new Label("")
                .originalPos(cx, 0).originalSize(cw, 36)
                .color(0xFF66BB6A).shadow(false);

        int tfY = cursor;
        int afterTf = tfY + 38 + fh + 8;
        labelTextOutput.originalPos(cx, afterTf);

        // The next label starts one 36 line plus a 24 gap after the output: 192 + 36 + 24 = 252,
        // with the field at 294 and the output at 362.
        int nfLabelY = afterTf + 36 + gap;
        int nfY = nfLabelY + 42;
        int afterNf = nfY + fh + 8;
        labelNumValue.originalPos(cx, afterNf);

        // Same spacing for the password row: label at 422, field at 464, output at 532.
        int pfLabelY = afterNf + 36 + gap;
        int pfY = pfLabelY + 42;
        int afterPf = pfY + fh + 8;
        labelPwdOutput.originalPos(cx, afterPf);

        // The GridLayout section starts 16 further down: 532 + 36 + 24 + 16 = 608.
        int plY = afterPf + 36 + gap + 16;

        ScrollPanel panel = new ScrollPanel()
                .originalPos(x, y).originalSize(w, h)
                .backgroundColor(Colors.PANEL_BG)
                .borderColor(Colors.PANEL_BORDER).borderThickness(1);

        // The TextField label is drawn 4 above tfY, while its field is 38 below tfY.
        panel.add(
                new Label("Components")
                        .originalPos(cx, titleY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),

                new Label("TextField")
                        .originalPos(cx, tfY - 4).originalSize(cw, 36)
                        .color(0xFFCCCCCC).shadow(false),
                new TextField()
                        .originalPos(cx, tfY + 38).originalSize(cw, fh)
                        .placeholder("Tapez ici...").maxLength(64)
                        .onTextChanged(t -> labelTextOutput.text(t.isEmpty() ? "" : "> " + t)),
                labelTextOutput,

                new Label("NumericField")
                        .originalPos(cx, nfLabelY).originalSize(cw, 36)
                        .color(0xFFCCCCCC).shadow(false),
                new NumericField()
                        .originalPos(cx, nfY).originalSize(cw, fh)
                        .placeholder("-100.0 \u00e0 100.0")
                        .range(-100.0, 100.0).allowDecimal(true).allowNegative(true)
                        .onTextChanged(t -> {
                            // The text is shown as typed, without parsing, so the label follows
                            // every change of the field.
                            try { labelNumValue.text("= " + t); }
                            catch (Exception e) { labelNumValue.text(""); }
                        }),
                labelNumValue,

                new Label("PasswordField")
                        .originalPos(cx, pfLabelY).originalSize(cw, 36)
                        .color(0xFFCCCCCC).shadow(false),
                new PasswordField()
                        .originalPos(cx, pfY).originalSize(cw, fh)
                        .placeholder("Mot de passe...").maxLength(32)
                        .onTextChanged(t -> labelPwdOutput.text(t.isEmpty() ? "" : "Valeur: " + t)),
                labelPwdOutput
        );

        // ── GridLayout ──
        int gridY = plY + 42;
        // The grid sits 42 below its label, at 650, and is 90 high.
        int gridH = 90;
        // The six rectangles get no position or size here, one for each cell of the 2 by 3 grid,
        // so their layout is left to the GridLayout.
        GridLayout gridDemo = new GridLayout(2, 3)
                .originalPos(cx, gridY).originalSize(cw, gridH)
                .spacing(8).padding(4);
        gridDemo.add(
                new Rectangle().fillColor(0xFFFF4444),
                new Rectangle().fillColor(0xFF44FF44),
                new Rectangle().fillColor(0xFF4488FF),
                new Rectangle().fillColor(0xFFFFFF44),
                new Rectangle().fillColor(0xFF00DDFF),
                new Rectangle().fillColor(0xFFAA44FF)
        );
        panel.add(
                new Label("GridLayout")
                        .originalPos(cx, plY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                gridDemo
        );

        // ── ScrollList Vertical ──
        int listLabelY = gridY + gridH + 16;
        // From here on each section is placed from the end of the one above: list label at 650 +
        // 90 + 16 = 756 and list at 798, 160 high.
        int listY = listLabelY + 42;
        int listH = 160;
        ScrollList listDemo = new ScrollList(ScrollList.ScrollDirection.VERTICAL)
                .originalPos(cx, listY).originalSize(cw, listH)
                .itemHeight(44).itemSpacing(4)
                .backgroundColor(0xFF2A2A2A);
        // Five 44 high items need at least 5 * 44 = 220 units, more than the 160 high list shows
        // at once.
        String[] names = {"Epee diamant", "Arc enchante", "Bouclier", "Potion force", "TNT"};
        for (int i = 0; i < names.length; i++) {
            listDemo.addItem(new DemoItem(String.valueOf(i), names[i]));
        }
        panel.add(
                new Label("ScrollList")
                        .originalPos(cx, listLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                listDemo
        );

        // ── ProgressBar ──
        int pbLabelY = listY + listH + 24;
        // The bars sit at 798 + 160 + 24 + 42 = 1024 and 1024 + 48 + 12 = 1084.
        int pbY = pbLabelY + 42;
        int pbH = 48;
        panel.add(
                new Label("ProgressBar")
                        .originalPos(cx, pbLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                new ProgressBar()
                        .originalPos(cx, pbY).originalSize(cw, pbH)
                        .progress(0.75f).fillColor(0xFF44FF44).cornerRadius(2),
                new ProgressBar()
                        .originalPos(cx, pbY + pbH + 12).originalSize(cw, pbH)
                        .progress(0.45f).fillColor(0xFF1A8FA0).showPercentage(true)
        );

        // ── Slider ──
        int slLabelY = pbY + 2 * (pbH + 12) + 16;
        // The slider section starts after both bars, at 1024 + 2 * 60 + 16 = 1160, with the slider
        // at 1202.
        int slY = slLabelY + 42;
        int slH = 48;
        // The status label goes two slider heights plus 32 below the slider, at 1202 + 96 + 32 =
        // 1330. It starts as "50" to match the slider's initial value.
        labelSliderValue = new Label("50")
                .originalPos(cx, slY + slH + slH + 32).originalSize(cw, 36)
                .color(0xFF888888).shadow(false);
        // The slider is 120 narrower than the column. Its callback formats the value with no
        // decimals, so 49.6 shows as "Val: 50".
        panel.add(
                new Label("Slider")
                        .originalPos(cx, slLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                new Slider()
                        .originalPos(cx, slY).originalSize(cw - 120, slH)
                        .range(0, 100).step(1).value(50).valueFormat("%.0f")
                        .onValueChange(val -> labelSliderValue.text("Val: " + String.format("%.0f", val))),
                labelSliderValue
        );

        // ── Checkbox ──
        int cbLabelY = slY + slH + slH + 32 + 36 + 16;
        // The checkbox section starts under the status label at 1330 + 36 + 16 = 1382, with the
        // boxes at 1424 and 1488.
        int cbY = cbLabelY + 42;
        panel.add(
                new Label("Checkbox")
                        .originalPos(cx, cbLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                new Checkbox("Option A")
                        .originalPos(cx, cbY).originalSize(cw, 50)
                        .checked(true)
                        .onToggle(v -> labelSliderValue.text("CB-A: " + v)),
                new Checkbox("Option B")
                        .originalPos(cx, cbY + 64).originalSize(cw, 50)
                        .onToggle(v -> labelSliderValue.text("CB-B: " + v))
        );

        // ── RadioGroup ──
        int rgLabelY = cbY + 64 + 50 + 24;
        // The radio section starts at 1424 + 64 + 50 + 24 = 1562. The 200 high group starts at
        // 1604 with index 1, "Normal", selected.
        int rgY = rgLabelY + 42;
        RadioGroup radioDemo = new RadioGroup()
                .originalPos(cx, rgY).originalSize(cw, 200)
                .itemHeight(50).itemSpacing(12)
                .add("Facile", "Normal", "Difficile")
                .select(1)
                .onSelect(option -> labelSliderValue.text("Radio: " + option));
        panel.add(
                new Label("RadioGroup")
                        .originalPos(cx, rgLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                radioDemo
        );

        // ── TabView ──
        int tvLabelY = rgY + 200 + 24;
        // TabView label at 1604 + 200 + 24 = 1828 and view at 1870, 320 high, with an 88 high tab
        // strip.
        int tvY = tvLabelY + 42;
        int tvH = 320;

        // Tab content is relative to the content area, which the TabView places under its tab
        // strip; 4 units below its top.
        int tvContentY = 4;
        // Tab panels get no position or size of their own; their children are placed from
        // tvContentY inside the content area.
        Panel tabInfo = new Panel()
                .add(
                        new Label("Bienvenue dans le TabView !").originalPos(16, tvContentY).originalSize(cw - 32, 36).color(0xFFFFFFFF).shadow(false),
                        new Button("Action").originalPos(16, tvContentY + 56).originalSize(240, 56).colorScheme(0xFF1A8FA0).onClick(() -> labelSliderValue.text("TabView: click!"))
                );
        Panel tabOptions = new Panel()
                .add(
                        new Checkbox("Sons").originalPos(16, tvContentY).originalSize(cw - 32, 50).checked(true),
                        new Checkbox("Musique").originalPos(16, tvContentY + 64).originalSize(cw - 32, 50)
                );
        Panel tabStats = new Panel()
                .add(
                        new Label("XP").originalPos(16, tvContentY).originalSize(80, 36).color(0xFFCCCCCC).shadow(false),
                        new ProgressBar().originalPos(16 + 88, tvContentY).originalSize(cw - 140, 40).progress(0.65f).fillColor(0xFF44FF44).showPercentage(false)
                );

        TabView tabDemo = new TabView()
                .originalPos(cx, tvY).originalSize(cw, tvH)
                .tabHeight(88)
                .addTab("Info", tabInfo)
                .addTab("Options", tabOptions)
                .addTab("Stats", tabStats)
                .selected(0)
                .onTabChange(idx -> labelSliderValue.text("Tab: " + idx));
        panel.add(
                new Label("TabView")
                        .originalPos(cx, tvLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                tabDemo
        );

        // ── LineChart ──
        int lcLabelY = tvY + tvH + 24;
        // Charts follow one another with 24 units between a chart and the next label: LineChart at
        // 2256, BarChart at 2602, PieChart at 2948.
        int lcY = lcLabelY + 42;
        int lcH = 280;
        // The name passed to addDataset is the same key used by datasetColor, so the two strings
        // must match for the colour to apply.
        LineChart lineDemo = new LineChart()
                .originalPos(cx, lcY).originalSize(cw, lcH)
                .title("TPS Serveur").xLabel("Temps").yLabel("TPS")
                .showDots(true)
                .addDataset("TPS", Arrays.asList(
                        new LineChart.DataPoint(0, 20), new LineChart.DataPoint(1, 19.5f),
                        new LineChart.DataPoint(2, 18), new LineChart.DataPoint(3, 17),
                        new LineChart.DataPoint(4, 19), new LineChart.DataPoint(5, 20),
                        new LineChart.DataPoint(6, 18.5f), new LineChart.DataPoint(7, 20)))
                .datasetColor("TPS", 0xFF44FF44);
        panel.add(
                new Label("LineChart")
                        .originalPos(cx, lcLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                lineDemo
        );

        // ── BarChart ──
        int bcLabelY = lcY + lcH + 24;
        int bcY = bcLabelY + 42;
        int bcH = 280;
        // Four bars with values 12, 5, 2 and 8, all drawn in one colour.
        BarChart barDemo = new BarChart()
                .originalPos(cx, bcY).originalSize(cw, bcH)
                .title("Joueurs par monde")
                .addBar("Over.", 12).addBar("Nether", 5)
                .addBar("End", 2).addBar("Lobby", 8)
                .barColor(0xFF1A8FA0);
        panel.add(
                new Label("BarChart")
                        .originalPos(cx, bcLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                barDemo
        );

        // ── PieChart ──
        int pcLabelY = bcY + bcH + 24;
        int pcY = pcLabelY + 42;
        int pcH = 360;
        // The slice values add up to 100, so each value is also its percentage.
        PieChart pieDemo = new PieChart()
                .originalPos(cx, pcY).originalSize(cw, pcH)
                .title("Ressources").showPercentage(true)
                .addSlice("CPU", 45, 0xFFFF5733)
                .addSlice("RAM", 30, 0xFF44FF44)
                .addSlice("Disk", 25, 0xFF3357FF);
        panel.add(
                new Label("PieChart")
                        .originalPos(cx, pcLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                pieDemo
        );

        // ── ColorPicker ──
        int cpLabelY = pcY + pcH + 24;
        // The picker starts at 3374 and its hex label at 3374 + 560 + 8 = 3942.
        int cpY = cpLabelY + 42;
        int cpH = 560;
        // The onChange text keeps only the low 24 bits. For example, 0xFF0000FF & 0xFFFFFF is
        // 0x0000FF, which %06X pads to "#0000FF", so leading zeros and the alpha byte never change
        // the width.
        labelColorOutput = new Label("#00AAFF")
                .originalPos(cx, cpY + cpH + 8).originalSize(cw, 36)
                .color(0xFF888888).shadow(false);
        // The picker is at most 480 wide even when the column is wider. The label below starts at
        // the picker's default colour and follows each onChange.
        ColorPicker colorDemo = new ColorPicker()
                .originalPos(cx, cpY).originalSize(Math.min(cw, 480), cpH)
                .defaultColor(0xFF00AAFF)
                .backgroundColor(0xFF2A2A2A)
                .borderColor(Colors.PANEL_BORDER)
                .onChange(color -> labelColorOutput.text(
                        "#" + String.format("%06X", color & 0xFFFFFF)));
        panel.add(
                new Label("ColorPicker")
                        .originalPos(cx, cpLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                colorDemo, labelColorOutput
        );

        // ── ContextMenu ──
        int cmLabelY = cpY + cpH + 32 + 42;
        // The context menu section leaves 32 units below the hex label: label at 3374 + 560 + 32 +
        // 42 = 4008 and button at 4050.
        int cmBtnY = cmLabelY + 42;
        // The menu is stored in the field and not added to this panel. buildGui adds it to the
        // screen last, so it draws over both pages.
        contextMenu = new ContextMenu()
                .add("Copier", () -> labelSliderValue.text("Menu: Copier"))
                .add("Coller", () -> labelSliderValue.text("Menu: Coller"))
                .addSeparator()
                .add("Supprimer", () -> labelSliderValue.text("Menu: Supprimer"));
        panel.add(
                new Label("ContextMenu")
                        .originalPos(cx, cmLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                new Button("Ouvrir le menu")
                        .originalPos(cx, cmBtnY).originalSize(cw, 56)
                        .colorScheme(0xFF5544AA)
                        .onClick(() -> {
                            // LWJGL reports the mouse in display pixels with y measured from the
                            // bottom. x is scaled by the ratio of the two fields; y is scaled the
                            // same way, flipped, and reduced by 1 so that a raw y of 0 maps to the
                            // last row. Multiplying before dividing keeps integer precision.
                            int mx = Mouse.getX() * this.field_146294_l / this.field_146297_k.field_71443_c;
                            int my = this.field_146295_m - Mouse.getY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
                            // Opens the menu at the pointer rather than at the button, so it
                            // appears where the click happened.
                            contextMenu.open(mx, my);
                        })
        );

        // ── AutoCompleteField ──
        int acLabelY = cmBtnY + 56 + 32;
        // Autocomplete label at 4050 + 56 + 32 = 4138 and field at 4180.
        int acY = acLabelY + 42;
        // The suggestion list holds 20 names, and maxSuggestions caps the number offered at once
        // at 6.
        panel.add(
                new Label("AutoCompleteField")
                        .originalPos(cx, acLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                new AutoCompleteField()
                        .originalPos(cx, acY).originalSize(cw, fh)
                        .placeholder("Item Minecraft...")
                        .suggestions(
                                "diamond_sword", "diamond_pickaxe", "diamond_axe", "diamond_shovel",
                                "diamond_helmet", "diamond_chestplate",
                                "iron_sword", "iron_pickaxe", "iron_ingot",
                                "gold_ingot", "emerald", "ender_pearl",
                                "golden_apple", "bow", "arrow",
                                "tnt", "redstone", "glowstone", "obsidian", "bedrock"
                        )
                        .filterContains(true)
                        .maxSuggestions(6)
                        .onSuggestionAccepted(s -> labelSliderValue.text("AC: " + s))
        );

        // ── MultiLineField ──
        int mlLabelY = acY + fh + 32;
        // The multi-line field starts at 4272 + 42 = 4314 and is 280 high.
        int mlY = mlLabelY + 42;
        int mlH = 280;
        panel.add(
                new Label("MultiLineField")
                        .originalPos(cx, mlLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false),
                new MultiLineField()
                        .originalPos(cx, mlY).originalSize(cw, mlH)
                        .placeholder("Code ici...")
                        .showLineNumbers(true).wordWrap(true)
                        .maxLines(50).tabSize(4)
                        .onTextChanged(t -> {
                            // Empty text counts as 0 lines. Otherwise split with limit -1 keeps
                            // trailing empty strings, so "a\n" counts 2 lines and "a\n\nb" counts
                            // 3.
                            int lineCount = t.isEmpty() ? 0 : t.split("\n", -1).length;
                            labelSliderValue.text("ML: " + lineCount + " lignes");
                        })
        );

        // ── TextureRenderer ──
        int trLabelY = mlY + mlH + 32;
        int trY = trLabelY + 42;
        int trBoxH = 160;
        int trGap = 16;
        // Five columns with four 16 unit gaps: (698 - 64) / 5 = 126. Columns start at 36, 178,
        // 320, 462 and 604, and the integer division leaves the last 4 units of the row empty.
        int colW = (cw - 4 * trGap) / 5;

        panel.add(
                new Label("TextureRenderer")
                        .originalPos(cx, trLabelY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false)
        );

        // Every box shows PANEL_TEX with a different ScaleMode. Only the 9-slice box passes a
        // border of 4; the others pass 0.
        int col0 = cx;
        panel.add(
                new Label("Stretch").originalPos(col0, trY).originalSize(colW, 36).color(0xFF888888).scale(0.8f).shadow(false),
                new TextureDemo(PANEL_TEX, ScaleMode.STRETCH, 0)
                        .originalPos(col0, trY + 38).originalSize(colW, trBoxH)
        );

        int col1 = col0 + colW + trGap;
        panel.add(
                new Label("Fit").originalPos(col1, trY).originalSize(colW, 36).color(0xFF888888).scale(0.8f).shadow(false),
                new TextureDemo(PANEL_TEX, ScaleMode.FIT, 0)
                        .originalPos(col1, trY + 38).originalSize(colW, trBoxH)
        );

        int col2 = col1 + colW + trGap;
        panel.add(
                new Label("Fill").originalPos(col2, trY).originalSize(colW, 36).color(0xFF888888).scale(0.8f).shadow(false),
                new TextureDemo(PANEL_TEX, ScaleMode.FILL, 0)
                        .originalPos(col2, trY + 38).originalSize(colW, trBoxH)
        );

        int col3 = col2 + colW + trGap;
        panel.add(
                new Label("Tile").originalPos(col3, trY).originalSize(colW, 36).color(0xFF888888).scale(0.8f).shadow(false),
                new TextureDemo(PANEL_TEX, ScaleMode.TILE, 0)
                        .originalPos(col3, trY + 38).originalSize(colW, trBoxH)
        );

        int col4 = col3 + colW + trGap;
        panel.add(
                new Label("9-Slice").originalPos(col4, trY).originalSize(colW, 36).color(0xFF888888).scale(0.8f).shadow(false),
                new TextureDemo(PANEL_TEX, ScaleMode.NINE_SLICE, 4)
                        .originalPos(col4, trY + 38).originalSize(colW, trBoxH)
        );

        // The caption sits 12 below the boxes: 4668 + 38 + 160 + 12 = 4878.
        panel.add(
                new Label("64x64px texture -> 5 scale modes")
                        .originalPos(cx, trY + 38 + trBoxH + 12).originalSize(cw, 36)
                        .color(0xFF222222).scale(0.8f).shadow(false)
        );

        // The returned ScrollPanel holds everything from the title down to this caption.
        return panel;
    }

    // ══════════════════════════════════════════════════════
    // PAGE 2 : TEXTURES — Showcase exclusivement texture
    // ══════════════════════════════════════════════════════

    /**
     * Construit la page "Textures" avec tous les composants en version texturee.
     * Chaque composant utilise ses images fond/bord/fill personnalisees.
     */
    private ContainerComponent buildTexturePage(int x, int y, int w, int h) {
        // Page two uses its own padding of 36 and two columns: cw = 1860 - 72 = 1788 and halfW =
        // (1788 - 36) / 2 = 876, so the right column starts at 36 + 876 + 36 = 948.
        int ph = 36;
        int cx = ph;
        int cw = w - 2 * ph;
        int colGap = ph;
        int halfW = (cw - colGap) / 2;

        // ScrollPanel principale avec fond texture dark + 9-slice
        ScrollPanel mainPage = new ScrollPanel()
                .originalPos(x, y).originalSize(w, h)
                .backgroundColor(Colors.PANEL_BG);
        // The image settings are separate statements after the chain. The page also keeps PANEL_BG
        // as its colour.
        mainPage.backgroundImage(TEX_PANEL);
        mainPage.scaleMode(ScaleMode.NINE_SLICE);
        mainPage.nineSliceBorder(8);

        // ── Colonne gauche : composants interactifs ──
        int curY = ph;

        // Titre
        mainPage.add(
                new Label("Textured Components Demo")
                        .originalPos(cx, curY).originalSize(cw, 36)
                        .color(0xFF00DDFF).shadow(false)
        );
        // curY tracks the left column. Each block moves it by the block's height plus its 42 label
        // offset and some spacing; after the title it is 92.
        curY += 56;

        // ── Button textured ──
        Button texButton = new Button("Textured Btn")
                .originalPos(cx, curY + 42).originalSize(halfW, 80)
                .textColor(0xFFFFFFFF)
                .hoverImage(TEX_BUTTON_HOVER);
        texButton.backgroundImage(TEX_BUTTON);
        texButton.scaleMode(ScaleMode.NINE_SLICE);
        texButton.nineSliceBorder(6);

        mainPage.add(
                new Label("Button + backgroundImage")
                        .originalPos(cx, curY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false),
                texButton
        );
        // 80 + 42 + 18 = 140, so the ProgressBar block starts at 232.
        curY += 80 + 42 + 18;

        // ── ProgressBar textured ──
        ProgressBar texPb = new ProgressBar()
                .originalPos(cx, curY + 42).originalSize(halfW, 56)
                .progress(0.65f)
                .fillImage(TEX_PROGRESSBAR_FILL)
                .fillScaleMode(ScaleMode.NINE_SLICE)
                .fillSliceBorder(4)
                .showPercentage(true)
                .borderThickness(0);
        // The background image is 9-sliced with border 4, like the fill, and the bar's border
        // thickness is set to 0 above.
        texPb.backgroundImage(TEX_PROGRESSBAR_BG);
        texPb.scaleMode(ScaleMode.NINE_SLICE);
        texPb.nineSliceBorder(4);

        mainPage.add(
                new Label("ProgressBar + fillImage")
                        .originalPos(cx, curY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false),
                texPb
        );
        // The next block starts at 232 + 120 = 352.
        curY += 56 + 42 + 22;

        // ── Slider textured ──
        mainPage.add(
                new Label("Slider + trackImage + thumbImage")
                        .originalPos(cx, curY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false),
                new Slider()
                        .originalPos(cx, curY + 42).originalSize(halfW - 120, 56)
                        .range(0, 100).value(40).valueFormat("%.0f")
                        .trackImage(TEX_SLIDER_TRACK)
                        .trackScaleMode(ScaleMode.NINE_SLICE)
                        .trackSliceBorder(3)
                        .thumbImage(TEX_SLIDER_THUMB)
                        .trackHeight(24)
                        .thumbSize(48)
        );
        // The textured slider is 120 narrower than the column; the next block starts at 472.
        curY += 56 + 42 + 22;

        // ── Checkbox textured ──
        mainPage.add(
                new Label("Checkbox + boxImage + checkImage")
                        .originalPos(cx, curY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false),
                new Checkbox("Option texturee ON")
                        .originalPos(cx, curY + 42).originalSize(halfW, 56)
                        .checked(true)
                        .boxImage(TEX_CHECKBOX_OFF)
                        .checkImage(TEX_CHECKBOX_ON)
                        .boxSize(48),
                new Checkbox("Option texturee OFF")
                        .originalPos(cx, curY + 42 + 64).originalSize(halfW, 56)
                        .boxImage(TEX_CHECKBOX_OFF)
                        .checkImage(TEX_CHECKBOX_ON)
                        .boxSize(48)
        );
        // Two checkboxes 64 apart plus 60 units: the next block starts at 472 + 180 = 652.
        curY += 64 + 56 + 60;

        // ── TextField textured ──
        TextField texTf = new TextField()
                .originalPos(cx, curY + 42).originalSize(halfW, 56)
                .placeholder("Input texture...");
        texTf.backgroundImage(TEX_TEXTFIELD);
        texTf.scaleMode(ScaleMode.NINE_SLICE);
        texTf.nineSliceBorder(4);
        mainPage.add(
                new Label("TextField + backgroundImage")
                        .originalPos(cx, curY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false),
                texTf
        );
        // The left column ends at 652 + 120 = 772.
        curY += 56 + 42 + 22;

        // ── Colonne droite : composants avec fond scroll ──
        // Commence sous le titre, a la meme hauteur que la colonne gauche
        int rightX = cx + halfW + colGap;
        // Starts at 36 + 56 = 92, the same y as the first left block, so both columns line up
        // under the title.
        int rightCurY = ph + 56;

        // ── ScrollList textured ──
        mainPage.add(
                new Label("ScrollList + thumbImage + itemImage")
                        .originalPos(rightX, rightCurY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false)
        );
        // The list starts at 134 and is 240 high. Eight 48 high items need at least 384 units, so
        // it scrolls.
        rightCurY += 42;
        ScrollList texScrollList = new ScrollList(ScrollList.ScrollDirection.VERTICAL)
                .originalPos(rightX, rightCurY).originalSize(halfW, 240)
                .itemHeight(48).itemSpacing(4)
                .backgroundColor(0xFF1A1A2A)
                .itemBackgroundImage(TEX_PROGRESSBAR_FILL)
                .itemImageScaleMode(ScaleMode.STRETCH)
                .thumbImage(TEX_SCROLLBAR_THUMB)
                .scrollbarWidth(32);
        String[] demoItems = {"Item Alpha", "Item Beta", "Item Gamma", "Item Delta",
                "Item Epsilon", "Item Zeta", "Item Eta", "Item Theta"};
        for (int i = 0; i < demoItems.length; i++) {
            texScrollList.addItem(new DemoItem(String.valueOf(i), demoItems[i]));
        }
        mainPage.add(texScrollList);
        // rightCurY moves by each box's 240 height plus 20: 134 + 260 = 394.
        rightCurY += 240 + 20;

        // ── TabView textured ──
        mainPage.add(
                new Label("TabView + tabImage + contentImage")
                        .originalPos(rightX, rightCurY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false)
        );
        rightCurY += 42;

        // Tab content is relative to the content area under the tab strip, 4 units below its top.
        int tvContentY = 4;
        // Contents are placed 24 in from each side, so the labels are halfW - 48 = 828 wide.
        Panel texTab1 = new Panel()
                .add(new Label("Contenu Tab 1 texture")
                        .originalPos(24, tvContentY).originalSize(halfW - 48, 36)
                        .color(0xFFFFFFFF).shadow(false));
        Panel texTab2 = new Panel()
                .add(new Label("Contenu Tab 2 texture")
                        .originalPos(24, tvContentY).originalSize(halfW - 48, 36)
                        .color(0xFF00DDFF).shadow(false));

        // No tabHeight is set here, unlike the page-one TabView.
        TabView texTabView = new TabView()
                .originalPos(rightX, rightCurY).originalSize(halfW, 240)
                .addTab("Tab A", texTab1)
                .addTab("Tab B", texTab2)
                .tabImage(TEX_TAB_INACTIVE)
                .activeTabImage(TEX_TAB_ACTIVE)
                .contentImage(TEX_PANEL)
                .contentImageScaleMode(ScaleMode.NINE_SLICE)
                .contentSliceBorder(8)
                .selected(0);
        mainPage.add(texTabView);
        // 436 + 260 = 696.
        rightCurY += 240 + 20;

        // ── ScrollPanel textured ──
        mainPage.add(
                new Label("ScrollPanel + thumbImage")
                        .originalPos(rightX, rightCurY).originalSize(halfW, 36)
                        .color(0xFFCCCCCC).shadow(false)
        );
        rightCurY += 42;
        ScrollPanel texScrollPanel = new ScrollPanel()
                .originalPos(rightX, rightCurY).originalSize(halfW, 200)
                .backgroundColor(0xFF1A1A2A)
                .thumbImage(TEX_SCROLLBAR_THUMB)
                .scrollbarWidth(32);
        // Eight labels 56 apart start at 8, 64 and so on up to 400. The last ends at 436, so the
        // 200 high panel needs scrolling.
        for (int i = 0; i < 8; i++) {
            texScrollPanel.add(
                    new Label("Ligne " + (i + 1) + " dans ScrollPanel")
                            .originalPos(16, 8 + i * 56)
                            .originalSize(halfW - 64, 36)
                            .color(0xFFCCCCCC).shadow(false)
            );
        }
        mainPage.add(texScrollPanel);
        // The right column ends at 738 + 220 = 958.
        rightCurY += 200 + 20;

        // ── Label finale ──
        int bottomY = Math.max(curY, rightCurY) + 24;
        mainPage.add(
                new Label("Les textures sont des PNG places dans assets/eriapi/textures/gui/")
                        .originalPos(cx, bottomY).originalSize(cw, 36)
                        .color(0xFF222222).scale(0.8f).shadow(false),
                new Label("Convertir les SVG du dossier textures_svg/ avec un outil en ligne")
                        .originalPos(cx, bottomY + 42).originalSize(cw, 36)
                        .color(0xFF222222).scale(0.8f).shadow(false)
        );

        // The page is 910 high while its content ends near 1060, so it scrolls as well.
        return mainPage;
    }

    // ══════════════════════════════════════════════════════

    @Override
    protected void drawBackground() {
        // Uses the scaled screen size from ScaleManager rather than the 1920 by 1080 layout grid,
        // so the image covers the whole screen whatever the window size.
        int sw = ScaleManager.getScaledWidth();
        int sh = ScaleManager.getScaledHeight();
        field_146297_k.func_110434_K().func_110577_a(BACKGROUND);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // Quads with position plus texture coordinates. The four vertices that follow
        // span the full scaled screen, so the whole background texture is stretched once over it
        // with UVs 0..1, and there is no tiling.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // Vertices run bottom-left, bottom-right, top-right, top-left, each with the matching
        // texture corner. v = 1 therefore lands on the bottom edge and the image is not flipped.
        buf.func_181662_b(0, sh, 0).func_187315_a(0, 1).func_181675_d();
        buf.func_181662_b(sw, sh, 0).func_187315_a(1, 1).func_181675_d();
        buf.func_181662_b(sw, 0, 0).func_187315_a(1, 0).func_181675_d();
        buf.func_181662_b(0, 0, 0).func_187315_a(0, 0).func_181675_d();
        tess.func_78381_a();
        GlStateManager.func_179084_k();
    }

    /**
     * Always returns false for this screen.
     */
    public boolean func_73868_f() { return false; }

    // ══════════════════════════════════════════════════════
    // Composants internes de demonstration
    // ══════════════════════════════════════════════════════

    /** Composant de demonstration pour afficher une texture avec un mode de scaling. */
    private static class TextureDemo extends Component {
        /**
         * Fixed at construction; render draws it on every call through TextureRenderer.
         */
        private final net.minecraft.util.ResourceLocation texture;
        private final ScaleMode mode;
        /**
         * Given a non-zero value, 4, only for NINE_SLICE in this file's calls; the other modes
         * receive 0.
         */
        private final int sliceBorder;

        TextureDemo(net.minecraft.util.ResourceLocation texture,
                    ScaleMode mode, int sliceBorder) {
            this.texture = texture;
            this.mode = mode;
            this.sliceBorder = sliceBorder;
        }

        @Override
        public void render(int mouseX, int mouseY, float partialTicks) {
            // An invisible box draws nothing, not even the dark backdrop.
            if (!isVisible()) return;
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();

            // A near-black rectangle is drawn first, so any area the texture leaves uncovered
            // shows as dark instead of the panel behind.
            RenderUtil.drawRect(x, y, w, h, 0xFF0A0A0A);
            TextureRenderer.draw(texture, x, y, w, h, mode, 0xFFFFFFFF, 1.0f, sliceBorder);
        }

        /**
         * Overridden only to narrow the return type, so chained calls such as new
         * TextureDemo(...).originalPos(...).originalSize(...) keep the TextureDemo type.
         */
        @Override
        public TextureDemo originalPos(int x, int y) {
            super.originalPos(x, y);
            return this;
        }

        /**
         * Same covariant return as originalPos, so either call can come first in a chain.
         */
        @Override
        public TextureDemo originalSize(int w, int h) {
            super.originalSize(w, h);
            return this;
        }
    }

    /** ListItem de demonstration pour les ScrollList. */
    private static class DemoItem extends ListItem {
        /**
         * The id and name go straight to ListItem; the showcase passes each item's index as its
         * id.
         */
        public DemoItem(String id, String name) {
            super(id, name);
        }

        @Override
        public void render(int x, int y, int width, int height, int mouseX, int mouseY, float partialTicks) {
            // Centres the text vertically in the row. For a 44 high row and a text height of 18,
            // textY = y + 13. The text starts 12 units in from the row's left edge.
            int textY = y + (height - RenderUtil.getScaledTextHeight()) / 2;
            RenderUtil.drawScaledText(displayName, x + 12, textY, 0xFFFFFFFF);
        }
    }
}
