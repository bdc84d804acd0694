// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

/** Records the model given to each item and metadata. */
public class ModelLoader {
    private static final Map<Item, Map<Integer, ModelResourceLocation>> MODELS =
        new HashMap<Item, Map<Integer, ModelResourceLocation>>();

    public static synchronized void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        Map<Integer, ModelResourceLocation> byMeta = MODELS.get(item);
        if (byMeta == null) {
            byMeta = new HashMap<Integer, ModelResourceLocation>();
            MODELS.put(item, byMeta);
        }
        byMeta.put(metadata, model);
    }

    /** Plain getter for the stand-in: the model set for the item and metadata, or null. */
    public static synchronized ModelResourceLocation getModel(Item item, int metadata) {
        Map<Integer, ModelResourceLocation> byMeta = MODELS.get(item);
        return byMeta == null ? null : byMeta.get(metadata);
    }
}
