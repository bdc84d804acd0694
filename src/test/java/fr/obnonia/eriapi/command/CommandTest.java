/*
 * Drives the command layer through the ExampleHost: each test feeds typed lines to game.line and
 * compares the reply lines it returns, where a leading "[red]" marks an error reply. Several kinds
 * of line are used: slash commands, "tab <text>" for completion and "tick n" to advance the
 * server. Tests that register their own EriCommand remove it in a finally block through forget.
 * Tests that change the inventory, position, weather, op level or the "eridemo.say" cooldown put
 * those back, so later tests find the same state. saveInventory and restoreInventory keep one
 * entry per slot and put it back at the same index.
 */
package fr.obnonia.eriapi.command;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import fr.obnonia.eriapi.command.args.EnumArg;
import fr.obnonia.eriapi.command.args.IntArg;
import fr.obnonia.eriapi.command.args.StringArg;
import host.ExampleHost;
import host.TestGame;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.WorldInfo;
import org.junit.Test;

/** /eridemo typed by the player, and EriCommand trees built by a calling mod. */
public class CommandTest {

    /**
     * Every test reaches the game through this host; game.line returns the lines the game produced
     * for one input line, and game.tab returns the completion candidates as a list.
     */
    private final ExampleHost game = TestGame.get();

    /**
     * Runs the demo subcommands one by one and checks each effect on the player or world. The
     * inventory, position and both weather flags are saved first and written back in finally,
     * whatever assertion fails.
     */
    @Test
    public void eridemoGivesHealsTeleportsSetsWeatherSaysAndComputes() {
        EntityPlayerMP p = game.player;
        WorldInfo info = game.server.field_71305_c[0].func_72912_H();
        // The saved copy is used twice: to restore the inventory afterwards and as the baseline
        // for counting apples.
        List<ItemStack> inv = saveInventory();
        double x = p.field_70165_t, y = p.field_70163_u, z = p.field_70161_v;
        boolean rain = info.func_76059_o(), thunder = info.func_76061_m();
        game.newChat();
        try {
            assertEquals(asList("Gave 3x minecraft:apple to Player"), game.line("/eridemo give Player minecraft:apple 3"));
            // Apples are counted against the saved copy rather than assuming an empty inventory:
            // with 2 apples before the give, the live count is 5 and 5 - 2 = 3.
            assertEquals(3, apples() - apples(inv));
            // Two player values are set away from their full values first, so the heal assertions
            // below can only pass if the heal raised them.
            p.func_70606_j(4f);
            p.func_71024_bL().func_75114_a(2);
            assertEquals(asList("Healed Player!"), game.line("/eridemo heal"));
            assertEquals(p.func_110138_aP(), p.func_110143_aJ(), 0f);
            assertEquals(20, p.func_71024_bL().func_75116_a());
            // Places the player at a known point so the relative offsets can be checked: ~2 ~1 ~-2
            // from (10.5, 64, 5.5) gives (12.5, 65.0, 3.5).
            p.func_70634_a(10.5, 64, 5.5);
            game.line("/eridemo tp Player ~2 ~1 ~-2");
            assertEquals(asList(12.5, 65.0, 3.5), asList(p.field_70165_t, p.field_70163_u, p.field_70161_v));
            game.line("/eridemo weather thunder");
            assertTrue(info.func_76059_o() && info.func_76061_m());
            // A say cooldown left over from another test would make this say reply with the red
            // wait message, so it is cleared first.
            CooldownManager.getInstance().removeCooldown(p.func_110124_au(), "eridemo.say");
            assertEquals(asList("[EriDemo] hello all"), game.line("/eridemo say hello all"));
            // The reply is 6.0, not 6, because math reads its operands as numbers with decimals.
            assertEquals(asList("Result: 6.0"), game.line("/eridemo math mul 2 3"));
        } finally {
            restoreInventory(inv);
            p.func_70634_a(x, y, z);
            info.func_76084_b(rain);
            info.func_76069_a(thunder);
            CooldownManager.getInstance().removeCooldown(p.func_110124_au(), "eridemo.say");
        }
    }

    /**
     * Registering after the server has started must make the command usable at once. The
     * mixed-case name is typed in lower case, and the alias works the same way.
     */
    @Test
    public void commandBuiltAfterServerStartRunsAtOnceWithAliasDefaultAndHelp() {
        EriCommand cmd = EriCommand.create("CmdTestRoll").rootAliases("cmdtestdice").description("Dice");
        // The sides argument falls back to 6 when it is left out and must lie in 2..20. The
        // generated help line shows that range as [sides:2..20].
        cmd.sub("roll").arg(IntArg.of("sides").optional(6).range(2, 20)).runs(ctx -> {
            ctx.reply("d" + ctx.getInt("sides"));
            return 1;
        });
        cmd.register();
        try {
            game.newChat();
            assertEquals(asList("d6"), game.line("/cmdtestroll roll"));
            assertEquals(asList("d12"), game.line("/cmdtestdice roll 12"));
            assertTrue(game.line("/cmdtestroll help").contains("/cmdtestroll roll [sides:2..20]"));
        } finally {
            forget(cmd);
        }
    }

