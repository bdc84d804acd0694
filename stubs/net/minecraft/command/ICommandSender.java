// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** Something that runs commands and receives their answers: a player or the server console. */
public interface ICommandSender {
    String func_70005_c_(); // getName

    default void func_145747_a(ITextComponent component) { // sendMessage
    }

    boolean func_70003_b(int permLevel, String commandName); // canUseCommand

    default BlockPos func_180425_c() { // getPosition
        return BlockPos.field_177992_a;
    }

    default Vec3d func_174791_d() { // getPositionVector
        return Vec3d.field_186680_a;
    }

    World func_130014_f_(); // getEntityWorld

    @Nullable
    default Entity func_174793_f() { // getCommandSenderEntity
        return null;
    }

    @Nullable
    MinecraftServer func_184102_h(); // getServer
}
