/*
 * Keyframe curve for one property: keyframes are sorted by tick once at construction, and sample
 * finds the first keyframe at or after the tick and interpolates from its predecessor. Before the
 * first keyframe the first value holds, past the last one the last value holds, and an empty track
 * samples as 0.
 */
package com.jaldario.craftanimation.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AnimationTrack {
    private final AnimationProperty property;
    private final List<AnimationKeyframe> keyframes;

    public AnimationTrack(AnimationProperty property, List<AnimationKeyframe> keyframes) {
        this.property = property;
        List<AnimationKeyframe> sorted = new ArrayList<>(keyframes);
        // List.sort is stable, so keyframes sharing a tick keep their input order.
        sorted.sort(Comparator.comparing(AnimationKeyframe::tick));
        this.keyframes = List.copyOf(sorted);
    }

    public AnimationProperty property() {
        return this.property;
    }

    public List<AnimationKeyframe> keyframes() {
        return this.keyframes;
    }

    public float sample(float tick) {
        if (this.keyframes.isEmpty()) {
            return 0.0f;
        }
        AnimationKeyframe first = this.keyframes.get(0);
        if (this.keyframes.size() == 1 || tick <= first.tick()) {
            return first.value();
        }
        AnimationKeyframe previous = first;
        for (int index = 1; index < this.keyframes.size(); index++) {
            AnimationKeyframe next = this.keyframes.get(index);
            if (tick <= next.tick()) {
                float delta = next.tick() - previous.tick();
                // Keyframes sharing a tick make a zero-width segment; returning next avoids
                // dividing by zero.
                if (delta <= 0.0f) {
                    return next.value();
                }
                // The easing of the target keyframe shapes the segment leading into it.
                float progress = (tick - previous.tick()) / delta;
                float eased = next.easing().apply(progress);
                // Example: keyframes (0, 0) and (10, 20), tick 5, easing that returns its input:
                // progress 0.5, result 10.
                return lerp(previous.value(), next.value(), eased);
            }
            previous = next;
        }
        // Reached only when tick is past the last keyframe's tick.
        return this.keyframes.get(this.keyframes.size() - 1).value();
    }

    private static float lerp(float from, float to, float progress) {
        return from + ((to - from) * progress);
    }
}
