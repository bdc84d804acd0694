/*
 * Builds a full-screen list of overlay mods: a dimmed backdrop, then a centered panel with a
 * title, a search field, category tabs, a scrolling list of mod cards and a button that saves and
 * opens the position editor. Typing in the search field or clicking a tab updates searchText or
 * activeCategory. refreshCards then clears the scroll panel, and rebuildCards filters the
 * manager's mods again into new cards. Each card enables, disables, resets or opens settings for
 * its mod through OverlayModManager. The config is saved on Escape, before opening the editor and
 * when the screen closes.
 */
package fr.obnonia.eriapi.overlay.editor;

import fr.obnonia.eriapi.gui.EriGuiScreen;
import fr.obnonia.eriapi.gui.components.Badge;
import fr.obnonia.eriapi.gui.components.Button;
import fr.obnonia.eriapi.gui.components.Label;
import fr.obnonia.eriapi.gui.components.Rectangle;
import fr.obnonia.eriapi.gui.components.ScrollPanel;
import fr.obnonia.eriapi.gui.components.TextField;
import fr.obnonia.eriapi.gui.components.ToggleSwitch;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.util.Colors;
import fr.obnonia.eriapi.overlay.OverlayMod;
import fr.obnonia.eriapi.overlay.OverlayModManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import org.lwjgl.input.Keyboard;

/**
 * Gestionnaire central des mods overlay.
 * Affiche la liste des mods avec leurs cartes, et permet d'enable/disable/configurer.
 * Inclut un bouton qui sauvegarde et ouvre l'éditeur de positions.
 */
@Deprecated
public class GuiOverlayManager extends EriGuiScreen {

    /**
     * Layout works in a 1920x1080 design space, the size of the root backdrop; the panel is
     * centered because 260 + 1400 + 260 = 1920 and 90 + 900 + 90 = 1080.
     */
    private static final int PANEL_W    = 1400;
    private static final int PANEL_H    = 900;
    private static final int PANEL_X    = 260;
    private static final int PANEL_Y    = 90;
    /**
     * Card n in the filtered list starts at y = 4 + n * (80 + 10), so the third card sits at y =
     * 184.
     */
    private static final int CARD_H     = 80;
    private static final int CARD_GAP   = 10;
    private static final int CARD_MARGIN_X = 20;

    /**
     * ARGB colors with alpha in the high byte; for example 0x0FFFFFFF is white at alpha 15 out of
     * 255, a faint tint.
     */
    private static final int BG_FULL   = 0xEB0A0A0F;
    private static final int PANEL_BG  = 0x0FFFFFFF;
    private static final int PANEL_BORDER = 0x1FFFFFFF;
    private static final int CARD_BG  = 0x0AFFFFFF;
    private static final int CARD_BORDER = 0x14FFFFFF;
    private static final int TAB_ACTIVE = 0x2600E5FF;
    private static final int COL_WHITE = 0xFFFFFFFF;
    private static final int COL_GRAY = 0xFF8892A4;
    private static final int COL_CYAN = 0xFF00E5FF;

    /**
     * An empty activeCategory means the "all" tab is selected and no category filter applies; an
     * empty searchText likewise disables the name filter.
     */
    private String activeCategory = "";
    private List<String> categories;
    private String searchText = "";
    private ScrollPanel scrollPanel;
    private TextField searchField;
    /**
     * Tabs are stored in the same order as the list "" followed by categories, and
     * refreshTabStyles relies on that index match.
     */
    private final List<Button> tabButtons = new ArrayList<>();

    @Override
    protected void buildGui() {
        // Categories are read once per build; tabs and refreshTabStyles both use this snapshot, so
        // categories added later only show up after buildGui runs again.
        categories = OverlayModManager.getInstance().getCategories();

        root.add(new Rectangle()
                .originalPos(0, 0).originalSize(1920, 1080)
                .fillColor(BG_FULL));

        ContainerComponent panel = new ContainerComponent()
                .originalPos(PANEL_X, PANEL_Y).originalSize(PANEL_W, PANEL_H)
                .backgroundColor(PANEL_BG).borderColor(PANEL_BORDER)
                .cornerRadius(20);

        buildPanelContent(panel);
        root.add(panel);
    }

