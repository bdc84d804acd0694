package fr.obnonia.eriapi.gui.anim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gestionnaire central de toutes les animations actives.
 *
 * <p>
 * Singleton — gère le cycle de vie de toutes les animations en cours.
 * {@link #update()} fait avancer les animations, {@link #tick()} retire
 * celles qui sont terminées.
 *
 * <p>
 * Usage métier :
 * 
 * <pre>
 *   AnimationManager.getInstance().play(Animations.fadeIn(btn, 20));
 *   // ou via un builder :
 *   Animation anim = Animations.fadeIn(btn, 20);
 *   AnimationManager.getInstance().play(anim);
 * </pre>
 */
public class AnimationManager {

    private static final AnimationManager INSTANCE = new AnimationManager();

    private final List<Animation> animations = new ArrayList<>();
    private final List<Animation> pendingAdd = new ArrayList<>();
    /**
     * Set only for the duration of the update() loop; animations started from a callback during
     * that loop go to pendingAdd.
     */
    private boolean updating = false;

    private AnimationManager() {
    }

    /**
     * Retourne l'instance singleton.
     */
    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lance une animation.
     *
     * @param anim l'animation à jouer
     */
    public Animation play(Animation anim) {
        // start() is called even when the addition is deferred, so the delay and duration count
        // from this call, not from the next frame.
        anim.start();
        // Pendant update(), l'ajout est différé pour ne pas modifier la liste en cours de parcours
        if (updating) {
            pendingAdd.add(anim);
        } else {
            animations.add(anim);
        }
        return anim;
    }

    /**
     * Retire les animations terminées.
     */
    public void tick() {
        // Only tick() removes finished animations; without regular calls, finished ones remain in
        // the list and are counted by activeCount().
        Iterator<Animation> it = animations.iterator();
        while (it.hasNext()) {
            Animation anim = it.next();
            if (anim.isFinished()) {
                it.remove();
            }
        }
    }

    /**
     * Fait avancer toutes les animations actives.
     */
    public void update() {
        updating = true;
        // Indexed loop rather than iterator: a callback that calls stop(anim) removes directly
        // from this list, which would make an iterator throw; the removal can instead skip the
        // following animation on this frame.
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).update();
        }
        updating = false;
        
        // Les animations lancées pendant la boucle sont ajoutées maintenant,
        // elles seront mises à jour au prochain appel
        if (!pendingAdd.isEmpty()) {
            animations.addAll(pendingAdd);
            pendingAdd.clear();
        }
    }

    /**
     * Arrête et retire toutes les animations en cours.
     */
    public void stopAll() {
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).stop();
        }
        animations.clear();
        pendingAdd.clear();
    }

    /**
     * Arrête toutes les animations dont le <em>scope</em> est hors-périmètre
     * ({@code scope} est {@code null} ou vide).
     * <p>
     * Seules les animations marquées avec un scope non vide sont préservées —
     * tout le reste est arrêté : animations de composants, de pages, et de GUI
     * sans scope explicite.
     */
    public void stopGuiAnimations() {
        // animations
        Iterator<Animation> it = animations.iterator();
        while (it.hasNext()) {
            Animation anim = it.next();
            String scope = anim.getScope();
            if (scope != null && !scope.isEmpty()) continue; // scope nommé = préservé
            anim.stop();
            it.remove();
        }

        // pendingAdd
        Iterator<Animation> itPending = pendingAdd.iterator();
        while (itPending.hasNext()) {
            Animation anim = itPending.next();
            String scope = anim.getScope();
            if (scope != null && !scope.isEmpty()) continue; // scope nommé = préservé
            anim.stop();
            itPending.remove();
        }
    }

    /**
     * Arrête immédiatement une animation spécifique.
     */
    public void stop(Animation anim) {
        anim.stop();
        animations.remove(anim);
        pendingAdd.remove(anim);
    }

    /**
     * Retourne le nombre d'animations actives.
     */
    public int activeCount() {
        // Includes animations that are finished but not yet removed by tick().
        return animations.size() + pendingAdd.size();
    }
}
