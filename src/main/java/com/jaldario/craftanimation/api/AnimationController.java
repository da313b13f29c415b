/*
 * Mutable playback state for one clip: play resets time and starts, tick advances time scaled by
 * speed, and samplePose reads the clip at the current time. A non-looping clip stops itself once
 * time passes its length, holding the last frame; looping clips let time grow and rely on the clip
 * to wrap it.
 */
package com.jaldario.craftanimation.api;

public final class AnimationController {
    private AnimationClip currentClip;
    private float tick;
    private float speed = 1.0f;
    private boolean playing;

    public void play(AnimationClip clip) {
        this.currentClip = clip;
        this.tick = 0.0f;
        // play(null) clears the clip and leaves playback stopped.
        this.playing = clip != null;
    }

    public void stop() {
        this.playing = false;
        // The clip is kept, so samplePose after stop returns the clip's frame at tick 0.
        this.tick = 0.0f;
    }

    public void tick(float deltaTicks) {
        if (!this.playing || this.currentClip == null) {
            return;
        }
        this.tick += deltaTicks * this.speed;
        if (!this.currentClip.loop() && this.tick > this.currentClip.length()) {
            // Example: length 20, tick 19, delta 2 at speed 1 gives 21, clamped to 20 and stopped.
            this.tick = this.currentClip.length();
            this.playing = false;
        }
    }

    public AnimationPose samplePose() {
        if (this.currentClip == null) {
            return AnimationPose.empty();
        }
        return this.currentClip.samplePose(this.tick);
    }

    public AnimationClip currentClip() {
        return this.currentClip;
    }

    public float tick() {
        return this.tick;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public float speed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        // Zero or negative speeds fall back to 1, so a non-positive speed is never stored.
        this.speed = speed <= 0.0f ? 1.0f : speed;
    }
}
