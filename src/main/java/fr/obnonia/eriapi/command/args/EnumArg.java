/*
 * Parses a token into one constant of a given enum type, matching names without regard to case,
 * and offers lower-cased constant names as tab completions.
 */
package fr.obnonia.eriapi.command.args;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

/**
 * Enum argument - matches values from an enum class (case-insensitive).
 * Auto-suggests all enum values.
 */
public class EnumArg<E extends Enum<E>> extends Argument<E> {

    private final Class<E> enumClass;
    /**
     * The constructor reads the constants once, and parse and getSuggestions share them in
     * declaration order.
     */
    private final E[] values;

    private EnumArg(String name, Class<E> enumClass) {
        super(name);
        this.enumClass = enumClass;
        this.values = enumClass.getEnumConstants();
    }

    public static <E extends Enum<E>> EnumArg<E> of(String name, Class<E> enumClass) {
        return new EnumArg<>(name, enumClass);
    }

    public EnumArg<E> optional(E defaultValue) {
        this.optional = true;
        this.defaultValue = defaultValue;
        return this;
    }

    @Override
    public E parse(String raw) throws ArgumentParseException {
        // The first constant in declaration order whose name matches wins, so of two constants
        // that differ only in case, the earlier one is returned.
        for (E value : values) {
            if (value.name().equalsIgnoreCase(raw)) return value;
        }
        // For an enum {RED, GREEN} and input "blue", the message ends "Valid values: red, green";
        // an enum with no constants lists nothing after the colon.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(values[i].name().toLowerCase());
        }
        throw new ArgumentParseException(
                "Invalid value '" + raw + "' for argument '" + name + "'. Valid values: " + sb
        );
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        // Static and dynamic suggestions from the base class are not consulted here.
        List<String> suggestions = new ArrayList<>();
        String lower = partial.toLowerCase();
        for (E value : values) {
            // Suggestions are lower-cased names, and parse accepts them back ignoring case.
            String name = value.name().toLowerCase();
            if (name.startsWith(lower)) {
                suggestions.add(name);
            }
        }
        return suggestions;
    }
}
