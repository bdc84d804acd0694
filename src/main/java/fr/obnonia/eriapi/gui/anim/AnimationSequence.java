package fr.obnonia.eriapi.gui.anim;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Séquence d'animations jouées les unes après les autres.
 *
 * Usage :
 * <pre>
 *   AnimationSequence.create()
 *       .then(Animations.slideIn(btn, from, to, duration, 1000, dir, ease))
 *       .thenDelay(10)
 *       .then(Animations.fadeIn(btn, 30))
 *       .onComplete(() -> System.out.println("Séquence terminée !"))
 *       .play();
 * </pre>
 */
public class AnimationSequence {

    private final List<Animation> steps;
    /** Each step's own completion callback, as it was before the step was first played. */
    private final Map<Animation, Runnable> ownCallbacks = new IdentityHashMap<Animation, Runnable>();
    private Runnable onCompleteCallback;
    private int currentIndex = -1;
    private boolean playing;
    private boolean finished;

    private AnimationSequence() {
        this.steps = new ArrayList<Animation>();
    }

    /**
     * Crée une nouvelle séquence vide.
     */
    public static AnimationSequence create() {
        return new AnimationSequence();
    }

    /**
     * Ajoute une animation à la séquence.
     */
    public AnimationSequence then(Animation anim) {
        steps.add(anim);
        return this;
    }

    /**
     * Ajoute un temps d'attente (pause) dans la séquence.
     *
     * @param ticks durée de la pause en ticks Minecraft
     */
    public AnimationSequence thenDelay(int ticks) {
        // Crée une animation float factice qui ne fait rien pendant la durée spécifiée
        steps.add(Animation.create(0f, 0f, ticks));
        return this;
    }

    /**
     * Callback appelé quand toute la séquence est terminée.
     */
    public AnimationSequence onComplete(Runnable callback) {
        this.onCompleteCallback = callback;
        return this;
    }

    /**
     * Lance la séquence d'animations.
     */
    public AnimationSequence play() {
        if (steps.isEmpty()) {
            finished = true;
            if (onCompleteCallback != null) onCompleteCallback.run();
            return this;
        }
        playing = true;
        finished = false;
        currentIndex = -1;
        playNext();
        return this;
    }

    /**
     * Arrête la séquence.
     */
    public void stop() {
        playing = false;
        finished = true;
        // Only the current step is stopped; since stop() does not call the callback, and playing
        // is already false, the chain stops here without triggering onComplete.
        if (currentIndex >= 0 && currentIndex < steps.size()) {
            steps.get(currentIndex).stop();
        }
    }

    public boolean isFinished() { return finished; }

    private void playNext() {
        currentIndex++;
        if (currentIndex >= steps.size()) {
            finished = true;
            playing = false;
            if (onCompleteCallback != null) onCompleteCallback.run();
            return;
        }

        final Animation step = steps.get(currentIndex);
        // Intercepte le onComplete pour chaîner vers le prochain step; the step's own callback is
        // kept from its first run, so playing the sequence again does not wrap the wrapper.
        if (!ownCallbacks.containsKey(step)) ownCallbacks.put(step, step.getOnCompleteCallback());
        final Runnable originalComplete = ownCallbacks.get(step);
        step.onComplete(new Runnable() {
            @Override
            public void run() {
                if (originalComplete != null) originalComplete.run();
                // Chaining happens inside the callback, thus during AnimationManager.update(): the
                // next step is deferred to pendingAdd and advances on the next frame.
                if (playing) playNext();
            }
        });
        AnimationManager.getInstance().play(step);
    }
}
