/*
 * Writes each mod's enabled flag, fractional position, scale and setting values to a
 * pretty-printed JSON object keyed by mod id, and reads them back onto registered mods. Loading
 * uses OverlayMod's package-private setters and forces a build so that settings exist. Each saved
 * setting then goes through applySettingChange, so the mod's onSettingChanged hook sees it. I/O
 * and parse errors are logged, not thrown.
 */
package fr.obnonia.eriapi.overlay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fr.obnonia.eriapi.core.Reference;
import fr.obnonia.eriapi.overlay.settings.SettingEntry;
import fr.obnonia.eriapi.overlay.settings.SettingType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Persists the configuration of all the registered mods in
 * `config/eriapi/overlay_mods.json`
 */
public final class OverlayModConfig {

    private static final String CONFIG_DIR  = "config/eriapi";
    private static final String CONFIG_FILE = "overlay_mods.json";

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    private OverlayModConfig() {}

    /**
     * Saves the state of every registered mod
     */
    public static void save(Collection<OverlayMod> mods) {
        File configFile = getConfigFile();
        File parentDir = configFile.getParentFile();
        // Creates config/eriapi on the first save; if it cannot be created, the FileWriter below
        // throws and the error is only logged.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        JsonObject root = new JsonObject();

        for (OverlayMod mod : mods) {

            JsonObject entry = new JsonObject();
            entry.addProperty("enabled", mod.isEnabled());
            // Position is saved as fractions, e.g. a design x of 480 is stored as 0.25.
            entry.addProperty("posX", mod.getPosXPercent());
            entry.addProperty("posY", mod.getPosYPercent());
            entry.addProperty("scale", mod.getScale());

            // Settings (txt, slider, etc)
            if (mod.hasSettings() && mod.getModSettings() != null) {
                JsonObject settingsJson = new JsonObject();
                for (SettingEntry se : mod.getModSettings().getEntries()) {
                    String key = se.getKey();
                    if (key.startsWith("__sep_") || key.startsWith("__info_")) continue;
                    Object val = se.getValue();
                    // Null values are omitted, so on load that setting keeps the value
                    // buildSettings gave it.
                    if (val == null) continue;
                    settingsJson.add(key, objectToJsonPrimitive(val));
                }
                entry.add("settings", settingsJson);
            }

            // Mods sharing an id overwrite each other in the JSON object; the last one in the
            // collection wins.
            root.add(mod.getId(), entry);
        }

        // The writer is closed on every path, also when writing fails.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(root, writer);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Reference.LOGGER.error("[OverlayModConfig] Erreur lors de la sauvegarde : {}", e.getMessage());
        }
    }

    /**
     * Loads the states of the mods from the `config/eriapi/overlay_mods.json` file
     */
    public static void load(Map<String, OverlayMod> mods) {
        File configFile = getConfigFile();
        // A missing file leaves every mod at its current values.
        if (!configFile.exists()) return;

        // The reader is closed once parsed, and also when parsing fails.
        try (FileReader reader = new FileReader(configFile)) {
            JsonParser parser = new JsonParser();
            JsonElement rootElement = parser.parse(reader);
            reader.close();

            if (!rootElement.isJsonObject()) return;

            JsonObject root = rootElement.getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String modId = entry.getKey();
                OverlayMod mod = mods.get(modId);
                // Ids in the file with no registered mod, and entries that are not objects, are
                // skipped.
                if (mod == null || !entry.getValue().isJsonObject()) continue;

                JsonObject obj = entry.getValue().getAsJsonObject();

                if (obj.has("enabled")) {
                    mod.setEnabled(obj.get("enabled").getAsBoolean());
                }

                // A missing posX or posY falls back to the mod's current fraction, so a file with
                // only posX keeps the current y.
                float posX = mod.getPosXPercent();
                float posY = mod.getPosYPercent();
                if (obj.has("posX")) posX = obj.get("posX").getAsFloat();
                if (obj.has("posY")) posY = obj.get("posY").getAsFloat();
                mod.setPosition(posX, posY);

                if (obj.has("scale")) {
                    // The saved scale passes through setScale's clamp, so a value outside the
                    // mod's current bounds is pulled back inside them.
                    mod.setScale(obj.get("scale").getAsFloat());
                }

                // Settings
                if (obj.has("settings") && obj.get("settings").isJsonObject()) {
                    // Settings exist only after ensureBuilt runs buildSettings, so loading builds
                    // the mod's components early rather than on first render.
                    mod.ensureBuilt();
                    if (mod.getModSettings() != null) {
                        JsonObject settingsJson = obj.get("settings").getAsJsonObject();
                        for (Map.Entry<String, JsonElement> se : settingsJson.entrySet()) {
                            String key = se.getKey();
                            SettingEntry settingEntry = mod.getModSettings().getEntry(key);
                            // Saved keys that the current settings do not define are ignored.
                            if (settingEntry == null) continue;

                            // The entry's current type decides the conversion; a value that cannot
                            // be converted gives null and is skipped, leaving the built default in
                            // place.
                            Object value = jsonElementToValue(se.getValue(), settingEntry.getType());
                            if (value != null) {
                                mod.applySettingChange(key, value);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception from parsing or from any value accessor ends the load at that point, so
            // mods after the failing entry keep their current state.
            Reference.LOGGER.error("[OverlayModConfig] Erreur lors du chargement : {}", e.getMessage());
        }
    }

    private static File getConfigFile() {
        // Resolves against the game directory taken from the Minecraft instance, giving
        // gameDir/config/eriapi/overlay_mods.json.
        File gameDir = Minecraft.func_71410_x().field_71412_D;
        return new File(gameDir, CONFIG_DIR + "/" + CONFIG_FILE);
    }

    private static JsonPrimitive objectToJsonPrimitive(Object value) {
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof String) return new JsonPrimitive((String) value);
        // Any other type is written as its String.valueOf text.
        return new JsonPrimitive(String.valueOf(value));
    }

    private static Object jsonElementToValue(JsonElement element, SettingType type) {
        if (!element.isJsonPrimitive()) return null;
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            // Each setting type maps to one Java type: Boolean for TOGGLE, Float for SLIDER,
            // Integer for SLIDER_INT, KEYBIND and COLOR_PICKER, and String for DROPDOWN and
            // TEXT_FIELD; any other type yields null.
            switch (type) {
                case TOGGLE:
                    return primitive.getAsBoolean();
                case SLIDER:
                    return primitive.getAsFloat();
                case SLIDER_INT:
                case KEYBIND:
                case COLOR_PICKER:
                    return primitive.getAsInt();
                case DROPDOWN:
                case TEXT_FIELD:
                    return primitive.getAsString();
                default:
                    return null;
            }
        } catch (Exception e) {
            // A primitive that does not parse as the required type, such as text for a SLIDER,
            // becomes null instead of ending the load.
            return null;
        }
    }
}
