package fr.obnonia.eriapi.keys;

import fr.obnonia.eriapi.core.Reference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Système centralisé d'enregistrement de raccourcis clavier et de combos.
 * API fluente — un raccourci se déclare en quelques lignes.
 *
 * <p>Usage :
 * <pre>
 * EriKeys.create("eriapi.minimap.toggle")
 *     .key(Keyboard.KEY_M)
 *     .category("EriAPI")
 *     .onPress(() -> toggleMinimap())
 *     .register();
 *
 * EriKeys.create("slime.emergency")
 *     .combo(KeyCombo.of(Keyboard.KEY_S).ctrl().shift())
 *     .onPress(() -> doEmergency())
 *     .register();
 * </pre>
 */
@SideOnly(Side.CLIENT)
public class EriKeys {

    /** Liste de tous les keybindings enregistrés via EriKeys. */
    private static final List<EriKeyBinding> bindings = new ArrayList<>();

    // ═══════════════════════════════════════════════════════════════
    // CRÉATION — API FLUENTE
    // ═══════════════════════════════════════════════════════════════

    /** Point d'entrée unique. */
    public static KeyBindingBuilder create(String id) {
        // Nothing is stored until register() is called on the builder.
        return new KeyBindingBuilder(id);
    }

    /** Retourne toutes les bindings enregistrées. */
    static List<EriKeyBinding> getBindings() {
        // The list is read-only so the tick handler cannot change it while iterating.
        return Collections.unmodifiableList(bindings);
    }

    /** Retourne le nombre de bindings enregistrées. */
    public static int count() {
        return bindings.size();
    }

    /** Retourne une binding par son ID. */
    public static EriKeyBinding get(String id) {
        // Returns the first match, or null if none matches; duplicate IDs are not rejected at
        // registration.
        for (EriKeyBinding b : bindings) {
            if (b.getId().equals(id)) return b;
        }
        return null;
    }

    // ═══════════════════════════════════════════════════════════════
    // BUILDER FLUENTE
    // ═══════════════════════════════════════════════════════════════

    public static class KeyBindingBuilder {
        private final String id;
        private KeyCombo combo;
        private String category = "EriAPI";
        private KeyContext context = KeyContext.IN_GAME;
        private boolean doubleTap = false;
        /**
         * The default double-tap window is 10 ticks, which the tick handler treats as 500 ms.
         */
        private int doubleTapMaxTicks = 10;
        private Runnable onPress;
        private Runnable onRelease;
        private Runnable onHold;

        KeyBindingBuilder(String id) {
            this.id = id;
        }

        // ── Raccourci simple ──
        public KeyBindingBuilder key(int keyCode) {
            // Replaces any combo set earlier, so key() and combo() override each other.
            this.combo = KeyCombo.of(keyCode);
            return this;
        }

        // ── Combo complet ──
        public KeyBindingBuilder combo(KeyCombo combo) {
            this.combo = combo;
            return this;
        }

        // ── Catégorie ──
        public KeyBindingBuilder category(String category) {
            this.category = category;
            return this;
        }

        // ── Contexte ──
        public KeyBindingBuilder context(KeyContext context) {
            this.context = context;
            return this;
        }

        // ── Double-tap ──
        public KeyBindingBuilder doubleTap(int maxTicks) {
            // Setting this makes onPress fire only on the second press within the window.
            this.doubleTap = true;
            this.doubleTapMaxTicks = maxTicks;
            return this;
        }

        // ── Callbacks ──
        public KeyBindingBuilder onPress(Runnable action) {
            this.onPress = action;
            return this;
        }

        public KeyBindingBuilder onRelease(Runnable action) {
            this.onRelease = action;
            return this;
        }

        public KeyBindingBuilder onHold(Runnable action) {
            this.onHold = action;
            return this;
        }

        // ── Enregistrement final ──
        public EriKeyBinding register() {
            // A missing combo is the only registration error; the other settings have defaults.
            if (combo == null) {
                throw new IllegalStateException("Key or combo must be set before register()");
            }

            EriKeyBinding binding = new EriKeyBinding(
                id, category, combo, context, doubleTap, doubleTapMaxTicks,
                onPress, onRelease, onHold);

            // Détection de conflits AVANT d'ajouter
            List<EriKeyBinding> conflicts = KeyConflictDetector.findConflicts(binding, bindings);
            // Conflicts are only logged, so two bindings can fire on the same key.
            if (!conflicts.isEmpty()) {
                KeyConflictDetector.warnConflicts(binding, conflicts);
                // On enregistre quand même — mais on log le warning
            }

            // Créer le KeyBinding vanilla Forge
            KeyBinding forgeBinding =
                new KeyBinding(
                    "key." + id, combo.getMainKey(), category);

            // Enregistrer dans le ClientRegistry (persistance Forge)
            ClientRegistry.registerKeyBinding(forgeBinding);

            binding.forgeBinding = forgeBinding;
            // Added after the conflict check, so a binding is never compared against itself.
            bindings.add(binding);

            Reference.LOGGER.info("EriKeys - Registered: {} ({})", id, binding.getDisplayName());
            return binding;
        }
    }
}
