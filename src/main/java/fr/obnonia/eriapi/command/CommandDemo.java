/*
 * Builds and registers the "eridemo" command tree through EriCommand: a root with give, heal, tp,
 * weather and say subcommands plus a math node holding add, sub and mul. Each node declares its
 * arguments, description and permission or cooldown, then a lambda executor that reads parsed
 * values from the CommandContext under the names given in those declarations. Executors reply
 * through ctx.success or ctx.error and return 1 when the action ran or 0 when it stopped early.
 * The tree is assembled first and register is called last.
 */
package fr.obnonia.eriapi.command;

import fr.obnonia.eriapi.command.args.EnumArg;
import fr.obnonia.eriapi.command.args.FloatArg;
import fr.obnonia.eriapi.command.args.IntArg;
import fr.obnonia.eriapi.command.args.ItemArg;
import fr.obnonia.eriapi.command.args.PlayerArg;
import fr.obnonia.eriapi.command.args.PosArg;
import fr.obnonia.eriapi.command.args.StringArg;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * Example: Developer Administration Command
 * 
 * Full verbose demonstration with every concept explained.
 * Features: all arg types, validation, cooldown, error handling, permissions.
 */
public class CommandDemo {

    // Enum argument for /eridemo weather (inline demo)
    public enum Weather {
        /**
         * The weather executor switches over all three constants and echoes the lowercased name,
         * so THUNDER is reported as "thunder".
         */
        CLEAR, RAIN, THUNDER
    }

