/*
 * Sample config showing each supported field kind and annotation; registering it creates
 * eriapi_example.cfg with "general", "gameplay" and "display" categories.
 */
package fr.obnonia.eriapi.config;

@EriConfig(modid = "eriapi", filename = "eriapi_example")
public class ExampleConfig {

    /**
     * With no Category the field is stored under "general".
     */
    @Comment("Enable debug logging in console")
    public static boolean debugMode = false;

    @Comment("Welcome message displayed on join")
    @Pattern("[a-zA-Z0-9 !.,]+")
    public static String welcomeMessage = "Welcome to the server!";

    @Comment("Maximum number of homes a player can set")
    @Range(min = 1, max = 50)
    public static int maxHomes = 3;

    @Category("gameplay")
    @Comment("Player movement speed multiplier (1.0 = default)")
    @Range(min = 0.1, max = 5.0)
    public static float moveSpeed = 1.0f;

    @Category("gameplay")
    @Comment("Fall damage multiplier (0 = disabled)")
    @Range(min = 0.0, max = 3.0)
    public static double fallDamageMultiplier = 1.0;

    @Category("gameplay")
    @Comment("Health regeneration rate in ticks")
    @Range(min = 10, max = 600)
    public static int regenRate = 80;

    @Category("gameplay")
    @Comment("Enable PvP on the server")
    public static boolean pvpEnabled = true;

    @Category("gameplay")
    @Comment("Default gamemode for new players")
    public static GameMode defaultGameMode = GameMode.SURVIVAL;

    @Category("display")
    @Comment("Primary color of the HUD")
    @ColorField
    public static int hudColor = 0xFF00DDFF;

    @Category("display")
    @Comment("Background color of notifications")
    @ColorField
    public static int notifBgColor = 0xCC1A1A2E;

    @Category("display")
    @Comment("HUD scale factor")
    @Range(min = 0.5, max = 3.0)
    public static float hudScale = 1.0f;

    @Category("display")
    @Comment("Show coordinates on screen")
    public static boolean showCoords = true;

    /**
     * Stored in the file as the constant's name, for example "NORMAL", with all four names listed
     * as allowed values.
     */
    @Category("display")
    @Comment("Chat display mode")
    public static ChatMode chatMode = ChatMode.NORMAL;

    public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
    public enum ChatMode { NORMAL, COMPACT, MINIMAL, HIDDEN }
}
