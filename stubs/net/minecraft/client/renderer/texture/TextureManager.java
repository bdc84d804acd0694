// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.client.renderer.texture;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Gives each texture a GL id on first bind, with the size read from the PNG at
 * assets/<domain>/<path> on the class path (16x16, the missing texture, when there is none).
 */
public class TextureManager {
    private final Map<ResourceLocation, Integer> ids = new HashMap<ResourceLocation, Integer>();

    public void func_110577_a(ResourceLocation location) { // bindTexture
        Integer id = ids.get(location);
        if (id == null) {
            id = GL11.glGenTextures();
            ids.put(location, id);
            int[] size = readPngSize("assets/" + location.func_110624_b() + "/" + location.func_110623_a());
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
            // Only the size is given and no pixels are uploaded, unlike the game's texture
            // loading.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, size[0], size[1], 0,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (IntBuffer) null);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }

    private static int[] readPngSize(String path) {
        ClassLoader cl = TextureManager.class.getClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(path);
        if (in == null) return new int[]{16, 16};
        try (DataInputStream data = new DataInputStream(in)) {
            // 8-byte signature, then the IHDR chunk: length, type, width, height
            data.skipBytes(16);
            return new int[]{data.readInt(), data.readInt()};
        } catch (IOException e) {
            return new int[]{16, 16};
        }
    }
}
