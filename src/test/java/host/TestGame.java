package host;

import java.io.File;
import java.nio.file.Files;

import fr.obnonia.eriapi.content.ContentTest;

/** The one game of the test run: the example host, loaded once for every test class. */
public final class TestGame {

    private static ExampleHost host;

    private TestGame() {}

    /**
     * Synchronized so parallel first calls start only one host; a failed start leaves host null,
     * and the next call tries again.
     */
    public static synchronized ExampleHost get() {
        if (host == null) {
            try {
                // The tests' calling mod declares its content before the game loads, as in its preInit.
                ContentTest.declare();
                // A fresh temporary directory each run, so saved config files start out absent.
                host = new ExampleHost(Files.createTempDirectory("eriapi-run").toFile());
            } catch (Exception e) {
                throw new IllegalStateException("the example host did not start", e);
            }
        }
        return host;
    }

    public static File file(String path) {
        return new File(get().runDir, path);
    }
}
