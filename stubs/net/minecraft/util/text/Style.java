// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

/** Colour, bold, italic, underlined, strikethrough, obfuscated and click/hover events of a text
 *  component. Unset values (null) are taken from the parent style (a component's parent's). */
public class Style {
    /**
     * The stub defines no equals or hashCode, so two styles with the same settings are still
     * unequal, unlike Minecraft's Style, which compares their settings.
     */
    private static final Style ROOT = new Style();

    private Style parentStyle;
    private TextFormatting color;
    private Boolean bold;
    private Boolean italic;
    private Boolean underlined;
    private Boolean strikethrough;
    private Boolean obfuscated;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;

    private Style parent() {
        return parentStyle == null ? ROOT : parentStyle;
    }

    public TextFormatting func_150215_a() { // getColor
        return color != null ? color : (this == ROOT ? null : parent().func_150215_a());
    }

    public boolean func_150223_b() { // getBold
        return bold != null ? bold : this != ROOT && parent().func_150223_b();
    }

    public boolean func_150242_c() { // getItalic
        return italic != null ? italic : this != ROOT && parent().func_150242_c();
    }

    public boolean func_150236_d() { // getStrikethrough
        return strikethrough != null ? strikethrough : this != ROOT && parent().func_150236_d();
    }

    public boolean func_150234_e() { // getUnderlined
        return underlined != null ? underlined : this != ROOT && parent().func_150234_e();
    }

    public boolean func_150233_f() { // getObfuscated
        return obfuscated != null ? obfuscated : this != ROOT && parent().func_150233_f();
    }

    public ClickEvent func_150235_h() { // getClickEvent
        return clickEvent != null ? clickEvent : (this == ROOT ? null : parent().func_150235_h());
    }

    public HoverEvent func_150210_i() { // getHoverEvent
        return hoverEvent != null ? hoverEvent : (this == ROOT ? null : parent().func_150210_i());
    }

    /** True when nothing is set on this style itself. */
    public boolean func_150229_g() { // isEmpty
        return color == null && bold == null && italic == null && underlined == null && strikethrough == null
                && obfuscated == null && clickEvent == null && hoverEvent == null;
    }

    public Style func_150238_a(TextFormatting color) { // setColor
        this.color = color;
        return this;
    }

    public Style func_150227_a(Boolean bold) { // setBold
        this.bold = bold;
        return this;
    }

    public Style func_150217_b(Boolean italic) { // setItalic
        this.italic = italic;
        return this;
    }

    public Style func_150225_c(Boolean strikethrough) { // setStrikethrough
        this.strikethrough = strikethrough;
        return this;
    }

    public Style func_150228_d(Boolean underlined) { // setUnderlined
        this.underlined = underlined;
        return this;
    }

    public Style func_150237_e(Boolean obfuscated) { // setObfuscated
        this.obfuscated = obfuscated;
        return this;
    }

    public Style func_150241_a(ClickEvent event) { // setClickEvent
        this.clickEvent = event;
        return this;
    }

    public Style func_150209_a(HoverEvent event) { // setHoverEvent
        this.hoverEvent = event;
        return this;
    }

    public Style func_150221_a(Style parent) { // setParentStyle
        this.parentStyle = parent;
        return this;
    }

    /** The § codes of the effective colour and styles ("" when none). */
    public String func_150218_j() { // getFormattingCode
        if (func_150229_g()) return parentStyle != null ? parentStyle.func_150218_j() : "";
        StringBuilder sb = new StringBuilder();
        if (func_150215_a() != null) sb.append(func_150215_a());
        if (func_150223_b()) sb.append(TextFormatting.BOLD);
        if (func_150242_c()) sb.append(TextFormatting.ITALIC);
        if (func_150234_e()) sb.append(TextFormatting.UNDERLINE);
        if (func_150233_f()) sb.append(TextFormatting.OBFUSCATED);
        if (func_150236_d()) sb.append(TextFormatting.STRIKETHROUGH);
        return sb.toString();
    }
}
