/*
 * Holds one run of chat text with its color, formatting flags, click action and hover text, which
 * same-package code sets field by field before toComponent turns it into a styled text component.
 */
package fr.obnonia.eriapi.chat;

import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

/** Represents a segment of text in the chat message */
public class ChatSegment {
    String text;
    TextFormatting color;
    boolean bold, italic, underline, strikethrough, obfuscated;
    /**
     * At most one click action takes effect: toComponent checks these in the order command,
     * suggest, URL.
     */
    String clickCommand, clickSuggest, clickUrl;
    String hoverText;

    ChatSegment(String text) {
        this.text = text;
    }

    TextComponentString toComponent() {
        TextComponentString component = new TextComponentString(text);
        // A new Style is built on every call; a null color or a false flag is never written to it,
        // so that part stays unset rather than forced off.
        Style style = new Style();

        if (color != null) style.func_150238_a(color);
        if (bold) style.func_150227_a(true);
        if (italic) style.func_150217_b(true);
        if (underline) style.func_150228_d(true);
        if (strikethrough) style.func_150225_c(true);
        if (obfuscated) style.func_150237_e(true);

        // Click events
        if (clickCommand != null) {
            // Example: with both clickCommand and clickUrl set, only the command is attached and
            // the URL is ignored.
            style.func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, clickCommand));
        } else if (clickSuggest != null) {
            style.func_150241_a(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, clickSuggest));
        } else if (clickUrl != null) {
            style.func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, clickUrl));
        }

        // Hover events
        if (hoverText != null) {
            style.func_150209_a(new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new TextComponentString(hoverText)
            ));
        }

        component.func_150255_a(style);
        return component;
    }
}
