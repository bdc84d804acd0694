// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text;

/** A chat text: its own text and style, then its siblings; iterating gives this component and
 *  then every sibling, depth first. */
public interface ITextComponent extends Iterable<ITextComponent> {
    Style func_150256_b(); // getStyle

    ITextComponent func_150257_a(ITextComponent sibling); // appendSibling

    String func_150261_e(); // getUnformattedComponentText (this component only)

    String func_150260_c(); // getUnformattedText (with siblings)

    String func_150254_d(); // getFormattedText (with § codes)
}
