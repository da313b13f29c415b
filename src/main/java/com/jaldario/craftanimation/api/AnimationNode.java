/*
 * Named node holding at most one track per property. sample evaluates every track at the same tick
 * and packs the results into a NodePose, so a node without tracks yields an empty pose.
 */
package com.jaldario.craftanimation.api;

import java.util.EnumMap;
import java.util.Map;

public final class AnimationNode {
    private final String name;
    private final Map<AnimationProperty, AnimationTrack> tracks;

    public AnimationNode(String name, Map<AnimationProperty, AnimationTrack> tracks) {
        this.name = name;
        EnumMap<AnimationProperty, AnimationTrack> copy = new EnumMap<>(AnimationProperty.class);
        copy.putAll(tracks);
        // The stored map is unmodifiable; a null track value makes Map.copyOf throw.
        this.tracks = Map.copyOf(copy);
    }

    public String name() {
        return this.name;
    }

    public Map<AnimationProperty, AnimationTrack> tracks() {
        return this.tracks;
    }

    public AnimationPose.NodePose sample(float tick) {
        EnumMap<AnimationProperty, Float> values = new EnumMap<>(AnimationProperty.class);
        for (Map.Entry<AnimationProperty, AnimationTrack> entry : this.tracks.entrySet()) {
            values.put(entry.getKey(), entry.getValue().sample(tick));
        }
        return new AnimationPose.NodePose(values);
    }
}
