package fr.obnonia.eriapi.keys;

import fr.obnonia.eriapi.core.Reference;

import java.util.ArrayList;
import java.util.List;

/**
 * Détecte les conflits entre bindings clavier enregistrées.
 */
public class KeyConflictDetector {

    /**
     * Détecte si le nouveau binding entre en conflit avec un existant.
     * Deux bindings sont en conflit si :
     * <ul>
     *   <li>Même touche principale</li>
     *   <li>Mêmes modificateurs requis (ctrl/shift/alt)</li>
     *   <li>Contexte compatible (ALWAYS, ou les deux dans le même contexte)</li>
     * </ul>
     *
     * @return liste des bindings en conflit (vide si aucun)
     */
    public static List<EriKeyBinding> findConflicts(EriKeyBinding newBinding, List<EriKeyBinding> existing) {
        List<EriKeyBinding> conflicts = new ArrayList<>();

        for (EriKeyBinding other : existing) {
            // Bindings with the same ID are skipped, so a re-registered ID is never reported as a
            // conflict.
            if (other.getId().equals(newBinding.getId())) continue;
            if (isConflict(newBinding, other)) {
                conflicts.add(other);
            }
        }

        return conflicts;
    }

    /**
     * Teste si deux bindings sont en conflit.
     */
    public static boolean isConflict(EriKeyBinding a, EriKeyBinding b) {
        // Même touche principale ?
        if (a.getCombo().getMainKey() != b.getCombo().getMainKey()) return false;

        // Mêmes modificateurs ?
        if (a.getCombo().isRequireCtrl() != b.getCombo().isRequireCtrl()) return false;
        if (a.getCombo().isRequireShift() != b.getCombo().isRequireShift()) return false;
        if (a.getCombo().isRequireAlt() != b.getCombo().isRequireAlt()) return false;

        // Contextes compatibles ? (ALWAYS conflict avec tout)
        if (a.getContext() == KeyContext.ALWAYS || b.getContext() == KeyContext.ALWAYS) return true;
        if (a.getContext() == b.getContext()) return true;

        return false;
    }

    /**
     * Émet un warning dans les logs pour chaque conflit détecté.
     */
    static void warnConflicts(EriKeyBinding binding, List<EriKeyBinding> conflicts) {
        for (EriKeyBinding conflict : conflicts) {
            Reference.LOGGER.warn("EriKeys - Conflict: '{}' ({}) conflicts with '{}' ({})",
                binding.getId(), binding.getDisplayName(),
                conflict.getId(), conflict.getDisplayName());
        }
    }
}
