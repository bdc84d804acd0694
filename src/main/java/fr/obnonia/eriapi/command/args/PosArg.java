/*
 * Reads a position from three whitespace-separated tokens, each an absolute number or a "~"
 * relative form. The instance parse leaves relative tokens unresolved, returning the bare offset,
 * or NaN for a lone "~". The static parseRelative adds the offsets to a given sender position
 * instead. getTokenCount reports three tokens, and completion offers only the tilde shortcuts.
 */
package fr.obnonia.eriapi.command.args;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.Vec3d;

/**
 * Position argument - consumes 3 consecutive tokens for x, y, z.
 * Supports absolute coordinates and relative notation (~ ~1 ~-2).
 * Returns double[] {x, y, z}.
 */
public class PosArg extends Argument<double[]> {

    private PosArg(String name) {
        super(name);
    }

    public static PosArg of(String name) {
        return new PosArg(name);
    }

    public PosArg optional(double x, double y, double z) {
        this.optional = true;
        // The default is a fresh three-element array holding the values in x, y, z order.
        this.defaultValue = new double[]{x, y, z};
        return this;
    }

    @Override
    public double[] parse(String raw) throws ArgumentParseException {
        // raw should be "x y z" (3 tokens joined by space)
        String[] parts = raw.split("\\s+");
        // Any split that does not yield exactly three parts is rejected; for example, "1 2" ends
        // the message with "got 2".
        if (parts.length != 3) {
            throw new ArgumentParseException(
                    "Expected 3 coordinates (x y z) for argument '" + name + "', got " + parts.length
            );
        }
        double[] result = new double[3];
        for (int i = 0; i < 3; i++) {
            // For example, "10 ~ ~-2" gives {10, NaN, -2}, because the offsets are not added to
            // any position here.
            result[i] = parseCoord(parts[i], i);
        }
        return result;
    }

    /**
     * Parse a relative/absolute coordinate.
     * Supports: "100", "~", "~1.5", "~-3"
     */
    private double parseCoord(String s, int index) throws ArgumentParseException {
        if (s.startsWith("~")) {
            String offset = s.substring(1);
            if (offset.isEmpty()) return Double.NaN; // bare "~" marks the sender position
            try {
                return Double.parseDouble(offset); // offset from sender
            } catch (NumberFormatException e) {
                throw new ArgumentParseException("Invalid relative coordinate: " + s);
            }
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // index only selects the axis letter for the message, and it must be 0, 1 or 2.
            String[] labels = {"x", "y", "z"};
            throw new ArgumentParseException(
                    "Expected number for " + labels[index] + " coordinate, got: " + s
            );
        }
    }

    /**
     * Parse coordinates, resolving relative values against the sender position.
     */
    public static double[] parseRelative(String raw, Vec3d senderPos) throws ArgumentParseException {
        String[] parts = raw.split("\\s+");
        if (parts.length != 3) {
            throw new ArgumentParseException("Expected 3 coordinates (x y z), got " + parts.length);
        }
        // The three senderPos fields are read into base in the same order as the parts.
        double[] base = {senderPos.field_72450_a, senderPos.field_72448_b, senderPos.field_72449_c};
        double[] result = new double[3];
        // With a sender at (5, 64, 3), "10 ~ ~-2" resolves to {10, 64, 1}.
        for (int i = 0; i < 3; i++) {
            String p = parts[i];
            if (p.startsWith("~")) {
                String offset = p.substring(1);
                if (offset.isEmpty()) {
                    result[i] = base[i];
                } else {
                    try {
                        result[i] = base[i] + Double.parseDouble(offset);
                    } catch (NumberFormatException e) {
                        throw new ArgumentParseException("Invalid relative coordinate: " + p);
                    }
                }
            } else {
                try {
                    result[i] = Double.parseDouble(p);
                } catch (NumberFormatException e) {
                    throw new ArgumentParseException("Invalid coordinate: " + p);
                }
            }
        }
        return result;
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        // Only an empty token or a lone "~" gets suggestions; "~1" or "12" get none.
        if (partial.isEmpty() || partial.equals("~")) {
            return Arrays.asList("~", "~ ~ ~");
        }
        return Collections.emptyList();
    }

    @Override
    public int getTokenCount() {
        // This matches the exactly-three check in parse; changing one without the other makes
        // every position fail.
        return 3;
    }

    @Override
    public String getUsage() {
        // For a required "pos" this gives "<pos:x y z>".
        return optional ? "[" + name + ":x y z]" : "<" + name + ":x y z>";
    }
}
