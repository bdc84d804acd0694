// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Base of the events about one entity. */
public class EntityEvent extends Event {
    /**
     * The entity is dropped; Forge's EntityEvent returns it from getEntity().
     */
    public EntityEvent(Entity entity) {
    }
}