    @Test
    public void levelsAndPredicatesRefuseAndHideSubcommands() {
        EriCommand cmd = EriCommand.create("cmdtestvip");
        // This predicate passes only for a sender named Someone, so the test player is refused
        // whatever its op level.
        cmd.sub("in").permission(s -> s.func_70005_c_().equals("Someone")).runs(ctx -> 1);
        cmd.register();
        // At op level 0, heal is refused, and give and weather vanish from both help and
        // completion. Say, math and help stay visible.
        game.player.setOpLevel(0);
        try {
            game.newChat();
            String refused = "[red] You don't have permission to use this command.";
            assertEquals(asList(refused), game.line("/eridemo heal"));
            assertEquals(asList(refused), game.line("/cmdtestvip in"));
            List<String> help = game.line("/eridemo help");
            assertTrue(help.contains("/eridemo say <message> - Broadcast a message to all players"));
            assertFalse(help.stream().anyMatch(l -> l.startsWith("/eridemo give") || l.startsWith("/eridemo weather")));
            assertEquals(asList("say math help"), game.line("tab /eridemo "));
            // Completing after a subcommand the player cannot use yields one empty line, not that
            // subcommand's arguments.
            assertEquals(asList(""), game.line("tab /eridemo give "));
        } finally {
            game.player.setOpLevel(4);
            forget(cmd);
        }
    }

    /**
     * The constants are in three different cases, so the test can show that input in any case
     * finds the constant, that the reply keeps the declared name, and that completion offers
     * lowered names.
     */
    enum Gear { fast, Slow, TURBO }

    @Test
    public void argumentsParseRangesQuotesDefaultsAndEnumsInAnyCaseAndBadInputIsRed() {
        EriCommand cmd = EriCommand.create("cmdtestsign");
        // A quoted argument keeps its inner spaces as one value. The word argument "by" falls back
        // to "anon", which the second line below shows when only the quoted text is given.
        cmd.arg(StringArg.quoted("text")).arg(StringArg.word("by").optional("anon")).runs(ctx -> {
            ctx.reply(ctx.getString("text") + "|" + ctx.getString("by"));
            return 1;
        });
        cmd.register();
        EriCommand gear = EriCommand.create("cmdtestgear");
        gear.arg(EnumArg.of("gear", Gear.class)).runs(ctx -> {
            ctx.reply(ctx.<Gear>getEnum("gear").name());
            return 1;
        });
        gear.register();
        List<ItemStack> inv = saveInventory();
        try {
            game.newChat();
            assertEquals(asList("a b c|me"), game.line("/cmdtestsign \"a b c\" me"));
            assertEquals(asList("solo|anon"), game.line("/cmdtestsign \"solo\""));
            assertEquals(asList("fast slow turbo"), game.line("tab /cmdtestgear "));
            assertEquals(asList("fast", "Slow", "TURBO"),
                    asList(game.line("/cmdtestgear FAST").get(0), game.line("/cmdtestgear slow").get(0), game.line("/cmdtestgear turbo").get(0)));
            // A bare item name resolves without its namespace and the amount defaults to 1. The
            // reply echoes the name as it was typed.
            assertEquals(asList("Gave 1x apple to Player"), game.line("/eridemo give Player apple"));
            assertEquals(asList("[red] Unknown item: nope"), game.line("/eridemo give Player nope"));
            assertEquals(asList("[red] Player not found!"), game.line("/eridemo give Nobody apple"));
            // The amount argument of give is limited to 1..64, so 65 is refused with the range in
            // the message.
            assertEquals(asList("[red] Value 65 is out of range [1, 64] for argument 'amount'"),
                    game.line("/eridemo give Player apple 65"));
            assertEquals(asList("[red] Expected integer for argument 'amount', got: x"), game.line("/eridemo give Player apple x"));
            assertEquals(asList("[red] Expected number for argument 'b', got: x"), game.line("/eridemo math add 1 x"));
            assertEquals(asList("[red] Missing required argument: <b>"), game.line("/eridemo math sub 2"));
            assertEquals(asList("[red] Invalid relative coordinate: ~x"), game.line("/eridemo tp Player ~x 64 5"));
            assertEquals(asList("[red] Invalid value 'hail' for argument 'type'. Valid values: clear, rain, thunder"),
                    game.line("/eridemo weather hail"));
            // An unknown subcommand yields a usage line that lists that level's subcommands in
            // declaration order.
            assertEquals(asList("[red] Usage: /eridemo math <add|sub|mul>"), game.line("/eridemo math pow 2 3"));
            assertEquals(asList("[red] Usage: /eridemo <give|heal|tp|weather|say|math|help>"), game.line("/eridemo nope"));
        } finally {
            restoreInventory(inv);
            forget(cmd);
            forget(gear);
        }
    }

