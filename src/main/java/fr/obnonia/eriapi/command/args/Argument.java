package fr.obnonia.eriapi.command.args;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * Base class for typed command arguments.
 *
 * @param <T> The type this argument parses to
 */
public abstract class Argument<T> {

    protected final String name;
    protected boolean optional = false;
    protected T defaultValue = null;
    protected String[] staticSuggestions = null;
    protected Supplier<String[]> dynamicSuggestions = null;

    protected Argument(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isOptional() { return optional; }
    public T getDefaultValue() { return defaultValue; }

    /**
     * Parses a raw string value into the typed value.
     * @throws ArgumentParseException if the value is invalid
     */
    public abstract T parse(String raw) throws ArgumentParseException;

    /**
     * Returns tab-completion suggestions.
     * Uses static or dynamic suggestions if available,
     * filters by the partial input the player has typed.
     */
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        // Static suggestions win; the dynamic supplier is only consulted when no static array was
        // set, so setting both never merges them.
        String[] suggestions = this.staticSuggestions;
        if (suggestions == null && this.dynamicSuggestions != null) {
            // A supplier returning null falls through to the empty list rather than failing.
            suggestions = this.dynamicSuggestions.get();
        }
        if (suggestions != null) {
            List<String> result = new ArrayList<>();
            // Matching is case-insensitive prefix matching, but the original casing of each
            // suggestion is returned. An empty partial matches everything.
            String lower = partial.toLowerCase();
            for (String s : suggestions) {
                if (s.toLowerCase().startsWith(lower)) {
                    result.add(s);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    /** Returns the usage hint string for this argument, e.g. "&lt;amount&gt;" or "[amount]" */
    public String getUsage() {
        // Optional arguments render in square brackets, required ones in angle brackets, e.g.
        // "[amount]" versus "<amount>".
        return optional ? "[" + name + "]" : "<" + name + ">";
    }

    /** Returns how many input tokens this argument consumes. -1 means all remaining. */
    public int getTokenCount() {
        // Most arguments take one token; subclasses override this, with -1 meaning the rest of the
        // input.
        return 1;
    }

    /**
     * Exception thrown when argument parsing fails.
     */
    public static class ArgumentParseException extends Exception {
        public ArgumentParseException(String message) {
            super(message);
        }
    }
}
