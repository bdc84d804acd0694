// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

/** A player name that names no online player. */
public class PlayerNotFoundException extends CommandException {
    public PlayerNotFoundException(String message, Object... objects) {
        super(message, objects);
    }
}
