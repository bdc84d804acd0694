// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text;

/** A component holding plain text. */
public class TextComponentString extends TextComponentBase {
    private final String text;

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public String func_150261_e() { // getUnformattedComponentText
        return text;
    }
}
