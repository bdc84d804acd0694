package fr.obnonia.eriapi.gui.anim;

/**
 * Représente une animation en cours ou terminée.
 *
 * Les animations supportent :
 * - Animation simple de valeur float (position, scale, alpha)
 * - Animation de couleur par lerp ARGB
 * - Boucles infinies ou limitées
 * - Ping-pong (aller-retour)
 * - Délai avant le début
 * - Callbacks de complétion et de mise à jour
 * - Contrôle pause/resume/stop
 */
public class Animation {

    // ─── État valeur float ───────────────────────────────────────────────────
    private float fromValue;
    private float toValue;
    private long durationMs;
    private long delayMs;
    private Easing easing = Easing.EASE_OUT;

    // ─── État temporel ───────────────────────────────────────────────────────
    private boolean finished;
    private boolean paused;
    private boolean started;
    private long startTimeNs;   // System.nanoTime() au démarrage effectif (après délai)
    private long pauseTimeNs;

    // ─── Callbacks ───────────────────────────────────────────────────────────
    private Runnable onCompleteCallback;
    private FloatConsumer onUpdateCallback;

    // ─── Boucle ──────────────────────────────────────────────────────────────
    private boolean looping;
    private boolean pingPong;
    /** 0 = infini, > 0 = nombre maximal de cycles */
    private int maxCycles;
    private int currentCycle;
    private boolean reversed; // direction courante pour ping-pong

    // ─── Mode couleur ────────────────────────────────────────────────────────
    private boolean colorMode;
    private int fromColor;
    private int toColor;
    private ColorConsumer onColorUpdateCallback;

    // ─── Scope (nom non vide = préservé par stopGuiAnimations) ───────────────
    private String scope;

    /**
     * Consommateur de valeur float (position, alpha, scale, rotation).
     */
    public interface FloatConsumer {
        void accept(float value);
    }

    /**
     * Consommateur de couleur résultat de l'interpolation.
     */
    public interface ColorConsumer {
        void accept(int color);
    }

    // ─── Factory ─────────────────────────────────────────────────────────────

    /** Crée une animation float de from→to en durationTicks ticks. */
    public static Animation create(float from, float to, int durationTicks) {
        Animation anim = new Animation();
        anim.fromValue = from;
        anim.toValue = to;
        // One tick is 50 ms, so 20 ticks give 1000 ms; a zero or negative tick count is raised to
        // 1 tick so the duration used as a divisor in update() is never zero.
        anim.durationMs = Math.max(1, durationTicks) * 50L;
        return anim;
    }

    /** Crée une animation float de from→to en durationMs millisecondes. */
    public static Animation createMs(float from, float to, long durationMs) {
        Animation anim = new Animation();
        anim.fromValue = from;
        anim.toValue = to;
        anim.durationMs = Math.max(1, durationMs);
        return anim;
    }

    /** Crée une animation couleur lerp de fromColor→toColor en durationTicks ticks. */
    public static Animation createColor(int fromColor, int toColor, int durationTicks) {
        Animation anim = new Animation();
        anim.colorMode = true;
        anim.fromColor = fromColor;
        anim.toColor = toColor;
        // Colour animations run progress 0→1 on the float channel; the colour itself comes from
        // lerpColor, so an onUpdate callback here receives that progress, not a colour.
        anim.fromValue = 0f;
        anim.toValue = 1f;
        anim.durationMs = Math.max(1, durationTicks) * 50L;
        return anim;
    }

    // ─── Builder ─────────────────────────────────────────────────────────────

    public Animation from(float from) { this.fromValue = from; return this; }
    public Animation to(float to) { this.toValue = to; return this; }
    public Animation duration(int ticks) { this.durationMs = Math.max(1, ticks) * 50L; return this; }
    public Animation durationMs(long ms) { this.durationMs = Math.max(1, ms); return this; }
    public Animation easing(Easing easing) { this.easing = easing; return this; }
    public Animation delay(int ticks) {
        // Negative ticks are not clamped, giving a negative delay that makes start() place the
        // start in the past.
        long newDelayMs = ticks * 50L;
        if (started && !finished) {
            // While the animation is running, a delay change shifts the effective start by the
            // difference, e.g. going from 10 to 30 ticks moves startTimeNs 1000 ms later; before
            // start() only the field changes and start() applies it.
            startTimeNs += (newDelayMs - delayMs) * 1_000_000L;
        }
        this.delayMs = newDelayMs;
        return this;
    }
    
    public Animation delayMs(long ms) {
        if (started && !finished) {
            startTimeNs += (ms - delayMs) * 1_000_000L;
        }
        this.delayMs = ms;
        return this;
    }

    public Animation onComplete(Runnable callback) {
        this.onCompleteCallback = callback; return this;
    }
    public Animation onUpdate(FloatConsumer callback) {
        this.onUpdateCallback = callback; return this;
    }
    public Animation onColorUpdate(ColorConsumer callback) {
        this.onColorUpdateCallback = callback; return this;
    }
    /** Répète l'animation indéfiniment. */
    public Animation loop() {
        this.looping = true; this.maxCycles = 0; return this;
    }
    /** Répète le nombre de fois spécifié. */
    public Animation loop(int cycles) {
        this.looping = true; this.maxCycles = Math.max(1, cycles); return this;
    }
    /** Joue de from→to puis revient de to→from, indéfiniment. */
    public Animation pingPong() {
        this.pingPong = true; this.maxCycles = 0; return this;
    }
    /** Joue de from→to puis retour, le nombre de fois spécifié. */
    public Animation pingPong(int cycles) {
        this.pingPong = true; this.maxCycles = Math.max(1, cycles); return this;
    }

    // ─── Lifecycle interne ───────────────────────────────────────────────────

