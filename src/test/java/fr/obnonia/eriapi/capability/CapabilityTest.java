/*
 * Checks that capability classes registered through EriCap attach to players, other entities, item
 * stacks and tile entities. It also checks that their values survive saving, relogs, deaths and
 * dimension changes on the shared host from TestGame. Server values are read from game.player and
 * client copies from game.mc.field_71439_g.
 */
package fr.obnonia.eriapi.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import fr.obnonia.eriapi.data.Sync;
import host.ExampleHost;
import host.TestGame;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import org.junit.BeforeClass;
import org.junit.Test;

/** @EriCapability classes registered by a calling mod, through the example host's player. */
public class CapabilityTest {

    @EriCapability(modId = "captest")
    public static class CapMana {
        @Sync public int mana;
        public String secret;
    }

    /**
     * With persistOnDeath false, deathCopiesOnlyPersistentCapabilities expects this value to be
     * reset by a respawn.
     */
    @EriCapability(modId = "captest", persistOnDeath = false)
    public static class CapRage {
        public int rage;
    }

    @EriCapability(modId = "captest", target = AttachTarget.ENTITY)
    public static class CapAura {
        public int aura;
    }

    @EriCapability(modId = "captest", target = AttachTarget.ITEM)
    public static class CapCharge {
        public int charge;
    }

    @EriCapability(modId = "captest", target = AttachTarget.TILE_ENTITY)
    public static class CapHeat {
        public int heat;
    }

    private final ExampleHost game = TestGame.get();

    @BeforeClass
    public static void register() {
        // Creates the host, and so loads the mod, before any register call.
        TestGame.get();
        for (Class<?> c : new Class<?>[] {CapRage.class, CapAura.class, CapCharge.class, CapHeat.class}) {
            EriCap.register(c);
        }
    }

    @Test
    public void playerCapabilitySavedSyncedAndKeptOnDeath() {
        EriCap.register(CapMana.class); // registered here, so no get() has run before the login
        // Relogging gives a new player entity, which gets the capability registered just above.
        game.relog();
        CapMana mana = EriCap.get(game.player, CapMana.class);
        mana.mana = 7;
        mana.secret = "s";
        EriCap.sync(game.player, CapMana.class);
        CapMana client = EriCap.get(game.mc.field_71439_g, CapMana.class);
        assertEquals(7, client.mana);
        assertNull(client.secret);

        // After this relog the values must show again without a new sync call: secret from the
        // saved data, and mana on the new client entity.
        game.relog();
        assertEquals("s", EriCap.get(game.player, CapMana.class).secret);
        assertEquals(7, EriCap.get(game.mc.field_71439_g, CapMana.class).mana);

        EriCap.get(game.player, CapMana.class).mana = 8;
        // CapMana leaves persistOnDeath at its default, and the value set without syncing must
        // reach both respawned entities.
        game.respawn();
        assertEquals(8, EriCap.get(game.player, CapMana.class).mana);
        assertEquals(8, EriCap.get(game.mc.field_71439_g, CapMana.class).mana);

        EriCap.get(game.player, CapMana.class).mana = 9;
        // Set to 9 with no sync call, so only the dimension changes can bring it to the client.
        game.changeDimension(-1);
        game.changeDimension(0);
        assertEquals(9, EriCap.get(game.mc.field_71439_g, CapMana.class).mana);
    }

    @Test
    public void entityItemAndTileCapabilitiesAttachToTheirTargetsAndAreSaved() {
        game.relog();
        // A plain living entity, not a player: only the ENTITY-target class is expected on it,
        // while CapAura is expected on the player as well.
        EntityLivingBase mob = new EntityLivingBase(game.server.field_71305_c[0]) {};
        assertNotNull(EriCap.get(mob, CapAura.class));
        assertNull(EriCap.get(mob, CapRage.class));
        assertNotNull(EriCap.get(game.player, CapAura.class));

        ItemStack stack = new ItemStack(Items.field_151034_e);
        EriCap.get(stack, CapCharge.class).charge = 3;
        // Written to NBT and read into a new stack, the charge must come back.
        assertEquals(3, EriCap.get(new ItemStack(stack.func_77955_b(new NBTTagCompound())), CapCharge.class).charge);
        assertNull(EriCap.get(stack, CapHeat.class));

        TileEntity tile = new TileEntity();
        EriCap.get(tile, CapHeat.class).heat = 4;
        TileEntity loaded = new TileEntity();
        // Same round trip for a tile entity, through its write and read methods.
        loaded.func_145839_a(tile.func_189515_b(new NBTTagCompound()));
        assertEquals(4, EriCap.get(loaded, CapHeat.class).heat);
        assertNull(EriCap.get(tile, CapCharge.class));
    }

    @Test
    public void deathCopiesOnlyPersistentCapabilities() {
        game.relog();
        EriCap.get(game.player, CapRage.class).rage = 5;
        EriCap.get(game.player, CapAura.class).aura = 6;
        game.respawn();
        // Rage is dropped by death, while aura is kept.
        assertEquals(0, EriCap.get(game.player, CapRage.class).rage);
        assertEquals(6, EriCap.get(game.player, CapAura.class).aura);
    }
}
