/*
 * Tracks one AnimationController per subject key, creating one lazily on first access through
 * controller or play. Stop, tick and sample never create a controller. For a key with none, they
 * do nothing, or sample returns an empty pose.
 */
package com.jaldario.craftanimation.runtime;

import com.jaldario.craftanimation.api.AnimationClip;
import com.jaldario.craftanimation.api.AnimationController;
import com.jaldario.craftanimation.api.AnimationPose;
import com.jaldario.craftanimation.api.AnimationSubjectKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnimationRuntime {
    /**
     * ConcurrentHashMap lets tickAll iterate while other threads add or remove subjects, without
     * ConcurrentModificationException.
     */
    private final Map<AnimationSubjectKey, AnimationController> controllers = new ConcurrentHashMap<>();

    public AnimationController controller(AnimationSubjectKey key) {
        // computeIfAbsent creates at most one controller per key, even under concurrent calls.
        return controllers.computeIfAbsent(key, ignored -> new AnimationController());
    }

    public void play(AnimationSubjectKey key, AnimationClip clip) {
        controller(key).play(clip);
    }

    public void stop(AnimationSubjectKey key) {
        AnimationController controller = controllers.get(key);
        if (controller != null) {
            controller.stop();
        }
    }

    public void tick(AnimationSubjectKey key, float deltaTicks) {
        AnimationController controller = controllers.get(key);
        if (controller != null) {
            controller.tick(deltaTicks);
        }
    }

    public void tickAll(float deltaTicks) {
        // Every registered controller advances by the same delta, including those that were
        // stopped.
        controllers.values().forEach(controller -> controller.tick(deltaTicks));
    }

    public AnimationPose sample(AnimationSubjectKey key) {
        AnimationController controller = controllers.get(key);
        return controller == null ? AnimationPose.empty() : controller.samplePose();
    }

    public void remove(AnimationSubjectKey key) {
        // Dropping the controller discards its state, so a later play starts from a fresh
        // controller.
        controllers.remove(key);
    }
}
