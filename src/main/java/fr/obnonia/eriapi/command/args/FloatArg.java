/*
 * Parses a token into a float and rejects values outside an inclusive [min, max] range. The bounds
 * start at the full finite float range, and the builder methods narrow them, each returning this
 * for chaining. Suggestions come only from static or dynamic lists set through suggests or
 * suggestsDynamic.
 */
package fr.obnonia.eriapi.command.args;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * Float argument with optional range validation.
 */
public class FloatArg extends Argument<Float> {

    /**
     * This is the lowest finite float, not Float.MIN_VALUE, which is the smallest positive value.
     */
    private float min = -Float.MAX_VALUE;
    private float max = Float.MAX_VALUE;

    private FloatArg(String name) {
        super(name);
    }

    public static FloatArg of(String name) {
        return new FloatArg(name);
    }

    public FloatArg range(float min, float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public FloatArg min(float min) {
        this.min = min;
        return this;
    }

    public FloatArg max(float max) {
        this.max = max;
        return this;
    }

    /**
     * The default is stored as given and is not checked against min and max.
     */
    public FloatArg optional(float defaultValue) {
        this.optional = true;
        this.defaultValue = defaultValue;
        return this;
    }

    public FloatArg suggests(String... suggestions) {
        this.staticSuggestions = suggestions;
        return this;
    }

    public FloatArg suggestsDynamic(Supplier<String[]> supplier) {
        this.dynamicSuggestions = supplier;
        return this;
    }

    @Override
    public Float parse(String raw) throws ArgumentParseException {
        try {
            // Float.parseFloat trims surrounding whitespace and also accepts forms such as "1e3"
            // and "2.5f". A malformed token raises NumberFormatException, which becomes the
            // "Expected number" message below.
            float value = Float.parseFloat(raw);
            // Written so that NaN, which fails every comparison, is rejected too; infinities are
            // rejected by the default bounds.
            if (!(value >= min && value <= max)) {
                // This exception is not a NumberFormatException, so it passes through the catch
                // below unchanged.
                throw new ArgumentParseException(
                        "Value " + value + " is out of range [" + min + ", " + max + "] for argument '" + name + "'"
                );
            }
            return value;
        } catch (NumberFormatException e) {
            throw new ArgumentParseException("Expected number for argument '" + name + "', got: " + raw);
        }
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        // Use static/dynamic from base, or nothing for freeform
        List<String> base = super.getSuggestions(server, sender, partial);
        if (!base.isEmpty()) return base;
        return Collections.emptyList();
    }
}
