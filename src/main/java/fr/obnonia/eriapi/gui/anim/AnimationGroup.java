package fr.obnonia.eriapi.gui.anim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groupe d'animations jouées simultanément.
 *
 * Usage :
 * <pre>
 *   AnimationGroup.of(
 *       Animations.fadeIn(btn, 20),
 *       Animations.slideIn(btn, from, to, duration, 1000, SlideDirection.LEFT, Easing.EASE_OUT)
 *   ).onAllComplete(() -> System.out.println("Tout terminé !")).play();
 * </pre>
 */
public class AnimationGroup {

    private final List<Animation> animations;
    /** Each animation's own completion callback, as it was before the group's first play(). */
    private final Map<Animation, Runnable> ownCallbacks = new IdentityHashMap<Animation, Runnable>();
    private Runnable onAllCompleteCallback;
    private boolean playing;
    private boolean finished;
    private int completedCount;

    private AnimationGroup(List<Animation> animations) {
        // A copy, so later changes to the passed list do not affect the group.
        this.animations = new ArrayList<Animation>(animations);
    }

    /**
     * Crée un groupe à partir d'animations existantes.
     */
    public static AnimationGroup of(Animation... anims) {
        return new AnimationGroup(Arrays.asList(anims));
    }

    /**
     * Crée un groupe à partir d'une liste d'animations.
     */
    public static AnimationGroup of(List<Animation> anims) {
        return new AnimationGroup(anims);
    }

    /**
     * Callback appelé quand TOUTES les animations du groupe sont terminées.
     */
    public AnimationGroup onAllComplete(Runnable callback) {
        this.onAllCompleteCallback = callback;
        return this;
    }

    /**
     * Lance toutes les animations du groupe simultanément.
     */
    public AnimationGroup play() {
        if (animations.isEmpty()) {
            finished = true;
            if (onAllCompleteCallback != null) onAllCompleteCallback.run();
            return this;
        }

        playing = true;
        finished = false;
        completedCount = 0;
        final int total = animations.size();

        for (Animation anim : animations) {
            // The animation's own callback is wrapped and run first; it is kept from the first
            // play(), so playing the group again wraps it once more instead of the wrapper.
            if (!ownCallbacks.containsKey(anim)) ownCallbacks.put(anim, anim.getOnCompleteCallback());
            final Runnable originalComplete = ownCallbacks.get(anim);
            anim.onComplete(new Runnable() {
                @Override
                public void run() {
                    if (originalComplete != null) originalComplete.run();
                    // Each completion counts once; an animation stopped by stop() never calls its
                    // callback, so the total is not reached and onAllComplete is not called.
                    completedCount++;
                    // The playing test prevents onAllComplete from firing after stop() on the
                    // group.
                    if (completedCount >= total && playing) {
                        finished = true;
                        playing = false;
                        if (onAllCompleteCallback != null) onAllCompleteCallback.run();
                    }
                }
            });
            AnimationManager.getInstance().play(anim);
        }
        return this;
    }

    /**
     * Arrête toutes les animations du groupe.
     */
    public void stop() {
        playing = false;
        finished = true;
        for (Animation anim : animations) {
            anim.stop();
        }
    }

    public boolean isFinished() { return finished; }
}