    private void buildPanelContent(ContainerComponent panel) {
        Label title = new Label(I18n.func_135052_a("eriapi.overlay.title"))
                .originalPos(0, 22).originalSize(PANEL_W, 40)
                .color(COL_WHITE).scale(2f)
                .align(fr.obnonia.eriapi.gui.components.Label.Align.CENTER);
        panel.add(title);

        // Centered horizontally: 450 + 500 / 2 = 700 = PANEL_W / 2.
        searchField = new TextField()
                .originalPos(450, 80).originalSize(500, 38)
                .placeholder(I18n.func_135052_a("eriapi.overlay.search"))
                .onTextChanged(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Every text change rebuilds all cards at once.
                        searchText = s;
                        refreshCards();
                    }
                });
        panel.add(searchField);

        buildCategoryTabs(panel);

        // Placed below the tab row, which ends at 130 + 34 = 164, and ending at 175 + 655 = 830,
        // leaving room for the edit button at PANEL_H - 54 = 846.
        scrollPanel = new ScrollPanel()
                .originalPos(20, 175)
                .originalSize(PANEL_W - 40, 655)
                .backgroundColor(0x00000000);
        panel.add(scrollPanel);

        // The first fill uses the current filters, which are both empty on a fresh screen, so
        // every mod is listed.
        rebuildCards();

        // x = 700 - 130 = 570 centers the 260-wide button.
        Button editBtn = new Button(I18n.func_135052_a("eriapi.overlay.edit_positions"))
                .originalPos(PANEL_W / 2 - 130, PANEL_H - 54)
                .originalSize(260, 40)
                .colorScheme(COL_CYAN)
                .cornerRadius(10)
                .onClick(new Runnable() {
                    @Override
                    public void run() {
                        // Saves before switching screens, so changes made here are written before
                        // the editor opens.
                        OverlayModManager.getInstance().saveConfig();
                        Minecraft.func_71410_x().func_147108_a(new GuiOverlayEditor());
                    }
                });
        panel.add(editBtn);
    }

    private void buildCategoryTabs(ContainerComponent panel) {
        tabButtons.clear();
        List<String> tabLabels = new ArrayList<>();
        tabLabels.add(I18n.func_135052_a("eriapi.overlay.all"));
        tabLabels.addAll(categories);

        int btnW = 130, btnH = 34, gap = 10;
        // With 3 categories there are 4 tabs: totalW = 4 * 130 + 3 * 10 = 550, and startX = (1400
        // - 550) / 2 = 425 centers the row.
        int totalW = tabLabels.size() * btnW + (tabLabels.size() - 1) * gap;
        int startX = (PANEL_W - totalW) / 2;
        int y = 130;

        for (int i = 0; i < tabLabels.size(); i++) {
            // Tab 0 shows the translated "all" label but maps to the empty category, so it matches
            // the empty activeCategory; other tabs use their label as the category.
            final String cat = (i == 0) ? "" : tabLabels.get(i);
            final String label = tabLabels.get(i);
            int x = startX + i * (btnW + gap);

            Button tab = new Button(label)
                    .originalPos(x, y).originalSize(btnW, btnH)
                    .cornerRadius(8).textColor(COL_WHITE);
            applyTabStyle(tab, cat.equals(activeCategory));
            tab.onClick(new Runnable() {
                @Override
                public void run() {
                    // Each listener captures its own final cat, so a click selects that tab's
                    // category, then restyles the tabs and refilters the cards.
                    activeCategory = cat;
                    refreshTabStyles();
                    refreshCards();
                }
            });
            panel.add(tab);
            tabButtons.add(tab);
        }
    }

    private void applyTabStyle(Button tab, boolean active) {
        if (active) {
            tab.colorNormal(TAB_ACTIVE).colorHover(Colors.withAlpha(COL_CYAN, 60))
                    .colorPressed(Colors.withAlpha(COL_CYAN, 80))
                    .borderColor(Colors.withAlpha(COL_CYAN, 120));
        } else {
            tab.colorNormal(0x14FFFFFF).colorHover(0x22FFFFFF)
                    .colorPressed(0x2AFFFFFF).borderColor(0x1FFFFFFF);
        }
    }

    /**
     * Rebuilds the same "" plus categories list that buildCategoryTabs used, so index i is tab i's
     * category; the loop stops at the shorter of the two lists.
     */
    private void refreshTabStyles() {
        List<String> tabCats = new ArrayList<>();
        tabCats.add("");
        tabCats.addAll(categories);
        for (int i = 0; i < tabButtons.size() && i < tabCats.size(); i++) {
            applyTabStyle(tabButtons.get(i), tabCats.get(i).equals(activeCategory));
        }
    }

    private void refreshCards() {
        // Children are cleared first so cards don't pile up; rebuildCards then restarts the
        // vertical position at 4.
        scrollPanel.clearChildren();
        rebuildCards();
    }

    private void rebuildCards() {
        List<OverlayMod> all = OverlayModManager.getInstance().getAll();
        int cardW = PANEL_W - 40;
        int y = 4;

        for (final OverlayMod mod : all) {
            // Category matching is exact and case-sensitive, while the search is a
            // case-insensitive substring test on the display name, so "fps" matches "FPS Display".
            if (!activeCategory.isEmpty() && !mod.getCategory().equals(activeCategory)) continue;
            if (!searchText.isEmpty()
                    && !mod.getDisplayName().toLowerCase().contains(searchText.toLowerCase())) continue;

            ContainerComponent card = buildModCard(mod, cardW, y);
            scrollPanel.add(card);
            // y advances only for cards that pass both filters, so the list has no gaps.
            y += CARD_H + CARD_GAP;
        }
    }

    /**
     * Controls on the right are placed from the card's right edge; with cardW = 1360 the toggle
     * sits at 1230, options at 1110 and reset at 1005.
     */
    private ContainerComponent buildModCard(final OverlayMod mod, int cardW, int y) {
        ContainerComponent card = new ContainerComponent()
                .originalPos(0, y).originalSize(cardW, CARD_H)
                .backgroundColor(CARD_BG).borderColor(CARD_BORDER)
                .cornerRadius(14);

        Label nameLbl = new Label(mod.getDisplayName())
                .originalPos(18, 14).originalSize(500, 28)
                .color(COL_WHITE).scale(1.2f);
        card.add(nameLbl);

        String desc = mod.getDescription();
        // The description label is added only when the text is non-null and non-empty; otherwise
        // the card shows just the name.
        if (desc != null && !desc.isEmpty()) {
            Label descLbl = new Label(desc)
                    .originalPos(18, 46).originalSize(600, 22)
                    .color(COL_GRAY).scale(0.8f);
            card.add(descLbl);
        }

        // x = 636 puts the badge just past the description area, which spans 18 to 618.
        Badge catBadge = new Badge(636, 24, mod.getCategory())
                .color(0x22A020D0, 0xFFCC88FF).outlined(true).cornerRadius(8).scale(0.85f);
        card.add(catBadge);

        ToggleSwitch toggle = new ToggleSwitch(cardW - 130, 24, 60, 32)
                .setState(mod.isEnabled())
                .activeColor(0xFF00CC88).inactiveColor(0xFF555555)
                .onToggle(new java.util.function.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean on) {
                        // Only the manager is updated; the card is not rebuilt, and the switch
                        // keeps its own state.
                        if (on) OverlayModManager.getInstance().enable(mod.getId());
                        else OverlayModManager.getInstance().disable(mod.getId());
                    }
                });
        card.add(toggle);

        mod.ensureBuilt();
        if (mod.hasSettings()) {
            Button settBtn = new Button(I18n.func_135052_a("eriapi.overlay.options"))
                    .originalPos(cardW - 250, 26).originalSize(90, 28)
                    .outlined(Colors.withAlpha(COL_CYAN, 180))
                    .textColor(COL_CYAN).cornerRadius(6)
                    .onClick(new Runnable() {
                        @Override
                        public void run() {
                            // Opens the mod's settings screen directly, without the config save
                            // done by the edit button.
                            Minecraft.func_71410_x().func_147108_a(new GuiModSettings(mod));
                        }
                    });
            card.add(settBtn);
        }

        Button resetBtn = new Button(I18n.func_135052_a("eriapi.overlay.reset"))
                .originalPos(cardW - 355, 26).originalSize(80, 28)
                .colorNormal(0x0AFFFFFF).colorHover(0x1AFFFFFF).colorPressed(0x25FFFFFF)
                .textColor(COL_GRAY).cornerRadius(6)
                .onClick(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the stored position only; nothing on this card shows position, so
                        // no refresh follows.
                        OverlayModManager.getInstance().resetPosition(mod.getId());
                    }
                });
        card.add(resetBtn);

        return card;
    }

    /**
     * Left empty because the full-screen BG_FULL rectangle added in buildGui serves as the
     * backdrop.
     */
    @Override
    protected void drawBackground() {}

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape saves and closes without passing the key to the superclass; all other keys go to
        // super.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            OverlayModManager.getInstance().saveConfig();
            close(); return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    public void func_146281_b() {
        // The superclass handling runs first, then the config is saved.
        super.func_146281_b();
        OverlayModManager.getInstance().saveConfig();
    }

    public boolean func_73868_f() { return false; }
}
