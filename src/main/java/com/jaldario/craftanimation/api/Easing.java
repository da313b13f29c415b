/*
 * Defines five curves that reshape progress through a segment, and a name lookup that ignores case
 * and surrounding spaces.
 */
package com.jaldario.craftanimation.api;

import java.util.Locale;

public enum Easing {
    LINEAR,
    CONSTANT,
    EASE_IN,
    EASE_OUT,
    EASE_IN_OUT;

    // Maps the progress through a segment, 0 to 1, to an eased 0 to 1.
    public float apply(float progress) {
        return switch (this) {
            case LINEAR -> progress;
            // Holds 0 until progress reaches exactly 1, then jumps.
            case CONSTANT -> progress < 1.0f ? 0.0f : 1.0f;
            case EASE_IN -> progress * progress;
            case EASE_OUT -> progress * (2.0f - progress);
            case EASE_IN_OUT -> progress < 0.5f
                ? 2.0f * progress * progress
                : 1.0f - 2.0f * (1.0f - progress) * (1.0f - progress);
        };
    }

    public static Easing fromString(String name) {
        // Unknown names make valueOf throw IllegalArgumentException.
        return valueOf(name.trim().toUpperCase(Locale.ROOT));
    }
}
