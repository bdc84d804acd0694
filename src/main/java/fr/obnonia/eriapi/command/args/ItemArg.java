/*
 * Checks that a token names an item found through Item.field_150901_e, and completes item names
 * from that same collection's keys.
 */
package fr.obnonia.eriapi.command.args;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;

/**
 * Item argument - accepts item registry names like "minecraft:diamond".
 */
public class ItemArg extends Argument<String> {

    private ItemArg(String name) {
        super(name);
    }

    public static ItemArg of(String name) {
        return new ItemArg(name);
    }

    public ItemArg optional(String defaultValue) {
        this.optional = true;
        this.defaultValue = defaultValue;
        return this;
    }

    @Override
    public String parse(String raw) throws ArgumentParseException {
        if (raw == null || raw.isEmpty()) {
            throw new ArgumentParseException("Expected item ID for argument '" + name + "'");
        }
        ResourceLocation loc = new ResourceLocation(raw);
        Item item = Item.field_150901_e.func_82594_a(loc);
        // A null from the lookup means no item exists for that location, and the token is
        // rejected.
        if (item == null) {
            throw new ArgumentParseException("Unknown item: " + raw);
        }
        // The text is returned as typed, not rebuilt from the location, so callers receive the
        // sender's own spelling.
        return raw;
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        List<String> suggestions = new ArrayList<>();
        String lower = partial.toLowerCase();
        // Each suggestion is the full key string. The continue keeps a key that matches both as a
        // whole and by its path from being added twice, as happens with an empty partial.
        for (ResourceLocation key : Item.field_150901_e.func_148742_b()) {
            String name = key.toString();
            if (name.toLowerCase().startsWith(lower)) {
                suggestions.add(name);
                continue;
            }
            // Also match without namespace
            String path = key.func_110623_a();
            // With partial "dia", a key "minecraft:diamond" fails the first test but matches here.
            if (path.toLowerCase().startsWith(lower)) {
                suggestions.add(name);
            }
        }
        return suggestions;
    }
}