    /** Appelé par AnimationManager au démarrage — applique le délai. */
    void start() {
        // startTimeNs is the moment after the delay, so the delay elapses simply because now is
        // below startTimeNs.
        this.startTimeNs = System.nanoTime() + delayMs * 1_000_000L;
        this.started = true;
        // Played again after it finished or was stopped, it runs from its first cycle.
        this.finished = false;
        this.currentCycle = 0;
        this.reversed = false;
    }

    /** Appelé par AnimationManager.update() à chaque frame. */
    void update() {
        // Nothing happens before AnimationManager.play() has called start(), while paused, or once
        // finished or stopped.
        if (finished || paused || !started) return;
        long now = System.nanoTime();
        if (now < startTimeNs) {
            // During the delay the start value is pushed every frame so the target already shows
            // its initial state.
            emitValue(fromValue, 0f);
            return;
        }
        long elapsedNs = now - startTimeNs;
        long durationNs = durationMs * 1_000_000L;

        // Division in double precision avoids losing nanosecond precision on long durations;
        // clamping keeps overshoot from the last frame within 0..1.
        float progress = (float) ((double) elapsedNs / durationNs);
        progress = Math.max(0f, Math.min(1f, progress));
        // In ping-pong, odd legs run the same from→to interpolation with mirrored progress, so the
        // easing is also mirrored on the way back.
        float directionalProgress = (pingPong && reversed) ? (1f - progress) : progress;
        float easedProgress = easing.apply(directionalProgress);
        // This value is also the start value when progress is 0, so callers see fromValue at the
        // start of each forward leg.
        float value = fromValue + (toValue - fromValue) * easedProgress;

        emitValue(value, easedProgress);

        // Fin de cycle ?
        if (elapsedNs >= durationNs) {
            // A plain animation emits toValue exactly once more after the frame's value, so the
            // callback always ends on the target even if easing does not reach 1 exactly.
            if (!looping && !pingPong) {
                finished = true;
                emitValue(toValue, 1f);
                if (onCompleteCallback != null) onCompleteCallback.run();
            } else {
                // currentCycle counts legs; in ping-pong one cycle is one out and one back, hence
                // the limit maxCycles * 2 below, e.g. pingPong(3) ends after 6 legs.
                currentCycle++;
                if (pingPong) {
                    reversed = !reversed;
                }
                boolean limitReached = maxCycles > 0 && (pingPong
                        ? currentCycle >= maxCycles * 2
                        : currentCycle >= maxCycles);

                if (limitReached) {
                    finished = true;
                    // After an even number of ping-pong legs reversed is back to false and the
                    // animation ended on the way back, so the final value is fromValue; for a
                    // plain loop it is toValue.
                    emitValue(pingPong && !reversed ? fromValue : toValue,
                              pingPong && !reversed ? 0f : 1f);
                    if (onCompleteCallback != null) onCompleteCallback.run();
                } else {
                    // The next cycle starts at now rather than at the theoretical end, so time
                    // overshot on this frame is dropped and cycles drift slightly longer.
                    startTimeNs = now;
                }
            }
        }
    }

    private void emitValue(float value, float easedProgress) {
        if (onUpdateCallback != null) {
            onUpdateCallback.accept(value);
        }
        if (colorMode && onColorUpdateCallback != null) {
            // easedProgress rather than value is passed so the colour follows the easing
            // independently of from/to, which are 0 and 1 in colour mode.
            onColorUpdateCallback.accept(lerpColor(fromColor, toColor, easedProgress));
        }
    }

    private static int lerpColor(int from, int to, float t) {
        // Each ARGB channel is interpolated separately on its 0..255 byte and truncated toward
        // zero; interpolating the whole int would mix channels through carries.
        int a = (int) ((from >> 24 & 0xFF) + ((to >> 24 & 0xFF) - (from >> 24 & 0xFF)) * t);
        int r = (int) ((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * t);
        int g = (int) ((from >>  8 & 0xFF) + ((to >>  8 & 0xFF) - (from >>  8 & 0xFF)) * t);
        int b = (int)  ((from       & 0xFF) + ((to        & 0xFF) - (from        & 0xFF)) * t);
        // For t in 0..1 each channel stays within 0..255, so recombining does not overflow onto
        // the neighbouring channel.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // ─── Contrôles publics ───────────────────────────────────────────────────

    /** Met l'animation en pause. No-op si déjà terminée. */
    public void pause() {
        if (!paused && !finished) {
            paused = true;
            pauseTimeNs = System.nanoTime();
        }
    }

    /** Reprend l'animation depuis sa pause. */
    public void resume() {
        if (paused) {
            long pauseDuration = System.nanoTime() - pauseTimeNs;
            // Shifting the start by the pause length makes the paused time not count toward
            // progress.
            startTimeNs += pauseDuration;
            paused = false;
        }
    }

    /** Arrête l'animation immédiatement. */
    public void stop() {
        // No completion callback is run, so groups and sequences waiting on this animation are not
        // notified.
        finished = true;
    }

    public boolean isFinished() { return finished; }
    public boolean isPaused() { return paused; }
    public boolean isLooping() { return looping || pingPong; }
    public float getFromValue() { return fromValue; }
    public float getToValue() { return toValue; }
    public Runnable getOnCompleteCallback() { return onCompleteCallback; }

    // ─── Scope GUI (permanence) ─────────────────────────────────────────────

    /**
     * Associe cette animation à un scope nommé.
     * Une animation dont le scope est non vide est préservée par
     * {@link AnimationManager#stopGuiAnimations()} ; sans scope
     * ({@code null} ou vide), elle est arrêtée.
     */
    public Animation scope(String scope) {
        this.scope = scope;
        return this;
    }

    /** Retourne le scope associé ({@code null} si aucun). */
    public String getScope() { return scope; }
}
