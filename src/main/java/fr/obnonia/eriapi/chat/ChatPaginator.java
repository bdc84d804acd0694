package fr.obnonia.eriapi.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

/**
 * Paginated chat output system.
 * 
 * Usage:
 * <pre>
 *   ChatPaginator.create("eri color list")
 *       .title("Color Palettes")
 *       .linesPerPage(8)
 *       .headerColor(TextFormatting.AQUA)
 *       .add("Ocean Theme: #2196F3, #00BCD4, ...")
 *       .add("Sunset Theme: #FF6B35, #F7C948, ...")
 *       .add("Forest Theme: #2ECC71, #27AE60, ...")
 *       // ... more lines
 *       .send(player, 1);  // Send page 1
 * </pre>
 * 
 * A navigation bar is automatically sent after the lines of each page.
 */
public class ChatPaginator {

    /**
     * Base of the navigation click command. The target page number is appended after a space, so
     * "eri color list" becomes "eri color list 2".
     */
    private final String commandBase;
    private String title = "";
    private int linesPerPage = 8;
    private TextFormatting headerColor = TextFormatting.GOLD;
    private TextFormatting lineColor = TextFormatting.WHITE;
    private TextFormatting navColor = TextFormatting.YELLOW;
    private final List<String> lines = new ArrayList<>();

    private ChatPaginator(String commandBase) {
        this.commandBase = commandBase;
    }

    /**
     * Create a paginator. The command base is used for navigation clicks.
     * Page number will be appended: "commandBase 2"
     */
    public static ChatPaginator create(String commandBase) {
        return new ChatPaginator(commandBase);
    }

    /** Set the page title */
    public ChatPaginator title(String title) {
        this.title = title;
        return this;
    }

    /** Set lines shown per page (default: 8) */
    public ChatPaginator linesPerPage(int count) {
        this.linesPerPage = count;
        return this;
    }

    /** Set the header text color */
    public ChatPaginator headerColor(TextFormatting color) {
        this.headerColor = color;
        return this;
    }

    /** Set the content line color */
    public ChatPaginator lineColor(TextFormatting color) {
        this.lineColor = color;
        return this;
    }

    /** Set the navigation arrow color */
    public ChatPaginator navColor(TextFormatting color) {
        this.navColor = color;
        return this;
    }

    /** Add a content line */
    public ChatPaginator add(String line) {
        this.lines.add(line);
        return this;
    }

    /** Add multiple content lines */
    public ChatPaginator addAll(List<String> lines) {
        this.lines.addAll(lines);
        return this;
    }

    /** Calculate total pages */
    public int getPageCount() {
        // Rounds up so a partial last page still counts: 17 lines at 8 per page gives ceil(2.125)
        // = 3 pages. With no lines the result is still 1, so an empty paginator shows one page
        // with only the header and navigation bar.
        return Math.max(1, (int) Math.ceil((double) lines.size() / linesPerPage));
    }

    /** Send a specific page to the player */
    public void send(EntityPlayer player, int page) {
        int totalPages = getPageCount();
        // Out-of-range pages are clamped, not rejected. Page 0 or below shows page 1, and page 9
        // of 3 shows page 3.
        page = Math.max(1, Math.min(page, totalPages));

        // Header
        TextComponentString header = new TextComponentString(
            "========== " + title + " (Page " + page + "/" + totalPages + ") ==========");
        header.func_150255_a(new Style().func_150238_a(headerColor).func_150227_a(true));
        player.func_145747_a(header);

        // Lines for this page
        int start = (page - 1) * linesPerPage;
        // The last page may be short. On page 3 of 17 lines, start is 16 and end is min(24, 17) =
        // 17, giving a single line.
        int end = Math.min(start + linesPerPage, lines.size());

        for (int i = start; i < end; i++) {
            TextComponentString line = new TextComponentString(lines.get(i));
            line.func_150255_a(new Style().func_150238_a(lineColor));
            player.func_145747_a(line);
        }

        // Navigation bar
        player.func_145747_a(buildNavigation(page, totalPages));
    }

    /**
     * Builds "<< Prev  Page n/m  Next >>" as one line. Each arrow is clickable only when that page
     * exists. Otherwise it stays dark gray with no click or hover, so the bar keeps the same text
     * on the first and last page.
     */
    private ITextComponent buildNavigation(int currentPage, int totalPages) {
        // Empty root so the three parts are attached as equal children.
        TextComponentString root = new TextComponentString("");

        // Previous button
        if (currentPage > 1) {
            TextComponentString prev = new TextComponentString("<< Prev");
            prev.func_150255_a(new Style()
                .func_150238_a(navColor)
                .func_150227_a(true)
                .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, commandBase + " " + (currentPage - 1)))
                .func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString("Page " + (currentPage - 1)))));
            root.func_150257_a(prev);
        } else {
            TextComponentString prev = new TextComponentString("<< Prev");
            prev.func_150255_a(new Style().func_150238_a(TextFormatting.DARK_GRAY));
            root.func_150257_a(prev);
        }

        // Page indicator
        TextComponentString pageInfo = new TextComponentString("  Page " + currentPage + "/" + totalPages + "  ");
        pageInfo.func_150255_a(new Style().func_150238_a(TextFormatting.GRAY));
        root.func_150257_a(pageInfo);

        // Next button
        if (currentPage < totalPages) {
            TextComponentString next = new TextComponentString("Next >>");
            next.func_150255_a(new Style()
                .func_150238_a(navColor)
                .func_150227_a(true)
                .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, commandBase + " " + (currentPage + 1)))
                .func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new TextComponentString("Page " + (currentPage + 1)))));
            root.func_150257_a(next);
        } else {
            TextComponentString next = new TextComponentString("Next >>");
            next.func_150255_a(new Style().func_150238_a(TextFormatting.DARK_GRAY));
            root.func_150257_a(next);
        }

        return root;
    }
}
