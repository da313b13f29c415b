/*
 * Immutable clip of named nodes with an id, target type, length and loop flag. samplePose first
 * maps any tick into the clip's time range, then samples every node at that tick and keeps only
 * nodes that produced at least one property value. If no node contributes, the shared empty pose
 * is returned instead of a new object.
 */
package com.jaldario.craftanimation.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnimationClip {
    private final String id;
    private final AnimationTargetType targetType;
    private final float length;
    private final boolean loop;
    private final Map<String, AnimationNode> nodes;

    public AnimationClip(String id, AnimationTargetType targetType, float length, boolean loop, Map<String, AnimationNode> nodes) {
        this.id = id;
        this.targetType = targetType;
        // Negative lengths become 0, which makes resolveTick always return 0.
        this.length = Math.max(0.0f, length);
        this.loop = loop;
        // Map.copyOf makes the node map unmodifiable and rejects null keys or values; its
        // iteration order is unspecified.
        this.nodes = Map.copyOf(nodes);
    }

    public String id() {
        return this.id;
    }

    public AnimationTargetType targetType() {
        return this.targetType;
    }

    public float length() {
        return this.length;
    }

    public boolean loop() {
        return this.loop;
    }

    public Map<String, AnimationNode> nodes() {
        return this.nodes;
    }

    public AnimationPose samplePose(float tick) {
        if (this.nodes.isEmpty()) {
            return AnimationPose.empty();
        }
        float sampledTick = this.resolveTick(tick);
        Map<String, AnimationPose.NodePose> sampledNodes = new LinkedHashMap<>();
        for (Map.Entry<String, AnimationNode> entry : this.nodes.entrySet()) {
            AnimationPose.NodePose pose = entry.getValue().sample(sampledTick);
            // A node with no tracks samples to an empty NodePose and is dropped here.
            if (!pose.isEmpty()) {
                sampledNodes.put(entry.getKey(), pose);
            }
        }
        return sampledNodes.isEmpty() ? AnimationPose.empty() : new AnimationPose(sampledNodes);
    }

    // Looping clips wrap into [0, length); non-looping clips clamp to [0, length].
    private float resolveTick(float tick) {
        if (this.length <= 0.0f) {
            return 0.0f;
        }
        if (!this.loop) {
            // Example: length 20, tick 25 gives 20; tick -3 gives 0.
            return Math.max(0.0f, Math.min(this.length, tick));
        }
        // Java's % keeps the dividend's sign. Example: length 20, tick 45 gives 5; tick -5 gives
        // -5, shifted to 15.
        float result = tick % this.length;
        return result < 0.0f ? result + this.length : result;
    }
}
