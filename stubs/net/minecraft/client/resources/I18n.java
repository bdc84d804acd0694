// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;

/**
 * Translations from assets/<domain>/lang/en_us.lang on the class path. The eriapi file is read
 * first; another domain's file is read the first time a key naming that domain (any dot-separated
 * part of the key, as in "item.mymod.x" or "key.mymod.y") is looked up.
 */
public class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<String, String>();
    private static final Set<String> DOMAINS_TRIED = new HashSet<String>();

    public static String func_135052_a(String key, Object... args) { // format
        String value = translate(key);
        if (value == null) return key;
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + value;
        }
    }

    private static synchronized String translate(String key) {
        loadDomain("eriapi");
        for (String part : key.split("\\.")) {
            if (!part.isEmpty()) loadDomain(part);
        }
        return TRANSLATIONS.get(key);
    }

    private static void loadDomain(String domain) {
        if (!DOMAINS_TRIED.add(domain)) return;
        ClassLoader cl = I18n.class.getClassLoader();
        if (cl == null) return;
        try {
            Enumeration<URL> files = cl.getResources("assets/" + domain + "/lang/en_us.lang");
            while (files.hasMoreElements()) read(files.nextElement());
        } catch (IOException ignored) {
            // an unreadable file leaves its keys untranslated
        }
    }

    private static void read(URL url) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.charAt(0) == '#') continue;
                int eq = line.indexOf('=');
                // Values are kept as written, where the game's loader turns %d and %f into %s, so
                // numeric formats behave differently here.
                if (eq > 0) TRANSLATIONS.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }
}
