// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;

/** Something that runs commands and receives their answers: a player or the server console. */
public interface ICommandSender {
    String func_70005_c_(); // getName

    default void func_145747_a(ITextComponent component) { // sendMessage
    }

    boolean func_70003_b(int permLevel, String commandName); // canUseCommand

    default Vec3d func_174791_d() { // getPositionVector
        return Vec3d.field_186680_a;
    }
}
