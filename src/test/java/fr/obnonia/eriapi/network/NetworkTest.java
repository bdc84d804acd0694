/*
 * Plays both sides of a calling mod's GUI traffic on the example host. A screen factory and server
 * handlers are registered with GuiNetworkHandler, and a screen is opened for the host's player.
 * Its components then send actions and data back, while the server pushes data updates to it. The
 * handlers append each message they receive to server, and the tests compare that list.
 */
package fr.obnonia.eriapi.network;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.overlay.components.OverlayToast;
import host.ExampleHost;
import host.TestGame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.Test;

/** A calling mod's screens opened, fed and answered over the GUI channel, and toasts sent to a player. */
public class NetworkTest {

    private final ExampleHost game = TestGame.get();
    /**
     * Lines in the form "player component action data" or "player component key=value"; the list
     * is new for each test.
     */
    private final List<String> server = new ArrayList<>();

    /** The calling mod's screen: built from the server's NBT, takes data updates. */
    static class ShopScreen extends GuiScreen implements IGuiDataReceiver {
        final int coins;
        final List<String> updates = new ArrayList<>();

        ShopScreen(NBTTagCompound data) { coins = data.func_74762_e("coins"); } // getInteger

        /**
         * Records each update as "component.key=value".
         */
        @Override
        public void onDataUpdate(String componentId, String key, String value) { updates.add(componentId + "." + key + "=" + value); }
    }

    /** A component of that screen that reports to the server when clicked. */
    static class BuyButton extends Component {
        @Override
        public void render(int mouseX, int mouseY, float partialTicks) {}

        /**
         * Both packets carry the guiId and componentId that were set on the button; with no
         * handler registered for that guiId, nothing is recorded.
         */
        void click() {
            sendActionPacket("buy", 3);
            sendDataPacket("amount", null);
        }
    }

    /**
     * The action handler and the data handler each build one line from the message map's entries.
     */
    private void handlers(String guiId) {
        GuiNetworkHandler.registerActionHandler(guiId, (p, m) -> server.add(p.func_70005_c_() + " " + m.get("component") + " " + m.get("action") + " " + m.get("data")));
        GuiNetworkHandler.registerDataHandler(guiId, (p, m) -> server.add(p.func_70005_c_() + " " + m.get("component") + " " + m.get("key") + "=" + m.get("value")));
    }

    /**
     * openGuiFor must leave a ShopScreen built from the NBT as the current screen. The null value
     * from sendDataPacket reaches the data handler printing as empty, which gives "Player apple
     * amount=".
     */
    @Test
    public void serverOpensAScreenThatTalksBothWays() {
        GuiNetworkHandler.registerGui("nettest:shop", ShopScreen::new);
        handlers("nettest:shop");
        NBTTagCompound data = new NBTTagCompound();
        data.func_74768_a("coins", 5); // setInteger
        try {
            GuiNetworkHandler.openGuiFor(game.player, "nettest:shop", data);
            ShopScreen screen = (ShopScreen) game.mc.field_71462_r;
            assertEquals(5, screen.coins);
            BuyButton button = new BuyButton();
            button.guiId("nettest:shop").componentId("apple");
            button.click();
            assertEquals(asList("Player apple buy 3", "Player apple amount="), server);
            GuiNetworkHandler.sendDataToClient(game.player, "nettest:shop", "wallet", "coins", 2);
            assertEquals(asList("wallet.coins=2"), screen.updates);
        } finally {
            game.mc.func_147108_a(null);
        }
    }

    /**
     * Handlers exist only for "nettest:known", so nothing is opened for the unknown id and neither
     * of its packets is recorded.
     */
    @Test
    public void unknownGuiIdOpensNothingAndReachesNoHandler() {
        handlers("nettest:known");
        GuiNetworkHandler.openGuiFor(game.player, "nettest:unknown", null);
        assertNull(game.mc.field_71462_r);
        BuyButton button = new BuyButton();
        button.guiId("nettest:unknown").componentId("apple");
        button.click();
        assertEquals(asList(), server);
    }

    @Test
    public void toastSentToThePlayerShowsOnItsHud() {
        // The toast shows in the next frame: both its title and its message end a line of that
        // frame.
        ToastNetwork.sendToast(game.player, "Network toast", "Delivered", OverlayToast.ToastType.SUCCESS, 4);
        List<String> frame = game.frame();
        assertTrue(frame.toString(), frame.stream().anyMatch(s -> s.endsWith(" Network toast")));
        assertTrue(frame.stream().anyMatch(s -> s.endsWith(" Delivered")));
    }
}
