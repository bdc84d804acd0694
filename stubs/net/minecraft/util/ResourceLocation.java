// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

/** "domain:path", both lower-cased; the domain defaults to "minecraft". */
public class ResourceLocation {
    protected final String field_110626_a; // resourceDomain
    protected final String field_110625_b; // resourcePath

    public ResourceLocation(String location) {
        this(domainOf(location), pathOf(location));
    }

    public ResourceLocation(String domain, String path) {
        this.field_110626_a = (domain == null || domain.isEmpty() ? "minecraft" : domain).toLowerCase(java.util.Locale.ROOT);
        this.field_110625_b = path.toLowerCase(java.util.Locale.ROOT);
    }

    private static String domainOf(String location) {
        // Any text before the colon becomes the domain here, so "a:b" gets domain "a"; Minecraft
        // keeps that text only when the colon sits past index 1, so the same input gives
        // "minecraft:b" there.
        int i = location.indexOf(':');
        return i >= 0 ? location.substring(0, i) : "minecraft";
    }

    private static String pathOf(String location) {
        int i = location.indexOf(':');
        return i >= 0 ? location.substring(i + 1) : location;
    }

    public String func_110624_b() { // getResourceDomain
        return field_110626_a;
    }

    public String func_110623_a() { // getResourcePath
        return field_110625_b;
    }

    @Override
    public String toString() {
        return field_110626_a + ":" + field_110625_b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation other = (ResourceLocation) o;
        return field_110626_a.equals(other.field_110626_a) && field_110625_b.equals(other.field_110625_b);
    }

    @Override
    public int hashCode() {
        return 31 * field_110626_a.hashCode() + field_110625_b.hashCode();
    }
}