    /**
     * Register the full demo command tree.
     */
    public static void register() {
        // The root uses permission 0; the give, heal, tp and weather subcommands each raise it to
        // 2, while say and the math operations set none of their own.
        EriCommand cmd = EriCommand.create("eridemo")
            .description("EriAPI Command Framework Demo")
            .permission(0);

        // ═══ /eridemo give <target> <item> [amount] ═══
        cmd.sub("give")
            .arg(PlayerArg.of("target"))
            .arg(ItemArg.of("item"))
            .arg(IntArg.of("amount").optional(1).range(1, 64))
            .description("Give an item to a player")
            .permission(2)
            .runs(ctx -> {
                // getPlayer yields null when the name is empty, when the server is null or when
                // the lookup finds nobody, so this one check covers each case.
                EntityPlayerMP target = ctx.getPlayer("target");
                if (target == null) { ctx.error("Player not found!"); return 0; }
                
                Item item = ctx.getItem("item");
                // amount is declared optional(1) with range 1 to 64; getInt reads whatever number
                // parsing stored under "amount" and gives 0 if nothing is stored.
                int amount = ctx.getInt("amount");
                target.field_71071_by.func_70441_a(new ItemStack(item, amount));
                
                // getString("item") returns the same id string that getItem resolved, not a
                // display name.
                ctx.success("Gave " + amount + "x " + ctx.getString("item") + " to " + target.func_70005_c_());
                return 1;
            });

        // ═══ /eridemo heal [player] ═══
        cmd.sub("heal")
            .arg(PlayerArg.of("target").optional(null))
            .description("Heal a player to full health")
            .permission(2)
            .runs(ctx -> {
                EntityPlayerMP target;
                // target is optional with a null default, so both the key's presence and a
                // non-null value are checked; otherwise the sender heals themselves.
                if (ctx.has("target") && ctx.get("target") != null) {
                    target = ctx.getPlayer("target");
                } else {
                    // This is null when the sender is not a server-side player, such as the
                    // console, which then gets the error below.
                    target = ctx.getSenderAsPlayerMP();
                }
                if (target == null) { ctx.error("Player not found!"); return 0; }
                
                target.func_70606_j(target.func_110138_aP());
                target.func_71024_bL().func_75114_a(20);
                ctx.success("Healed " + target.func_70005_c_() + "!");
                return 1;
            });

        // ═══ /eridemo tp <target> <pos> ═══
        cmd.sub("tp")
            .arg(PlayerArg.of("target"))
            .arg(PosArg.of("pos"))
            .description("Teleport a player to coordinates")
            .permission(2)
            .runs(ctx -> {
                EntityPlayerMP target = ctx.getPlayer("target");
                if (target == null) { ctx.error("Player not found!"); return 0; }
                
                // If the pos argument cannot be resolved, getBlockPos returns the zero position
                // instead of null.
                BlockPos pos = ctx.getBlockPos("pos");
                // Adding 0.5 to x and z puts the player at the block's center, while y is used as
                // is; pos 10 64 -3 gives 10.5, 64, -2.5.
                target.func_70634_a(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);
                
                ctx.success("Teleported " + target.func_70005_c_() + " to " 
                    + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p());
                return 1;
            });

        // ═══ /eridemo weather <type> ═══
        cmd.sub("weather")
            .arg(EnumArg.of("type", Weather.class))
            .description("Set the weather")
            .permission(2)
            .runs(ctx -> {
                Weather weather = ctx.getEnum("type");
                // Each case sets two flags on the info of the world at index 0 only: CLEAR sets
                // both false, RAIN sets only the first true, THUNDER sets both true.
                switch (weather) {
                    case CLEAR:
                        ctx.getServer().field_71305_c[0].func_72912_H().func_76084_b(false);
                        ctx.getServer().field_71305_c[0].func_72912_H().func_76069_a(false);
                        break;
                    case RAIN:
                        ctx.getServer().field_71305_c[0].func_72912_H().func_76084_b(true);
                        ctx.getServer().field_71305_c[0].func_72912_H().func_76069_a(false);
                        break;
                    case THUNDER:
                        ctx.getServer().field_71305_c[0].func_72912_H().func_76084_b(true);
                        ctx.getServer().field_71305_c[0].func_72912_H().func_76069_a(true);
                        break;
                }
                ctx.success("Weather set to " + weather.name().toLowerCase());
                return 1;
            });

        // ═══ /eridemo say <message...> ═══
        cmd.sub("say")
            .arg(StringArg.greedy("message"))
            .description("Broadcast a message to all players")
            .cooldown(60)
            .runs(ctx -> {
                // The greedy message is read back as one string and sent to the server's player
                // list with a gold "[EriDemo] " prefix and white text.
                String message = ctx.getString("message");
                ctx.getServer().func_184103_al().func_148539_a(
                    new TextComponentString(TextFormatting.GOLD + "[EriDemo] " + TextFormatting.WHITE + message));
                return 1;
            });

        // ═══ Math sub-tree ═══
        CommandNode math = cmd.sub("math").description("Math operations");
        
        math.sub("add")
            .arg(FloatArg.of("a")).arg(FloatArg.of("b"))
            .description("Add two numbers")
            .runs(ctx -> {
                // getFloat gives 0 for an absent argument; with a = 2.5 and b = 4 this prints
                // "Result: 6.5".
                float result = ctx.getFloat("a") + ctx.getFloat("b");
                ctx.success("Result: " + result);
                return 1;
            });
            
        math.sub("sub")
            .arg(FloatArg.of("a")).arg(FloatArg.of("b"))
            .description("Subtract two numbers")
            .runs(ctx -> {
                // Operand order matters: a = 2 and b = 5 print "Result: -3.0".
                float result = ctx.getFloat("a") - ctx.getFloat("b");
                ctx.success("Result: " + result);
                return 1;
            });

        math.sub("mul")
            .arg(FloatArg.of("a")).arg(FloatArg.of("b"))
            .description("Multiply two numbers")
            .runs(ctx -> {
                // With a = 1.5 and b = 4 this prints "Result: 6.0".
                float result = ctx.getFloat("a") * ctx.getFloat("b");
                ctx.success("Result: " + result);
                return 1;
            });

        // Called once, after every subcommand, including the math children, has been attached to
        // the tree.
        cmd.register();
    }
}
