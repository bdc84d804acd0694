package fr.obnonia.eriapi.command;

import fr.obnonia.eriapi.command.args.Argument;
import fr.obnonia.eriapi.command.args.StringArg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;

/**
 * Represents a node in the command tree (branch or leaf).
 * <p>
 * Can have typed arguments, sub-nodes, an executor, and various metadata.
 * Use the fluent API to build command trees.
 * </p>
 * 
 * <pre>
 * {@code
 * CommandNode tp = EriCommand.create("tp")
 *     .arg(Arg.player("target"))
 *     .arg(Arg.player("destination"))
 *     .runs(ctx -> { ... return 1; });
 * 
 * // Sub-commands
 * EriCommand shop = EriCommand.create("shop");
 * shop.sub("buy").arg(Arg.string("item")).runs(ctx -> { ... });
 * shop.sub("sell").arg(Arg.string("item")).runs(ctx -> { ... });
 * }
 * </pre>
 */
public class CommandNode {

    private final String name;
    private final CommandNode parent;
    private final List<Argument<?>> arguments = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so usage strings, help output and tab suggestions list
     * sub-commands in the order they were added. Execution looks children up by the lowercased
     * token, so only lower-case keys match by name; other keys are reachable only through aliases.
     */
    private final Map<String, CommandNode> children = new LinkedHashMap<>();
    private CommandExecutor executor;
    /**
     * Level 0 makes hasPermission pass without asking the sender.
     */
    private int permissionLevel = 0;
    /**
     * When set, this replaces the level check entirely.
     */
    private Predicate<ICommandSender> permissionPredicate;
    /**
     * 0 disables the cooldown; EriCommand applies the root's, executeFromArgs a sub-command's.
     */
    private int cooldownTicks = 0;
    private String description = "";
    /**
     * Aliases are matched ignoring case during sub-command lookup and completion. The array is
     * stored as passed.
     */
    private String[] aliases = new String[0];

    /**
     * A null parent marks a root; getPath and end() rely on that.
     */
    public CommandNode(String name, CommandNode parent) {
        this.name = name;
        this.parent = parent;
    }

    // ===== Fluent builder =====

    /** Adds an argument to this command node. */
    public CommandNode arg(Argument<?> argument) {
        // Call order is the positional order in which tokens are consumed. An optional argument
        // placed before a required one still takes the next token. Any argument after a greedy one
        // gets its default or a missing-argument error.
        arguments.add(argument);
        return this;
    }

    /**
     * Creates or retrieves a sub-command node.
     * Calling with the same name returns the existing node.
     */
    public CommandNode sub(String name) {
        // Repeated calls with one name return the same node, so arguments added through each call
        // accumulate on it.
        CommandNode child = children.get(name);
        if (child == null) {
            child = new CommandNode(name, this);
            children.put(name, child);
        }
        return child;
    }

    /** Sets the executor that runs when this node is reached. */
    public CommandNode runs(CommandExecutor executor) {
        this.executor = executor;
        return this;
    }

    /** Sets the required permission level (0=everyone, 4=server admin). */
    public CommandNode permission(int level) {
        this.permissionLevel = level;
        return this;
    }

    /** Sets a custom permission check (overrides permissionLevel). */
    public CommandNode permission(Predicate<ICommandSender> predicate) {
        this.permissionPredicate = predicate;
        return this;
    }

    /** Sets a cooldown in ticks (20 ticks = 1 second). */
    public CommandNode cooldown(int ticks) {
        this.cooldownTicks = ticks;
        return this;
    }

    /** Sets a description for help display. */
    public CommandNode description(String desc) {
        this.description = desc;
        return this;
    }

    /** Sets command aliases. */
    public CommandNode aliases(String... aliases) {
        this.aliases = aliases;
        return this;
    }

    /** Returns to the parent node (convenience for chaining sub-commands). */
    public CommandNode end() {
        // On a root this returns the root itself, so an extra end() in a chain is harmless.
        return parent != null ? parent : this;
    }

    // ===== Accessors =====

    public String getName() {
        return name;
    }

    public CommandNode getParent() {
        return parent;
    }

    public List<Argument<?>> getArguments() {
        // Returns the live list, not a copy.
        return arguments;
    }

