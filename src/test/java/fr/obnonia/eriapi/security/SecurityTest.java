/*
 * These tests show how a calling mod uses ItemIntegrityValidator to guard a container click. It
 * snapshots the container and the player inventory, checks the totals after the click, rolls back
 * a dupe, and reports it through DupeAlertManager, which tells operators only. GuiRateLimiter
 * counts checks per player UUID in one-second windows. The shared host's player and server are
 * restored in finally blocks for the tests that follow.
 */
package fr.obnonia.eriapi.security;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import host.ExampleHost;
import host.TestGame;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.Test;

/** A calling mod guards its container clicks with the security helpers. */
public class SecurityTest {

    private static final ItemStack EMPTY = ItemStack.field_190927_a;

    private final ExampleHost game = TestGame.get();

    private static ItemStack apples(int n) {
        return new ItemStack(Items.field_151034_e, n);
    }

    @Test
    public void dupedClickIsCaughtRolledBackAndReported() {
        EntityPlayerMP p = game.player;
        List<ItemStack> inv = p.field_71071_by.field_70462_a;
        // Copy of the shared player's slots, so that finally can undo the simulated click.
        List<ItemStack> saved = new ArrayList<>(inv);
        ItemStack[] chest = {apples(4), EMPTY};
        // Snapshots are taken before any change, because validate and rollback compare against
        // them.
        ItemStack[] chestBefore = ItemIntegrityValidator.snapshot(chest);
        ItemStack[] invBefore = ItemIntegrityValidator.snapshotPlayerInventory(p);
        int count = ItemIntegrityValidator.countPlayerInventory(p);
        game.newChat();
        try {
            // The click takes the chest's apples into the player's inventory, yet the chest keeps two.
            inv.set(p.field_71071_by.func_70447_i(), apples(4)); // getFirstEmptyStack
            chest[0].func_190920_e(2); // setCount
            // The total rose from 4 to 2 in the chest plus 4 in the inventory, which is 6, so
            // validation fails.
            assertFalse(ItemIntegrityValidator.validate(chestBefore, ItemIntegrityValidator.snapshot(chest), EMPTY, EMPTY, invBefore, p));
            // Rollback restores both sides: the chest goes back to 4 and the inventory to its
            // earlier count.
            ItemIntegrityValidator.rollback(chest, chestBefore, p, invBefore);
            assertEquals(4, chest[0].func_190916_E());
            assertEquals(count, ItemIntegrityValidator.countPlayerInventory(p));
            DupeAlertManager.alert(p, 2, "test chest");
            // The alert names the player, the gain of +2 and the source label passed in.
            assertEquals(asList("[red] [AntiDupe] Player a tente de dupliquer +2 items (test chest)"), game.newChat());
        } finally {
            for (int i = 0; i < saved.size(); i++) inv.set(i, saved.get(i));
        }
    }

    @Test
    public void onlyAGrownTotalOfContainerCursorAndInventoryIsADupe() {
        ItemStack[] before = ItemIntegrityValidator.snapshot(new ItemStack[] {apples(4), apples(1)});
        ItemStack[] moved = {EMPTY, apples(1)};
        // Arguments are container before and after, cursor before and after, and inventory count
        // before and after. Trace: 5 + 0 + 10 before, with the null cursor counted as empty, and 1
        // + 3 + 11 after, so the totals are equal.
        assertTrue(ItemIntegrityValidator.validate(before, moved, null, apples(3), 10, 11));
        // 16 before and 10 after: a shrinking total is not a dupe.
        assertTrue(ItemIntegrityValidator.validate(before, moved, apples(1), EMPTY, 10, 9));
        // 15 before and 1 + 4 + 11 = 16 after, so the total grew and this is a dupe.
        assertFalse(ItemIntegrityValidator.validate(before, moved, EMPTY, apples(4), 10, 11));
        ItemStack[] live = {apples(4)};
        ItemStack[] snap = ItemIntegrityValidator.snapshot(live);
        live[0].func_190920_e(64);
        // The snapshot keeps count 4 after the live stack is set to 64, so it holds its own
        // stacks.
        assertEquals(4, ItemIntegrityValidator.countItems(snap));
    }

    @Test
    public void alertReachesOnlyOperators() {
        // A new profile that is not an operator, so the alert should skip it.
        EntityPlayerMP guest = new EntityPlayerMP(game.server, game.server.field_71305_c[0],
                new GameProfile(UUID.nameUUIDFromBytes("Guest".getBytes(StandardCharsets.UTF_8)), "Guest"));
        game.server.func_184103_al().addPlayer(guest);
        game.newChat();
        try {
            DupeAlertManager.alert(guest, 1, "test");
            assertTrue(guest.receivedMessages.isEmpty());
            // The alert still appears in the host's own chat, once.
            assertEquals(1, game.newChat().size());
        } finally {
            // The guest is removed so the shared server's player list is unchanged for the later
            // tests.
            game.server.func_184103_al().removePlayer(guest);
        }
    }

    @Test
    public void rateLimitIsPerPlayerAndResetsEachSecond() throws InterruptedException {
        // At most 2 checks per player in each one-second window.
        GuiRateLimiter limiter = new GuiRateLimiter(2);
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        assertTrue(limiter.check(a) && limiter.check(a));
        assertFalse(limiter.check(a));
        assertTrue(limiter.check(b));
        // Sleeping slightly more than a second lets a new window start for player a.
        Thread.sleep(1050);
        assertTrue(limiter.check(a) && limiter.check(a));
        assertFalse(limiter.check(a));
    }
}
