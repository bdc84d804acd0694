/*
 * Parses a string token in one of three modes, which differ in how many tokens the argument claims
 * and whether surrounding double quotes are removed. The factories of, word, greedy and quoted
 * only preset the mode, and the builder methods return this for chaining.
 */
package fr.obnonia.eriapi.command.args;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * String argument with multiple consumption modes.
 */
public class StringArg extends Argument<String> {

    public enum Mode {
        WORD,   // single word (default)
        QUOTED, // supports "double quotes" for multi-word values
        GREEDY  // all remaining tokens joined by space
    }

    /**
     * of leaves this default in place, so of and word build the same argument.
     */
    private Mode mode = Mode.WORD;

    private StringArg(String name) {
        super(name);
    }

    public static StringArg of(String name) {
        return new StringArg(name);
    }

    public static StringArg word(String name) {
        return new StringArg(name).mode(Mode.WORD);
    }

    public static StringArg greedy(String name) {
        return new StringArg(name).mode(Mode.GREEDY);
    }

    public static StringArg quoted(String name) {
        return new StringArg(name).mode(Mode.QUOTED);
    }

    public StringArg mode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public StringArg optional(String defaultValue) {
        this.optional = true;
        this.defaultValue = defaultValue;
        return this;
    }

    public StringArg suggests(String... suggestions) {
        this.staticSuggestions = suggestions;
        return this;
    }

    public StringArg suggestsDynamic(Supplier<String[]> supplier) {
        this.dynamicSuggestions = supplier;
        return this;
    }

    @Override
    public String parse(String raw) throws ArgumentParseException {
        // Null or empty input is rejected in every mode.
        if (raw == null || raw.isEmpty()) {
            throw new ArgumentParseException("Expected string for argument '" + name + "'");
        }
        // Strip quotes in QUOTED mode if present
        if (mode == Mode.QUOTED && raw.startsWith("\"") && raw.endsWith("\"") && raw.length() >= 2) {
            return raw.substring(1, raw.length() - 1);
        }
        // In WORD and GREEDY modes, and for QUOTED text without quotes at both ends, the text is
        // returned unchanged.
        return raw;
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        List<String> base = super.getSuggestions(server, sender, partial);
        if (!base.isEmpty()) return base;
        return Collections.emptyList();
    }

    @Override
    public int getTokenCount() {
        // -1 stands for all remaining tokens, while WORD and QUOTED both claim a single token.
        return mode == Mode.GREEDY ? -1 : 1;
    }
}
