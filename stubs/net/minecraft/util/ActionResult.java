// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

/** The outcome of an action (the value it produced is not kept). */
public class ActionResult<T> {
    private final EnumActionResult type;

    public ActionResult(EnumActionResult type, T result) {
        this.type = type;
    }

    public EnumActionResult func_188397_a() { // getType
        return type;
    }
}
