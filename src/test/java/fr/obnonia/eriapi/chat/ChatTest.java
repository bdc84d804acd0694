/*
 * Sends styled messages and paged lists to the host's player through EriChat and ChatPaginator.
 * The tests then check the formatted text, the click and hover data of single segments, and the
 * plain lines returned by ExampleHost.newChat. lastMessage and style read the player's received
 * list directly.
 */
package fr.obnonia.eriapi.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import host.ExampleHost;
import host.TestGame;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import org.junit.Test;

/** EriChat messages and ChatPaginator pages sent by a calling mod to the player. */
public class ChatTest {

    private final ExampleHost game = TestGame.get();

    @Test
    public void styledClickableMessageAndPageReachThePlayer() {
        // Marks earlier chat as seen, so the list checked below holds only this test's messages.
        game.newChat();
        EriChat.create().text("Go ").color(TextFormatting.GREEN)
                .text("HERE").bold().command("/home").hover("Teleport").to(game.player);
        ITextComponent msg = lastMessage();
        // Each segment ends with §r, so one segment's style does not carry into the next.
        assertEquals("\u00a7aGo \u00a7r\u00a7lHERE\u00a7r", msg.func_150254_d());
        assertEquals("/home", style(msg, "HERE").func_150235_h().func_150668_b());
        assertEquals("Teleport", style(msg, "HERE").func_150210_i().func_150702_b().func_150260_c());
        // The broadcast also reaches this player, so it appears in the list.
        EriChat.create().text("to all").broadcast();
        ChatPaginator pages = ChatPaginator.create("/chattest list").title("Colours").linesPerPage(2);
        for (int i = 1; i <= 5; i++) pages.add("line " + i);
        pages.send(game.player, 2);
        assertEquals(asList("Go HERE", "to all", "========== Colours (Page 2/3) ==========", "line 3", "line 4",
                "<< Prev  Page 2/3  Next >>"), game.newChat());
        // The Next command is the base command followed by the next page number.
        assertEquals("/chattest list 3", style(lastMessage(), "Next >>").func_150235_h().func_150668_b());
    }

    @Test
    public void segmentsKeepOnlyTheirOwnStyleClickAndHover() {
        EriChat.create().text("[WARN]").color(TextFormatting.RED).bold().hover("tip").url("https://example.com")
                .text(" plain").to(game.player);
        Style plain = style(lastMessage(), " plain");
        // The plain segment keeps none of the formatting, click or hover of the [WARN] segment
        // before it.
        assertEquals("", plain.func_150218_j());
        assertNull(plain.func_150235_h());
        assertNull(plain.func_150210_i());
        // Marks these messages as seen, since this test does not read the list.
        game.newChat();
    }

    @Test
    public void pagesAreClampedAndOnlyExistingPagesAreClickable() {
        game.newChat();
        ChatPaginator pages = ChatPaginator.create("/chattest p").title("T").linesPerPage(2).add("a").add("b").add("c");
        // Three lines make two pages, so page 9 is clamped to 2, which has no Next link.
        pages.send(game.player, 9);
        assertEquals(asList("========== T (Page 2/2) ==========", "c", "<< Prev  Page 2/2  Next >>"), game.newChat());
        assertEquals("/chattest p 1", style(lastMessage(), "<< Prev").func_150235_h().func_150668_b());
        assertNull(style(lastMessage(), "Next >>").func_150235_h());
        // Page 0 is clamped to 1, which has no Prev link.
        pages.send(game.player, 0);
        assertEquals(asList("========== T (Page 1/2) ==========", "a", "b", "<< Prev  Page 1/2  Next >>"), game.newChat());
        assertNull(style(lastMessage(), "<< Prev").func_150235_h());
        // With no lines there is still one page, holding only the header and the footer.
        ChatPaginator.create("/chattest e").title("E").send(game.player, 3);
        assertEquals(asList("========== E (Page 1/1) ==========", "<< Prev  Page 1/1  Next >>"), game.newChat());
    }

    private ITextComponent lastMessage() {
        List<ITextComponent> received = game.player.receivedMessages;
        return received.get(received.size() - 1);
    }

    /**
     * Walks msg and its parts and returns the style of the first part whose own text equals text
     * exactly, failing the test when none does.
     */
    private static Style style(ITextComponent msg, String text) {
        for (ITextComponent part : msg) {
            if (part.func_150261_e().equals(text)) return part.func_150256_b();
        }
        throw new AssertionError("no part " + text + " in " + msg.func_150260_c());
    }
}
