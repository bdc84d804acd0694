// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text;

/** Colours and styles; toString() is the § formatting code. */
public enum TextFormatting {
    /**
     * Only some of the game's formatting codes are defined here.
     */
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'),
    RED('c'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'),
    ITALIC('o'), RESET('r');

    private final String controlString;

    TextFormatting(char formattingCode) {
        this.controlString = "\u00a7" + formattingCode;
    }

    @Override
    public String toString() {
        return controlString;
    }
}
