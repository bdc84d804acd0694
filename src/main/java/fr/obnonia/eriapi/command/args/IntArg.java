/*
 * Parses a token into an int within an inclusive [min, max] range that defaults to the full int
 * range, and shows a narrowed range in its usage hint. Builder methods set the bounds, an optional
 * default and the suggestion sources, each returning this. Suggestions come only from those
 * sources.
 */
package fr.obnonia.eriapi.command.args;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * Integer argument with optional range validation.
 */
public class IntArg extends Argument<Integer> {

    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    private IntArg(String name) {
        super(name);
    }

    public static IntArg of(String name) {
        return new IntArg(name);
    }

    public IntArg range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntArg min(int min) {
        this.min = min;
        return this;
    }

    public IntArg max(int max) {
        this.max = max;
        return this;
    }

    public IntArg optional(int defaultValue) {
        this.optional = true;
        this.defaultValue = defaultValue;
        return this;
    }

    public IntArg suggests(String... suggestions) {
        this.staticSuggestions = suggestions;
        return this;
    }

    public IntArg suggestsDynamic(Supplier<String[]> supplier) {
        this.dynamicSuggestions = supplier;
        return this;
    }

    @Override
    public Integer parse(String raw) throws ArgumentParseException {
        try {
            // Input beyond the int range, such as "3000000000", makes Integer.parseInt throw
            // NumberFormatException, so it gets the "Expected integer" message rather than the
            // range message.
            int value = Integer.parseInt(raw);
            // With range(5, 1) no value passes, since every value is below 5 or above 1.
            if (value < min || value > max) {
                throw new ArgumentParseException(
                        "Value " + value + " is out of range [" + min + ", " + max + "] for argument '" + name + "'"
                );
            }
            return value;
        } catch (NumberFormatException e) {
            throw new ArgumentParseException("Expected integer for argument '" + name + "', got: " + raw);
        }
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        List<String> base = super.getSuggestions(server, sender, partial);
        if (!base.isEmpty()) return base;
        return Collections.emptyList();
    }

    @Override
    public String getUsage() {
        String range = "";
        // A bound equal to the int extreme counts as unset, so min(Integer.MIN_VALUE) leaves the
        // hint unchanged.
        if (min != Integer.MIN_VALUE || max != Integer.MAX_VALUE) {
            // An unset side is left blank: min(1) on "amount" gives "<amount:1..>", and range(1,
            // 64) with optional gives "[amount:1..64]".
            range = ":" + (min != Integer.MIN_VALUE ? min : "") + ".." + (max != Integer.MAX_VALUE ? max : "");
        }
        String label = name + range;
        return optional ? "[" + label + "]" : "<" + label + ">";
    }
}
