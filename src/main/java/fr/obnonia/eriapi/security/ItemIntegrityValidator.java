package fr.obnonia.eriapi.security;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

/**
 * Validateur d'intégrité des items pour protéger contre les exploits de dupe.
 *
 * Stratégie : avant chaque clic serveur, on prend un snapshot des items
 * dans le conteneur et l'inventaire joueur. On compare après l'action :
 * si le total d'items a augmenté → tentative de dupe → rollback.
 */
public final class ItemIntegrityValidator {

    private ItemIntegrityValidator() {}

    /**
     * Prend un snapshot des items d'un tableau de slots.
     */
    public static ItemStack[] snapshot(ItemStack[] items) {
        ItemStack[] snap = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            // Each slot is deep-copied so later changes to the live stacks cannot alter the
            // snapshot. Empty slots share the EMPTY constant. Slots must be non-null.
            snap[i] = items[i].func_190926_b() ? ItemStack.field_190927_a : items[i].func_77946_l();
        }
        return snap;
    }

    /**
     * Prend un snapshot des 36 slots principaux du joueur.
     */
    public static ItemStack[] snapshotPlayerInventory(EntityPlayerMP player) {
        // Covers only the 36 main slots; armor and offhand are neither checked nor restored.
        ItemStack[] snap = new ItemStack[36];
        for (int i = 0; i < 36; i++) {
            ItemStack s = player.field_71071_by.field_70462_a.get(i);
            snap[i] = s.func_190926_b() ? ItemStack.field_190927_a : s.func_77946_l();
        }
        return snap;
    }

    /**
     * Compte le nombre total d'items dans un snapshot.
     */
    public static int countItems(ItemStack[] items) {
        int total = 0;
        for (ItemStack s : items) {
            // Unlike the live count, this tolerates null slots in a snapshot.
            if (s != null && !s.func_190926_b()) total += s.func_190916_E();
        }
        return total;
    }

    /**
     * Compte le nombre total d'items dans l'inventaire actuel du joueur.
     */
    public static int countPlayerInventory(EntityPlayerMP player) {
        int total = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack s = player.field_71071_by.field_70462_a.get(i);
            if (!s.func_190926_b()) total += s.func_190916_E();
        }
        return total;
    }

    /**
     * Valide une opération sur le conteneur + inventaire du joueur.
     *
     * @param containerBefore  snapshot des slots du conteneur avant l'action
     * @param containerAfter   snapshot des slots du conteneur après l'action
     * @param cursorBefore     holdStack avant
     * @param cursorAfter      holdStack après
     * @param invCountBefore   nombre d'items dans l'inventaire joueur avant
     * @param invCountAfter    nombre d'items dans l'inventaire joueur après
     * @return true si l'intégrité est valide (pas de dupe), false si exploit détecté
     */
    public static boolean validate(
            ItemStack[] containerBefore, ItemStack[] containerAfter,
            ItemStack cursorBefore, ItemStack cursorAfter,
            int invCountBefore, int invCountAfter) {

        // Before and after totals add up the container, the cursor stack and the player's
        // inventory. A null or empty cursor counts as 0.
        int totalBefore = countItems(containerBefore)
                        + (cursorBefore != null && !cursorBefore.func_190926_b() ? cursorBefore.func_190916_E() : 0)
                        + invCountBefore;

        int totalAfter  = countItems(containerAfter)
                        + (cursorAfter  != null && !cursorAfter.func_190926_b()  ? cursorAfter.func_190916_E()  : 0)
                        + invCountAfter;

        // Le total ne doit jamais augmenter
        return totalAfter <= totalBefore;
    }

    /**
     * Variante qui compte l'inventaire depuis un snapshot avant et l'inventaire actuel du joueur.
     */
    public static boolean validate(
            ItemStack[] containerBefore, ItemStack[] containerAfter,
            ItemStack cursorBefore, ItemStack cursorAfter,
            ItemStack[] invSnapshotBefore, EntityPlayerMP player) {
        // The inventory snapshot must be taken before the action, and the player is read live
        // after it.
        return validate(containerBefore, containerAfter, cursorBefore, cursorAfter,
                countItems(invSnapshotBefore), countPlayerInventory(player));
    }

    /**
     * Restaure l'état depuis les snapshots (rollback après détection dupe).
     */
    public static void rollback(
            ItemStack[] container, ItemStack[] containerSnapshot,
            EntityPlayerMP player, ItemStack[] inventorySnapshot) {
        // Copies references, so the container ends up holding the snapshot's stack objects, and
        // the snapshot must not be reused or mutated afterwards. The container must be at least as
        // long as the snapshot.
        System.arraycopy(containerSnapshot, 0, container, 0, containerSnapshot.length);
        for (int i = 0; i < 36; i++) {
            // inventorySnapshot needs at least 36 entries.
            player.field_71071_by.field_70462_a.set(i, inventorySnapshot[i]);
        }
        // Pushes the restored slots to the client so its view matches the server.
        player.field_71069_bz.func_75142_b();
    }
}
