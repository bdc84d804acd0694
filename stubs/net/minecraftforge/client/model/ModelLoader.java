// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

/** Records the model given to each item and metadata (in its private customModels). */
public class ModelLoader {
    private static final Map<Item, Map<Integer, ModelResourceLocation>> customModels =
        new HashMap<Item, Map<Integer, ModelResourceLocation>>();

    public static synchronized void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        Map<Integer, ModelResourceLocation> byMeta = customModels.get(item);
        if (byMeta == null) {
            byMeta = new HashMap<Integer, ModelResourceLocation>();
            customModels.put(item, byMeta);
        }
        byMeta.put(metadata, model);
    }
}
