package fr.obnonia.eriapi.gui.anim;

/**
 * Courbes d'easing appliquées par {@link Animation} à sa progression 0..1.
 * Chaque courbe renvoie 0 pour 0 et 1 pour 1 ; EASE_OUT_BACK dépasse 1 avant de revenir.
 */
public enum Easing {
    LINEAR {
        @Override public float apply(float t) { return t; }
    },
    EASE_IN {
        @Override public float apply(float t) { return t * t; }
    },
    EASE_OUT {
        @Override public float apply(float t) { return t * (2 - t); }
    },
    EASE_IN_OUT {
        // The halves meet at t = 0.5: 2 × 0.25 and -1 + 3 × 0.5 both give 0.5.
        @Override public float apply(float t) { return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t; }
    },
    EASE_IN_CUBIC {
        @Override public float apply(float t) { return t * t * t; }
    },
    EASE_OUT_CUBIC {
        @Override public float apply(float t) {
            float t1 = t - 1;
            return t1 * t1 * t1 + 1;
        }
    },
    EASE_OUT_BACK {
        @Override public float apply(float t) {
            // s sets the overshoot: t = 0.9 gives about 1.014. No curve clamps t outside 0..1.
            float s = 1.70158f;
            float t1 = t - 1;
            return t1 * t1 * ((s + 1) * t1 + s) + 1;
        }
    };

    /** Progression (0..1) transformée par la courbe. */
    public abstract float apply(float t);
}
