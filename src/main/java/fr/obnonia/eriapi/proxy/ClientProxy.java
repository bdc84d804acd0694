package fr.obnonia.eriapi.proxy;

import fr.obnonia.eriapi.keys.EriKeys;
import fr.obnonia.eriapi.keys.KeyContext;
import fr.obnonia.eriapi.overlay.OverlayModManager;
import fr.obnonia.eriapi.overlay.components.OverlayToast;

import org.lwjgl.input.Keyboard;

public class ClientProxy extends CommonProxy {

    @Override
    public void preInit() {
        super.preInit();
        OverlayToast.init();
    }

    @Override
    public void init() {
        super.init();
        // Registers the overlay editor key only on the client side, since the common proxy
        // registers nothing. The press opens the overlay editor.
        EriKeys.create("eriapi.overlay_editor")
                .key(Keyboard.KEY_RBRACKET)
                .category("key.categories.eriapi")
                .context(KeyContext.IN_GAME)
                .onPress(new Runnable() {
                    @Override
                    public void run() {
                        OverlayModManager.getInstance().openEditor();
                    }
                })
                .register();
    }

    @Override
    public void postInit() {
        super.postInit();
    }
}
