// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

/** The outcome of an action and the value it produced. */
public class ActionResult<T> {
    private final EnumActionResult type;
    private final T result;

    public ActionResult(EnumActionResult type, T result) {
        this.type = type;
        this.result = result;
    }

    public EnumActionResult func_188397_a() { // getType
        return type;
    }

    public T func_188398_b() { // getResult
        return result;
    }
}
