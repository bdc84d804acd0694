/*
 * Forwards Forge client render and tick events to the shared overlay manager, choosing a layer
 * from the HUD element type. A Pre event of type ALL renders PRE_ALL. Post events for HOTBAR,
 * EXPERIENCE and ALL render the matching POST layer, and other element types render nothing. Each
 * client tick calls tickAll once.
 */
package fr.obnonia.eriapi.overlay;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "eriapi", value = Side.CLIENT)
public final class OverlayModEventHandler
{
    private OverlayModEventHandler() {}

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGameOverlayEvent.Pre event)
    {
        // Pre fires once per HUD element, so without this filter PRE_ALL overlays would be drawn
        // several times per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        OverlayModManager.getInstance().renderAll(event.getPartialTicks(), OverlayLayer.PRE_ALL);
    }

    @SubscribeEvent
    public static void onRenderOverlayPost(RenderGameOverlayEvent.Post event)
    {
        RenderGameOverlayEvent.ElementType type = event.getType();
        OverlayModManager mgr = OverlayModManager.getInstance();

        if (type == RenderGameOverlayEvent.ElementType.HOTBAR)
        {
            mgr.renderAll(event.getPartialTicks(), OverlayLayer.POST_HOTBAR);
        }
        else if (type == RenderGameOverlayEvent.ElementType.EXPERIENCE)
        {
            mgr.renderAll(event.getPartialTicks(), OverlayLayer.POST_EXPERIENCE);
        }
        else if (type == RenderGameOverlayEvent.ElementType.ALL)
        {
            mgr.renderAll(event.getPartialTicks(), OverlayLayer.POST_ALL);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        // ClientTickEvent fires in both START and END phases, and checking for END keeps overlays
        // ticking once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        OverlayModManager.getInstance().tickAll();
    }
}
