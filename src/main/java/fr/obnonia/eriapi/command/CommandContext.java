package fr.obnonia.eriapi.command;

import fr.obnonia.eriapi.command.args.PosArg;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * Context passed to command executors after parsing.
 * Provides access to parsed arguments and the command sender.
 */
public class CommandContext {

    private final MinecraftServer server;
    private final ICommandSender sender;
    private final Map<String, Object> parsedArgs;
    private final String[] rawArgs;
    private final String rawPosData;

    public CommandContext(MinecraftServer server, ICommandSender sender, 
                          Map<String, Object> parsedArgs, String[] rawArgs) {
        this.server = server;
        this.sender = sender;
        // A null map becomes an empty one, so has() and the getters never dereference null.
        this.parsedArgs = parsedArgs != null ? parsedArgs : new HashMap<>();
        this.rawArgs = rawArgs;
        this.rawPosData = null;
    }

    public CommandContext(MinecraftServer server, ICommandSender sender, 
                          Map<String, Object> parsedArgs, String[] rawArgs, String rawPosData) {
        this.server = server;
        this.sender = sender;
        this.parsedArgs = parsedArgs != null ? parsedArgs : new HashMap<>();
        this.rawArgs = rawArgs;
        this.rawPosData = rawPosData;
    }

    // ═══════════════════════════════════════
    //  Core accessors
    // ═══════════════════════════════════════

    public MinecraftServer getServer() { return server; }
    public ICommandSender getSender() { return sender; }
    
    /** Returns the sender as a player, or null if it is not one */
    public EntityPlayer getSenderAsPlayer() {
        return sender instanceof EntityPlayer ? (EntityPlayer) sender : null;
    }
    
    /** Returns the sender as a server-side player, or null if it is not one */
    public EntityPlayerMP getSenderAsPlayerMP() {
        return sender instanceof EntityPlayerMP ? (EntityPlayerMP) sender : null;
    }

    public String[] getRawArgs() { return rawArgs; }

    // ═══════════════════════════════════════
    //  Generic argument access
    // ═══════════════════════════════════════

    /** Check if an argument was parsed */
    public boolean has(String name) {
        return parsedArgs.containsKey(name);
    }

    /** Get any parsed argument by name */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        // Unchecked cast. A value of another type fails with ClassCastException where the caller
        // assigns it, not here. A missing name gives null.
        return (T) parsedArgs.get(name);
    }

    // ═══════════════════════════════════════
    //  Typed accessors
    // ═══════════════════════════════════════

    public int getInt(String name) {
        // Any Number is accepted and truncated, so 2.9 gives 2. A missing or non-numeric value
        // gives 0, which looks like a real 0, so check has() first.
        Object val = parsedArgs.get(name);
        if (val instanceof Integer) return (int) val;
        if (val instanceof Number) return ((Number) val).intValue();
        return 0;
    }

    public float getFloat(String name) {
        Object val = parsedArgs.get(name);
        if (val instanceof Float) return (float) val;
        if (val instanceof Number) return ((Number) val).floatValue();
        return 0f;
    }

    public String getString(String name) {
        Object val = parsedArgs.get(name);
        // Never returns null. A missing value becomes "", which the player and item lookups below
        // treat as absent.
        return val != null ? val.toString() : "";
    }

    @SuppressWarnings("unchecked")
    public <E extends Enum<E>> E getEnum(String name) {
        return (E) parsedArgs.get(name);
    }

    /** Resolve a player argument name to an EntityPlayerMP */
    public EntityPlayerMP getPlayer(String name) {
        String playerName = getString(name);
        // Null when the name is empty or there is no server. The lookup itself can also return
        // null for an unknown name.
        if (!playerName.isEmpty() && server != null) {
            return server.func_184103_al().func_152612_a(playerName);
        }
        return null;
    }

    /** Resolve an item argument (registry name) to an Item */
    public Item getItem(String name) {
        String itemId = getString(name);
        if (itemId.isEmpty()) return null;

        // Look the item up in the Item registry by its ID
        return Item.field_150901_e.func_82594_a(new ResourceLocation(itemId));
    }

    /** Resolve a pos argument to a BlockPos (using the position arg type) */
    public BlockPos getBlockPos(String name) {
        Vec3d vec = getVec3d(name);
        // A missing or unparsable position becomes the origin, never null.
        if (vec == null) return BlockPos.field_177992_a; // ZERO constant
        // Coordinates are floored to the block, so (-0.5, 64.2, 3.9) becomes (-1, 64, 3).
        return new BlockPos(vec);
    }

    /** Resolve a pos argument to a Vec3d */
    public Vec3d getVec3d(String name) {
        Object val = parsedArgs.get(name);
        if (val == null) return null;
        
        if (val instanceof double[]) {
            double[] coords = (double[]) val;
            // Only a three-element array is used. Other lengths fall through to null.
            if (coords.length == 3) {
                return new Vec3d(coords[0], coords[1], coords[2]);
            }
        }
        if (val instanceof String) {
            // Parse the string form relative to the sender's position
            String raw = (String) val;
            // Strings are resolved against the sender's current position. Any parse failure gives
            // null instead of an exception.
            try {
                Vec3d senderPos = sender.func_174791_d();
                double[] resolved = PosArg.parseRelative(raw, senderPos);
                return new Vec3d(resolved[0], resolved[1], resolved[2]);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // ═══════════════════════════════════════
    //  Response helpers
    // ═══════════════════════════════════════

    public void reply(String message) {
        sender.func_145747_a(new TextComponentString(message));
    }

    public void reply(String message, TextFormatting color) {
        TextComponentString text = new TextComponentString(message);
        text.func_150256_b().func_150238_a(color);
        sender.func_145747_a(text);
    }

    public void success(String message) {
        // The color is a formatting code prefixed to the text, not a style on the component.
        reply(TextFormatting.GREEN + message);
    }

    public void error(String message) {
        reply(TextFormatting.RED + message);
    }

    public void info(String message) {
        reply(TextFormatting.GRAY + message);
    }
}
