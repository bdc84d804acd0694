// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/** Base of the commands: permission level 4 unless overridden, no aliases, no completions,
 *  and the usual argument helpers. */
public abstract class CommandBase implements ICommand {

    public int func_82362_a() { // getRequiredPermissionLevel
        return 4;
    }

    @Override
    public List<String> func_71514_a() { // getAliases
        return Collections.<String>emptyList();
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) { // checkPermission
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) { // getTabCompletions
        return Collections.<String>emptyList();
    }

    @Override
    public boolean func_82358_a(String[] args, int index) { // isUsernameIndex
        return false;
    }

    @Override
    public int compareTo(ICommand other) {
        return func_71517_b().compareTo(other.func_71517_b());
    }

    // ---- helpers ----

    public static int func_175755_a(String input) throws NumberInvalidException { // parseInt
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("'%s' is not a valid number", input);
        }
    }

    public static int func_180528_a(String input, int min) throws NumberInvalidException { // parseInt
        return func_175764_a(input, min, Integer.MAX_VALUE);
    }

    public static int func_175764_a(String input, int min, int max) throws NumberInvalidException { // parseInt
        int value = func_175755_a(input);
        if (value < min) throw new NumberInvalidException("The number you have entered (%s) is too small, it must be at least %s", value, min);
        if (value > max) throw new NumberInvalidException("The number you have entered (%s) is too big, it must be at most %s", value, max);
        return value;
    }

    public static double func_175765_c(String input) throws NumberInvalidException { // parseDouble
        try {
            double value = Double.parseDouble(input);
            if (!Double.isNaN(value) && !Double.isInfinite(value)) return value;
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new NumberInvalidException("'%s' is not a valid number", input);
    }

    public static double func_180526_a(String input, double min) throws NumberInvalidException { // parseDouble
        return func_175756_a(input, min, Double.MAX_VALUE);
    }

    public static double func_175756_a(String input, double min, double max) throws NumberInvalidException { // parseDouble
        double value = func_175765_c(input);
        if (value < min) throw new NumberInvalidException("The number you have entered (%s) is too small, it must be at least %s", value, min);
        if (value > max) throw new NumberInvalidException("The number you have entered (%s) is too big, it must be at most %s", value, max);
        return value;
    }

    public static boolean func_180527_d(String input) throws CommandException { // parseBoolean
        if ("true".equals(input) || "1".equals(input)) return true;
        if ("false".equals(input) || "0".equals(input)) return false;
        throw new CommandException("'%s' is not true or false", input);
    }

    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws PlayerNotFoundException { // getCommandSenderAsPlayer
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new PlayerNotFoundException("You must specify which player you wish to perform this action on.");
    }

    /** The online player with that name (any case) or UUID. */
    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target) throws PlayerNotFoundException { // getPlayer
        EntityPlayerMP player = server.func_184103_al().func_152612_a(target);
        if (player == null) {
            try {
                player = server.func_184103_al().func_177451_a(UUID.fromString(target));
            } catch (IllegalArgumentException e) {
                // not a UUID
            }
        }
        if (player == null) throw new PlayerNotFoundException("That player cannot be found");
        return player;
    }

    /** The arguments from startPos on, joined with spaces. */
    public static String func_180529_a(String[] args, int startPos) { // buildString
        StringBuilder sb = new StringBuilder();
        for (int i = startPos; i < args.length; i++) {
            if (i > startPos) sb.append(' ');
            sb.append(args[i]);
        }
        return sb.toString();
    }

    /** True when region starts with original, ignoring case. */
    public static boolean func_71523_a(String original, String region) { // doesStringStartWith
        return region.regionMatches(true, 0, original, 0, original.length());
    }

    public static List<String> func_71530_a(String[] args, String... possibilities) { // getListOfStringsMatchingLastWord
        return func_175762_a(args, java.util.Arrays.asList(possibilities));
    }

    /** The possibilities that start with the last argument (ignoring case); for resource
     *  locations, their path is tried when no full name matches. */
    public static List<String> func_175762_a(String[] args, Collection<?> possibilities) { // getListOfStringsMatchingLastWord
        String last = args.length == 0 ? "" : args[args.length - 1];
        List<String> result = new ArrayList<String>();
        for (Object o : possibilities) {
            String s = String.valueOf(o);
            if (func_71523_a(last, s)) result.add(s);
        }
        if (result.isEmpty()) {
            for (Object o : possibilities) {
                if (o instanceof ResourceLocation && func_71523_a(last, ((ResourceLocation) o).func_110623_a())) {
                    result.add(String.valueOf(o));
                }
            }
        }
        return result;
    }
}
