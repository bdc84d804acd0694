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

    @Override
    public TextComponentString func_150259_f() { // createCopy
        TextComponentString copy = new TextComponentString(text);
        copy.func_150255_a(func_150256_b().func_150232_l());
        for (ITextComponent sibling : func_150253_a()) copy.func_150257_a(sibling.func_150259_f());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextComponentString && text.equals(((TextComponentString) o).text) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + text.hashCode();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "', siblings=" + field_150264_a + ", style=" + func_150256_b() + "}";
    }
}
