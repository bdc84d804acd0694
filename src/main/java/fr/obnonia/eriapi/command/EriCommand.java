package fr.obnonia.eriapi.command;

import fr.obnonia.eriapi.command.args.Argument;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * A root-level command that can be registered with Forge.
 * Wraps CommandNode with registration-specific features (aliases, auto-help).
 * 
 * <h3>Example</h3>
 * 
 * <pre>
 * {@code
 * EriCommand.create("tp")
 *     .arg(Arg.player("target"))
 *     .arg(Arg.player("destination"))
 *     .runs(ctx -> {
 *         EntityPlayerMP target = ctx.get("target");
 *         EntityPlayerMP dest = ctx.get("destination");
 *         // teleport logic...
 *         return 1;
 *     })
 *     .register();
 *
 * // With sub-commands:
 * EriCommand shop = EriCommand.create("shop")
 *     .rootAliases("market")
 *     .description("Shop commands");
 * shop.sub("buy")
 *     .arg(Arg.string("item"))
 *     .arg(Arg.integer("amount"))
 *     .runs(ctx -> { ... return 1; });
 * shop.sub("sell")
 *     .arg(Arg.string("item"))
 *     .runs(ctx -> { ... return 1; });
 * shop.register();
 * }
 * </pre>
 */
public class EriCommand extends CommandNode {

    /**
     * Names handed to Forge for the root. Node aliases only affect sub-command lookup.
     */
    private String[] rootAliases = new String[0];
    private boolean autoHelp = true;

    private EriCommand(String name) {
        super(name, null);
    }

    /**
     * Creates a new root command.
     *
     * @param name the command name (e.g. "tp", "shop")
     */
    public static EriCommand create(String name) {
        // Only the root name is lowercased; names given to sub() are kept as passed.
        return new EriCommand(name.toLowerCase());
    }

    /** Sets command aliases (alternative names for the root command). */
    public EriCommand rootAliases(String... aliases) {
        this.rootAliases = aliases;
        return this;
    }

    /** If true, auto-generates a /name help sub-command. Default: true. */
    public EriCommand autoHelp(boolean enabled) {
        this.autoHelp = enabled;
        return this;
    }

    // Override fluent methods to return EriCommand for chaining
    @Override
    public EriCommand arg(Argument<?> argument) {
        // Only these five methods are narrowed. sub(), aliases() and permission(Predicate) return
        // CommandNode, so rootAliases, autoHelp and register must come before them in a chain.
        super.arg(argument);
        return this;
    }

    @Override
    public EriCommand runs(CommandExecutor executor) {
        super.runs(executor);
        return this;
    }

    @Override
    public EriCommand permission(int level) {
        super.permission(level);
        return this;
    }

    @Override
    public EriCommand description(String desc) {
        super.description(desc);
        return this;
    }

    @Override
    public EriCommand cooldown(int ticks) {
        super.cooldown(ticks);
        return this;
    }

    // ===== Registration =====

    /**
     * Registers this command with Forge, adding the auto-help sub-command if enabled.
     * <p>
     * <b>Part of the public API - use freely in your mod!</b>
     * </p>
     */
    public EriCommand register() {
        // A user-defined "help" child is kept as is. The help executor reads the children when it
        // runs, so children added after this point still appear.
        if (autoHelp && !getChildren().containsKey("help")) {
            buildHelpCommand();
        }
        // Queued before server start, or passed to Forge at once when a start event is stored.
        CommandRegistry.getInstance().register(this);
        return this;
    }