    @Test
    public void cooldownsOfRootAndSubcommandLastTheirServerTicks() {
        // The cooldown counts server ticks, and "tick n" advances the server by n. After a run at
        // tick 0, 19 ticks later one tick is still left, shown rounded up as 1s, and 20 ticks
        // later the command runs again.
        EriCommand cmd = EriCommand.create("cmdtestwait").cooldown(20).runs(ctx -> {
            ctx.reply("done");
            return 1;
        });
        cmd.register();
        CooldownManager.getInstance().removeCooldown(game.player.func_110124_au(), "eridemo.say");
        try {
            game.newChat();
            assertEquals(asList("[EriDemo] one"), game.line("/eridemo say one"));
            // Right after a say, 3s are left. The ticks below add up to 19 + 1 + 39 = 59 with 1s
            // still left, and one more tick (60 in all) lets say run again, so say waits 60 ticks.
            assertEquals(asList("[red] Please wait 3s before using this command again."), game.line("/eridemo say two"));
            assertEquals(asList("done"), game.line("/cmdtestwait"));
            game.line("tick 19");
            assertEquals(asList("[red] Please wait 1s before using this command again."), game.line("/cmdtestwait"));
            game.line("tick 1");
            assertEquals(asList("done"), game.line("/cmdtestwait"));
            game.line("tick 39");
            assertEquals(asList("[red] Please wait 1s before using this command again."), game.line("/eridemo say three"));
            game.line("tick 1");
            assertEquals(asList("[EriDemo] four"), game.line("/eridemo say four"));
        } finally {
            CooldownManager.getInstance().removeCooldown(game.player.func_110124_au(), "eridemo.say");
            forget(cmd);
        }
    }

    @Test
    public void tabCompletesSubcommandsPlayersItemsAndEnumValues() {
        // At full op level, all seven subcommands come back in declaration order, joined by spaces
        // into one line.
        assertEquals(asList("give heal tp weather say math help"), game.line("tab /eridemo "));
        assertEquals(asList("math"), game.line("tab /eridemo ma"));
        assertEquals(asList("add sub mul"), game.line("tab /eridemo math "));
        // Player names match the typed prefix regardless of case, so "pl" offers Player.
        assertTrue(game.tab("/eridemo heal pl").contains("Player"));
        // The candidates are sorted before comparing, so the test does not depend on the order
        // completion returns them in.
        assertEquals(asList("minecraft:diamond", "minecraft:diamond_block", "minecraft:diamond_ore"),
                game.tab("/eridemo give Player minecraft:diam").stream().sorted().collect(Collectors.toList()));
        // Enum completion also matches regardless of case: "R" offers only rain.
        assertEquals(asList("rain"), game.line("tab /eridemo weather R"));
    }

    private List<ItemStack> saveInventory() {
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack s : game.player.field_71071_by.field_70462_a) copy.add(s.func_77946_l());
        return copy;
    }

    private void restoreInventory(List<ItemStack> saved) {
        // Writes each saved entry back at its own index, so the saved list must be no longer than
        // the live inventory list.
        for (int i = 0; i < saved.size(); i++) game.player.field_71071_by.field_70462_a.set(i, saved.get(i));
    }

    private int apples() {
        return apples(game.player.field_71071_by.field_70462_a);
    }

    private static int apples(List<ItemStack> stacks) {
        // Adds up the count of every stack holding the apple item; stacks of other items
        // contribute nothing.
        return stacks.stream().filter(s -> s.func_77973_b() == Items.field_151034_e).mapToInt(ItemStack::func_190916_E).sum();
    }

    /** Takes a test command out of the registry and the server again. */
    private void forget(EriCommand cmd) {
        // Removing the command only from CommandRegistry would leave the server's own map still
        // routing the name. removeIf on values() drops every entry whose command reports the same
        // name, which includes entries stored under an alias.
        CommandRegistry.getInstance().unregister(cmd);
        game.server.func_71187_D().func_71555_a().values().removeIf(c -> c.func_71517_b().equals(cmd.getName()));
    }
}
