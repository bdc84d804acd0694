/*
 * Checks that starting the shared host ran the mod's lifecycle: three commands are registered on
 * the server, the example config file exists, and the overlay editor key is bound to the right
 * bracket.
 */
package host;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** FML loads the mod through the example host, and the lifecycle leaves its results. */
public class LoadTest {

    @Test
    public void lifecycleRegistersCommandsConfigAndEditorKey() {
        ExampleHost game = TestGame.get();
        for (String name : new String[] {"eridemo", "skyapitest", "ericonfigdemo"}) {
            assertTrue(name, game.server.func_71187_D().func_71555_a().containsKey(name));
        }
        assertTrue(TestGame.file("config/eriapi_example.cfg").isFile());
        assertTrue(Arrays.stream(game.mc.field_71474_y.field_74324_K)
                .anyMatch(k -> k.func_151463_i() == Keyboard.KEY_RBRACKET && k.func_151464_g().equals("key.eriapi.overlay_editor")));
    }
}
