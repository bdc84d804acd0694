/*
 * Forwards Forge HUD render events and client ticks to the OverlayManager singleton. Each render
 * event's element type maps to the one OverlayLayer whose overlays draw at that moment. Rendering
 * therefore runs per frame, while overlay updates run once per client tick, in its END phase.
 */
package fr.obnonia.eriapi.overlay;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Intercept Forge events to show all the registered overlays
 */
@Deprecated
@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(modid = "eriapi", value = Side.CLIENT)
public class OverlayEventHandler {


    private OverlayEventHandler() {
    }

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGameOverlayEvent.Pre event) {
        // Only the pre event for the ALL element feeds PRE_ALL; pre events for individual HUD
        // elements are ignored, so that layer renders once per frame.
        if (event.getType() != ElementType.ALL) return;
        OverlayManager.getInstance().renderAll(event.getPartialTicks(), OverlayLayer.PRE_ALL);
    }

    @SubscribeEvent
    public static void onRenderOverlayPost(RenderGameOverlayEvent.Post event) {
        ElementType type = event.getType();
        if (type == ElementType.HOTBAR) {
            OverlayManager.getInstance().renderAll(event.getPartialTicks(), OverlayLayer.POST_HOTBAR);
        } else if (type == ElementType.EXPERIENCE) {
            OverlayManager.getInstance().renderAll(event.getPartialTicks(), OverlayLayer.POST_EXPERIENCE);
        } else if (type == ElementType.ALL) {
            OverlayManager.getInstance().renderAll(event.getPartialTicks(), OverlayLayer.POST_ALL);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        OverlayManager.getInstance().tickAll();
    }
}
