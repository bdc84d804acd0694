// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

/** A command typed with the wrong arguments; shown after "Usage: ". */
public class WrongUsageException extends SyntaxErrorException {
    public WrongUsageException(String message, Object... objects) {
        super(message, objects);
    }
}
