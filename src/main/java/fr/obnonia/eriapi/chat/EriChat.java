package fr.obnonia.eriapi.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Chat Component Builder — Fluent API for rich chat messages.
 * 
 * Usage:
 * <pre>
 *   EriChat.create()
 *       .text("Click ").color(WHITE)
 *       .text("HERE").bold().color(GOLD).command("/home")
 *       .text(" to go home!").color(WHITE)
 *       .to(player);
 * 
 *   EriChat.create()
 *       .text("Hover over me").color(AQUA).hover("Tooltip text!")
 *       .text(" | ").color(DARK_GRAY)
 *       .text("[WEB]").color(YELLOW).url("https://example.com")
 *       .to(player);
 * </pre>
 */
public class EriChat {

    private final List<ChatSegment> segments = new ArrayList<>();
    /**
     * Segment that style, click and hover calls modify. Each text() call replaces it.
     */
    private ChatSegment current;

    private EriChat() {}

    /** Create a new chat message builder */
    public static EriChat create() {
        return new EriChat();
    }

    // ── Text content ──

    public EriChat text(String text) {
        // Starts a new segment. Later style calls apply to it, not to earlier ones.
        this.current = new ChatSegment(text);
        this.segments.add(this.current);
        return this;
    }

    public EriChat color(TextFormatting color) {
        ensureCurrent();
        this.current.color = color;
        return this;
    }

    public EriChat bold() {
        ensureCurrent();
        this.current.bold = true;
        return this;
    }

    public EriChat italic() {
        ensureCurrent();
        this.current.italic = true;
        return this;
    }

    public EriChat underline() {
        ensureCurrent();
        this.current.underline = true;
        return this;
    }

    public EriChat strikethrough() {
        ensureCurrent();
        this.current.strikethrough = true;
        return this;
    }

    public EriChat obfuscated() {
        ensureCurrent();
        this.current.obfuscated = true;
        return this;
    }

    // ── Click events ──

    public EriChat command(String cmd) {
        ensureCurrent();
        this.current.clickCommand = cmd;
        return this;
    }

    public EriChat suggest(String cmd) {
        ensureCurrent();
        this.current.clickSuggest = cmd;
        return this;
    }

    public EriChat url(String url) {
        ensureCurrent();
        this.current.clickUrl = url;
        return this;
    }

    // ── Hover events ──

    public EriChat hover(String text) {
        ensureCurrent();
        this.current.hoverText = text;
        return this;
    }

    // ── Build & Send ──

    /** Build the chat message as ITextComponent */
    public ITextComponent build() {
        if (segments.isEmpty()) {
            return new TextComponentString("");
        }

        // An empty root holds the segments as equal siblings: a sibling takes the unset parts of
        // its parent's style, so a first-segment root would lend its colour, click and hover.
        ITextComponent root = new TextComponentString("");
        for (int i = 0; i < segments.size(); i++) {
            root.func_150257_a(segments.get(i).toComponent());
        }
        return root;
    }

    /** Send to a single player */
    public EriChat to(EntityPlayer player) {
        // Each send rebuilds the components, so the builder can be sent again after further
        // changes.
        player.func_145747_a(build());
        return this;
    }

    /** Send to multiple players */
    public EriChat to(EntityPlayer... players) {
        // Built once, and the same component is sent to every player.
        ITextComponent msg = build();
        for (EntityPlayer p : players) {
            p.func_145747_a(msg);
        }
        return this;
    }

    /** Broadcast to all players on the server */
    public EriChat broadcast() {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // With no server instance nothing is sent, and the builder is still returned.
        if (server != null) {
            ITextComponent msg = build();
            for (EntityPlayerMP p : server.func_184103_al().func_181057_v()) {
                p.func_145747_a(msg);
            }
        }
        return this;
    }

    // ── Internal ──

    private void ensureCurrent() {
        // Lets style calls come before any text(). An empty segment is created so current is never
        // null.
        if (current == null) {
            text("");
        }
    }
}
