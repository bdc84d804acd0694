package fr.obnonia.eriapi.security;

import fr.obnonia.eriapi.chat.EriChat;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextFormatting;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Système d'alertes en temps réel pour les tentatives de dupe.
 * Notifie tous les opérateurs connectés et journalise l'événement.
 */
public final class DupeAlertManager {

    private static final Logger LOGGER = LogManager.getLogger("EriAPI-Security");

    private DupeAlertManager() {}

    /**
     * Émet une alerte pour une tentative de dupe détectée.
     *
     * @param exploiter  joueur qui a essayé de dupliquer
     * @param itemDelta  nombre d'items en trop détectés
     * @param context    description du contexte (ex: "GUI conteneur", "taxe /home")
     */
    public static void alert(EntityPlayerMP exploiter, int itemDelta, String context) {
        // Returns with no alert and no log if the player has no server.
        MinecraftServer server = exploiter.func_184102_h();
        if (server == null) return;

        // Alerte en jeu (opérateurs de niveau 2+)
        for (EntityPlayerMP p : server.func_184103_al().func_181057_v()) {
            // Permission level 2 with an empty command name: only operators of level 2 or higher
            // receive the in-game alert.
            if (p.func_70003_b(2, "")) {
                EriChat.create()
                    .text("[AntiDupe] ").color(TextFormatting.RED).bold()
                    .text(exploiter.func_70005_c_()).color(TextFormatting.YELLOW)
                    .text(" a tente de dupliquer ").color(TextFormatting.RED)
                    .text("+" + itemDelta + " items").color(TextFormatting.GOLD)
                    .text(" (" + context + ")").color(TextFormatting.GRAY)
                    .to(p);
            }
        }

        // Journalisation serveur
        LOGGER.warn("[AntiDupe] {} attempted dupe: +{} items in context \"{}\" at [{} {} {}]",
            exploiter.func_70005_c_(), itemDelta, context,
            (int) exploiter.field_70165_t, (int) exploiter.field_70163_u, (int) exploiter.field_70161_v);
    }
}