    /**
     * Converts this EriCommand into a Forge ICommand object.
     * Called by CommandRegistry during server start.
     * <p>
     * <b>Internal Forge bridge - do not call directly.</b>
     * </p>
     */
    public CommandBase toForgeCommand() {
        // Inside the anonymous CommandBase, this refers to the wrapper, so the node is captured
        // here.
        final EriCommand self = this;

        return new CommandBase() {
            @Override
            public String func_71517_b() {
                return self.getName();
            }

            @Override
            public String func_71518_a(ICommandSender sender) {
                return "/" + self.getUsageString();
            }

            @Override
            public List<String> func_71514_a() {
                // A list view over the current rootAliases array.
                return Arrays.asList(rootAliases);
            }

            @Override
            public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
                    throws CommandException {
                try {
                    // Check cooldown
                    if (self.getCooldownTicks() > 0 && sender instanceof EntityPlayer) {
                        UUID playerId = ((EntityPlayer) sender).func_110124_au();
                        CooldownManager cm = CooldownManager.getInstance();
                        if (cm.isOnCooldown(playerId, self.getPath())) {
                            int remaining = cm.getRemainingSeconds(playerId, self.getPath());
                            sender.func_145747_a(new TextComponentString(TextFormatting.RED +
                                    "Please wait " + remaining + "s before using this command again."));
                            // Returns without running or restarting the cooldown.
                            return;
                        }
                    }

                    // Execute
                    self.executeFromArgs(server, sender, args, 0);

                    // Execution did not throw, set cooldown if needed
                    if (self.getCooldownTicks() > 0 && sender instanceof EntityPlayer) {
                        UUID playerId = ((EntityPlayer) sender).func_110124_au();
                        CooldownManager.getInstance().setCooldown(playerId, self.getPath(), self.getCooldownTicks());
                    }
                } catch (Argument.ArgumentParseException e) {
                    // Errors are shown to the sender in red. An unexpected runtime failure goes on to
                    // the game, which logs it and reports the command as failed.
                    sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.getMessage()));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.getMessage()));
                }
            }

            @Override
            public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                    @Nullable BlockPos targetPos) {
                return self.getTabCompletions(server, sender, args, 0);
            }

            @Override
            public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
                return self.hasPermission(server, sender);
            }

            @Override
            public int func_82362_a() {
                // Still reports the level when a predicate is set; Forge's permission check above
                // uses the predicate.
                return self.getPermissionLevel();
            }
        };
    }

    /**
     * Builds the auto-help sub-command.
     */
    private void buildHelpCommand() {
        final EriCommand self = this;
        // Help is itself a child, so it lists itself.
        sub("help").description("Show available commands").runs(ctx -> {
            ctx.reply(TextFormatting.GOLD + "=== /" + self.getName() + " Help ===");
            if (!self.getDescription().isEmpty()) {
                ctx.reply(TextFormatting.GRAY + self.getDescription());
            }
            ctx.reply("");
            for (Map.Entry<String, CommandNode> entry : self.getChildren().entrySet()) {
                CommandNode child = entry.getValue();
                if (!child.hasPermission(ctx.getServer(), ctx.getSender()))
                    continue;

                // E.g. "/shop buy <item> <amount>". Only one level below each child is listed.
                String usage = TextFormatting.YELLOW + "/" + self.getName() + " " + child.getUsageString();
                String desc = child.getDescription().isEmpty() ? ""
                        : TextFormatting.GRAY + " - " + child.getDescription();
                ctx.reply(usage + desc);

                // If this child also has children, list them (simple 1-level deep help)
                for (Map.Entry<String, CommandNode> subEntry : child.getChildren().entrySet()) {
                    CommandNode subChild = subEntry.getValue();
                    if (!subChild.hasPermission(ctx.getServer(), ctx.getSender()))
                        continue;

                    String subUsage = TextFormatting.YELLOW + "  /" + self.getName() + " " + child.getName() + " "
                            + subChild.getUsageString();
                    String subDesc = subChild.getDescription().isEmpty() ? ""
                            : TextFormatting.GRAY + " - " + subChild.getDescription();
                    ctx.reply(subUsage + subDesc);
                }
            }

            // Also show direct execution if it has an executor and arguments
            if (self.getExecutor() != null && !self.getArguments().isEmpty()) {
                String rootUsage = TextFormatting.YELLOW + "/" + self.getUsageString();
                String rootDesc = self.getDescription().isEmpty() ? ""
                        : TextFormatting.GRAY + " - " + self.getDescription();
                ctx.reply(rootUsage + rootDesc);
            }

            return 1;
        });
    }
}
