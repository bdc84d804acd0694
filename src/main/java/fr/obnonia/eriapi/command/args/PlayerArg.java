/*
 * Accepts any non-empty token as a player name without checking it, and completes the names of the
 * players the server lists, matching the typed prefix without regard to case.
 */
package fr.obnonia.eriapi.command.args;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Player argument - accepts any non-empty player name.
 * Auto-suggests online player names with tab-complete.
 */
public class PlayerArg extends Argument<String> {

    private PlayerArg(String name) {
        super(name);
    }

    public static PlayerArg of(String name) {
        return new PlayerArg(name);
    }

    public PlayerArg optional(String defaultValue) {
        this.optional = true;
        this.defaultValue = defaultValue;
        return this;
    }

    @Override
    public String parse(String raw) throws ArgumentParseException {
        // Null or empty input is the only case that is rejected.
        if (raw == null || raw.isEmpty()) {
            throw new ArgumentParseException("Expected player name for argument '" + name + "'");
        }
        // Not checked against online players here
        return raw;
    }

    @Override
    public List<String> getSuggestions(MinecraftServer server, ICommandSender sender, String partial) {
        List<String> suggestions = new ArrayList<>();
        // Without a server or its func_184103_al() value there is nothing to list, so an empty
        // list is returned instead of failing.
        if (server == null || server.func_184103_al() == null) return suggestions;

        String lower = partial.toLowerCase();
        for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
            String playerName = player.func_70005_c_();
            if (playerName.toLowerCase().startsWith(lower)) {
                // Names are added with their own capitalisation, not lower-cased like the match
                // key.
                suggestions.add(playerName);
            }
        }
        return suggestions;
    }

    @Override
    public String getUsage() {
        // These are the same brackets as the base class: "<target>" when required, "[target]" when
        // optional.
        return optional ? "[" + name + "]" : "<" + name + ">";
    }
}
