// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.common.collect.Iterators;

/** Siblings and style shared by the text components. A sibling's style takes unset values from
 *  this component's style. */
public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> field_150264_a = new ArrayList<ITextComponent>(); // siblings
    private Style style;

    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) { // appendSibling
        sibling.func_150256_b().func_150221_a(func_150256_b());
        field_150264_a.add(sibling);
        return this;
    }

    public ITextComponent func_150255_a(Style style) { // setStyle
        this.style = style;
        for (ITextComponent sibling : field_150264_a) sibling.func_150256_b().func_150221_a(func_150256_b());
        return this;
    }

    @Override
    public Style func_150256_b() { // getStyle
        if (style == null) {
            style = new Style();
            for (ITextComponent sibling : field_150264_a) sibling.func_150256_b().func_150221_a(style);
        }
        return style;
    }

    @Override
    public Iterator<ITextComponent> iterator() {
        // The siblings themselves are yielded here, while Minecraft yields deep copies of them.
        Iterator<ITextComponent> self = Iterators.<ITextComponent>singletonIterator(this);
        List<Iterator<ITextComponent>> parts = new ArrayList<Iterator<ITextComponent>>();
        parts.add(self);
        for (ITextComponent sibling : field_150264_a) parts.add(sibling.iterator());
        return Iterators.concat(parts.iterator());
    }

    @Override
    public final String func_150260_c() { // getUnformattedText
        StringBuilder sb = new StringBuilder();
        for (ITextComponent c : this) sb.append(c.func_150261_e());
        return sb.toString();
    }

    /** Each non-empty part as: its style's § codes, its text, then §r. */
    @Override
    public final String func_150254_d() { // getFormattedText
        StringBuilder sb = new StringBuilder();
        for (ITextComponent c : this) {
            String text = c.func_150261_e();
            if (!text.isEmpty()) {
                sb.append(c.func_150256_b().func_150218_j()).append(text).append(TextFormatting.RESET);
            }
        }
        return sb.toString();
    }
}
