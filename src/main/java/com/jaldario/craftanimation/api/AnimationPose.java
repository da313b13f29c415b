/*
 * Immutable snapshot of sampled values: node names map to NodePose objects, each mapping
 * properties to floats. Lookups never return null: a missing node yields the shared empty
 * NodePose, and a missing property yields the caller's fallback.
 */
package com.jaldario.craftanimation.api;

import java.util.EnumMap;
import java.util.Map;

public final class AnimationPose {
    private static final AnimationPose EMPTY = new AnimationPose(Map.of());
    private final Map<String, NodePose> nodes;

    public AnimationPose(Map<String, NodePose> nodes) {
        this.nodes = Map.copyOf(nodes);
    }

    public static AnimationPose empty() {
        return EMPTY;
    }

    public Map<String, NodePose> nodes() {
        return this.nodes;
    }

    public NodePose node(String name) {
        // Lets callers chain node(name).value(property, fallback) without null checks.
        return this.nodes.getOrDefault(name, NodePose.EMPTY);
    }

    public boolean isEmpty() {
        return this.nodes.isEmpty();
    }

    public static final class NodePose {
        private static final NodePose EMPTY = new NodePose(Map.of());
        private final Map<AnimationProperty, Float> values;

        public NodePose(Map<AnimationProperty, Float> values) {
            EnumMap<AnimationProperty, Float> copy = new EnumMap<>(AnimationProperty.class);
            copy.putAll(values);
            this.values = Map.copyOf(copy);
        }

        public Map<AnimationProperty, Float> values() {
            return this.values;
        }

        public float value(AnimationProperty property, float fallback) {
            // Example: value(ALPHA, 1f) on a pose without an alpha value returns 1.
            return this.values.getOrDefault(property, fallback);
        }

        public boolean has(AnimationProperty property) {
            return this.values.containsKey(property);
        }

        public boolean isEmpty() {
            return this.values.isEmpty();
        }
    }
}
