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

    @Override
    public List<ITextComponent> func_150253_a() { // getSiblings
        return field_150264_a;
    }

    @Override
    public ITextComponent func_150258_a(String text) { // appendText
        return func_150257_a(new TextComponentString(text));
    }

    @Override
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextComponentBase)) return false;
        TextComponentBase other = (TextComponentBase) o;
        return field_150264_a.equals(other.field_150264_a) && func_150256_b().equals(other.func_150256_b());
    }

    @Override
    public int hashCode() {
        return 31 * func_150256_b().hashCode() + field_150264_a.hashCode();
    }

    @Override
    public String toString() {
        return "BaseComponent{style=" + style + ", siblings=" + field_150264_a + "}";
    }
}
