/*
 * Mix-in for animated objects: implementers supply a subject key and a controller, and the
 * defaults route target type, ticking and pose sampling through them.
 */
package com.jaldario.craftanimation.api;

public interface CraftAnimatable {
    AnimationSubjectKey craftAnimationSubject();

    AnimationController craftAnimationController();

    default AnimationTargetType craftAnimationTargetType() {
        return this.craftAnimationSubject().targetType();
    }

    default void craftAnimationTick(float deltaTicks) {
        this.craftAnimationController().tick(deltaTicks);
    }

    default AnimationPose craftAnimationPose() {
        return this.craftAnimationController().samplePose();
    }
}