    public Map<String, CommandNode> getChildren() {
        return children;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public Predicate<ICommandSender> getPermissionPredicate() {
        return permissionPredicate;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public String getDescription() {
        return description;
    }

    public String[] getAliases() {
        return aliases;
    }

    /** Returns the full command path (e.g. "shop.buy"). */
    public String getPath() {
        // A child "buy" of root "shop" gives "shop.buy". This path is the permission node and the
        // cooldown key.
        if (parent == null)
            return name;
        return parent.getPath() + "." + name;
    }

    /** Check if a sender has permission to use this node. */
    public boolean hasPermission(MinecraftServer server, ICommandSender sender) {
        // The predicate wins even if a level was also set.
        if (permissionPredicate != null) {
            return permissionPredicate.test(sender);
        }
        // Level 0 short-circuits before the sender is consulted. Otherwise the sender is asked
        // with the level and this node's path.
        return permissionLevel == 0 || sender.func_70003_b(permissionLevel, getPath());
    }

    /** Returns the usage string for this command (e.g. "tp &lt;target&gt;"). */
    public String getUsageString() {
        StringBuilder sb = new StringBuilder(name);
        // Gives e.g. "tp <target> <destination>", depending on each argument's getUsage().
        for (Argument<?> arg : arguments) {
            sb.append(' ').append(arg.getUsage());
        }
        // Child names are listed only when the node has no arguments, e.g. "shop <buy|sell|help>".
        // Aliases are not shown.
        if (!children.isEmpty() && arguments.isEmpty()) {
            sb.append(' ');
            sb.append('<');
            boolean first = true;
            for (String childName : children.keySet()) {
                if (!first)
                    sb.append('|');
                sb.append(childName);
                first = false;
            }
            sb.append('>');
        }
        return sb.toString();
    }

    // ===== Execution =====

    /**
     * Executes this command node with raw string arguments.
     * Parses the arguments then calls the executor.
     *
     * @return the executor's result
     */
    int executeFromArgs(MinecraftServer server, ICommandSender sender, String[] args, int offset) throws Exception {
        // Check sub-commands first
        if (!children.isEmpty() && offset < args.length) {
            // The token is lowercased before the key lookup. Aliases are compared ignoring case,
            // and the first child in insertion order with a match wins. If nothing matches, the
            // token falls through and is parsed as this node's own argument.
            String subName = args[offset].toLowerCase();
            CommandNode child = children.get(subName);
            if (child == null) {
                // Check aliases
                for (CommandNode c : children.values()) {
                    for (String alias : c.getAliases()) {
                        if (alias.equalsIgnoreCase(subName)) {
                            child = c;
                            break;
                        }
                    }
                    if (child != null)
                        break;
                }
            }
            if (child != null) {
                // A denied match throws instead of falling back to this node's arguments.
                if (!child.hasPermission(server, sender)) {
                    throw new Exception("You don't have permission to use this command.");
                }
                return child.executeFromArgs(server, sender, args, offset + 1);
            }
        }

        // No executor = show usage
        if (executor == null) {
            // Also reached when a branch-only node gets no sub-command or an unknown one.
            String prefix = "";
            for (CommandNode p = parent; p != null; p = p.parent)
                prefix = p.name + " " + prefix;
            throw new Exception("Usage: /" + prefix + getUsageString());
        }

        // A sub-command's own cooldown, keyed by its path like the root's
        UUID cooldownId = parent != null && cooldownTicks > 0 && sender instanceof EntityPlayer
                ? ((EntityPlayer) sender).func_110124_au() : null;
        if (cooldownId != null && CooldownManager.getInstance().isOnCooldown(cooldownId, getPath())) {
            throw new Exception("Please wait " + CooldownManager.getInstance().getRemainingSeconds(cooldownId, getPath())
                    + "s before using this command again.");
        }

        // Parse arguments
        Map<String, Object> parsedArgs = new LinkedHashMap<String, Object>();
        int argIndex = offset;

        for (Argument<?> arg : arguments) {
            // -1 means greedy and 3 means a position. Any other value is treated as a single
            // token.
            int tokenCount = arg.getTokenCount();

            if (tokenCount == -1) {
                // Greedy argument - consume remaining tokens
                if (argIndex < args.length) {
                    // Tokens are rejoined with single spaces, e.g. ["hello","world"] becomes
                    // "hello world".
                    StringBuilder sb = new StringBuilder();
                    for (int i = argIndex; i < args.length; i++) {
                        if (sb.length() > 0)
                            sb.append(' ');
                        sb.append(args[i]);
                    }
                    parsedArgs.put(arg.getName(), arg.parse(sb.toString()));
                    // Moving to the end makes every later argument use its default or throw.
                    argIndex = args.length;
                } else if (arg.isOptional()) {
                    parsedArgs.put(arg.getName(), arg.getDefaultValue());
                } else {
                    throw new Argument.ArgumentParseException("Missing required argument: " + arg.getUsage());
                }
            } else if (tokenCount == 3) {
                // 3D position argument - consume three tokens
                if (argIndex + 2 < args.length) {
                    String rawPos = args[argIndex] + " " + args[argIndex + 1] + " " + args[argIndex + 2];
                    // Relative positions (containing ~) are kept as raw strings
                    if (rawPos.contains("~")) {
                        // Parsed only to refuse a bad coordinate, which would later read as the origin
                        arg.parse(rawPos);
                        parsedArgs.put(arg.getName(), rawPos);
                    } else {
                        // Absolute position, parse normally
                        parsedArgs.put(arg.getName(), arg.parse(rawPos));
                    }
                    argIndex += 3;
                } else if (arg.isOptional()) {
                    parsedArgs.put(arg.getName(), arg.getDefaultValue());
                } else {
                    throw new Argument.ArgumentParseException("Missing required argument: " + arg.getUsage());
                }
            } else {
                // Regular single-token argument
                if (argIndex < args.length) {
                    // Tokens left after the last argument are not parsed; they remain only in the
                    // raw args given to the context.
                    String token = args[argIndex];
                    // A quoted value spans the tokens up to the one that closes the quote.
                    if (arg instanceof StringArg && ((StringArg) arg).getMode() == StringArg.Mode.QUOTED
                            && token.startsWith("\"")) {
                        while (!(token.length() > 1 && token.endsWith("\"")) && argIndex + 1 < args.length) {
                            token += " " + args[++argIndex];
                        }
                    }
                    parsedArgs.put(arg.getName(), arg.parse(token));
                    argIndex++;
                } else if (arg.isOptional()) {
                    parsedArgs.put(arg.getName(), arg.getDefaultValue());
                } else {
                    throw new Argument.ArgumentParseException("Missing required argument: " + arg.getUsage());
                }
            }
        }

        // The context gets the whole original array, including the sub-command tokens before
        // offset.
        CommandContext ctx = new CommandContext(server, sender, parsedArgs, args);
        int result = executor.execute(ctx);
        if (cooldownId != null) {
            CooldownManager.getInstance().setCooldown(cooldownId, getPath(), cooldownTicks);
        }
        return result;
    }

    // ===== Tab Completion =====

    /**
     * Provides tab completion for this node and children.
     */
    List<String> getTabCompletions(MinecraftServer server, ICommandSender sender, String[] args, int offset) {
        // If we have children, complete their names
        if (!children.isEmpty()) {
            // Child names are suggested when no token exists yet at this level. They are also
            // suggested when the last token sits at this level and the node takes no arguments.
            if (offset >= args.length // Need to complete first sub-command OR still at parent
                    || (offset == args.length - 1 && arguments.isEmpty())) {
                List<String> suggestions = new ArrayList<String>();
                String partial = offset < args.length ? args[offset].toLowerCase() : "";
                for (Map.Entry<String, CommandNode> entry : children.entrySet()) {
                    CommandNode child = entry.getValue();
                    // Children the sender cannot use are hidden, along with their aliases.
                    if (!child.hasPermission(server, sender))
                        continue;
                    String childName = entry.getKey();
                    if (childName.toLowerCase().startsWith(partial)) {
                        suggestions.add(childName);
                    }
                    // Aliases
                    for (String alias : child.getAliases()) {
                        if (alias.toLowerCase().startsWith(partial)) {
                            suggestions.add(alias);
                        }
                    }
                }
                // With no name matching, completion falls through to delegation or this node's own
                // arguments.
                if (!suggestions.isEmpty()) {
                    return suggestions;
                }
            }

            // Look for matching sub-command to delegate to
            if (offset < args.length) {
                String subName = args[offset].toLowerCase();
                CommandNode child = children.get(subName);
                if (child == null) {
                    for (CommandNode c : children.values()) {
                        for (String alias : c.getAliases()) {
                            if (alias.equalsIgnoreCase(subName)) {
                                child = c;
                                break;
                            }
                        }
                        if (child != null)
                            break;
                    }
                }
                // A denied child is not delegated to; completion continues with this node's
                // arguments.
                if (child != null && child.hasPermission(server, sender)) {
                    return child.getTabCompletions(server, sender, args, offset + 1);
                }
            }
        }

        // Complete arguments
        int argIndex = offset;
        for (Argument<?> arg : arguments) {
            int tokenCount = arg.getTokenCount();

            if (tokenCount == -1) {
                // Greedy argument - current token is being typed
                String partial = argIndex < args.length ? args[args.length - 1] : "";
                return arg.getSuggestions(server, sender, partial);
            }

            // An argument is being typed when its tokens reach the final one. For example, with
            // offset 1, a single-token argument and length 2, 1+1 >= 2 holds, so args[1] is the
            // partial. Any of a position's three tokens routes here.
            if (argIndex + tokenCount >= args.length) {
                // This argument is currently being typed
                String partial = argIndex < args.length ? args[args.length - 1] : "";
                return arg.getSuggestions(server, sender, partial);
            }

            argIndex += tokenCount;
        }

        // Empty once every argument already has its tokens.
        return Collections.emptyList();
    }
}
