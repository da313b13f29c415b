/*
 * Builds an AnimationClip from JSON in one of two layouts, chosen by whether the root has an
 * "emote" object. The generic layout lists nodes, each mapping property names to keyframe arrays.
 * The emote layout lists moves, each holding one tick and easing plus per-node property values,
 * which are regrouped into per-node, per-property keyframe lists. Both paths can convert angular
 * values from degrees to radians. Both share the lenient string, float and boolean readers at the
 * end, which fall back to defaults for absent keys.
 */
package com.jaldario.craftanimation.resource;

import com.jaldario.craftanimation.api.AnimationClip;
import com.jaldario.craftanimation.api.AnimationKeyframe;
import com.jaldario.craftanimation.api.AnimationNode;
import com.jaldario.craftanimation.api.AnimationProperty;
import com.jaldario.craftanimation.api.AnimationTargetType;
import com.jaldario.craftanimation.api.AnimationTrack;
import com.jaldario.craftanimation.api.Easing;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnimationClipLoader {
    /**
     * Gson throws if the text is not valid JSON, or if its top level is not an object, so nothing
     * is built from bad input.
     */
    public AnimationClip load(String sourceName, Reader reader) {
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        // Files with an "emote" object use the move-list format; everything else is per-node tracks.
        if (root.has("emote")) {
            return parseEmote(sourceName, root);
        }
        return parseGeneric(sourceName, root);
    }

    private AnimationClip parseGeneric(String sourceName, JsonObject root) {
        // The id falls back to the source name, so two files without an "id" get distinct ids only
        // if their source names differ.
        String id = stringValue(root, "id", sourceName);
        AnimationTargetType targetType = root.has("target")
            ? AnimationTargetType.fromString(root.get("target").getAsString())
            : AnimationTargetType.GENERIC;
        float length = floatValue(root, "length", 0.0F);
        boolean loop = booleanValue(root, "loop", false);
        boolean degrees = booleanValue(root, "degrees", false);

        // The LinkedHashMap keeps nodes in file order, while each EnumMap orders tracks by the
        // AnimationProperty declaration order rather than by file order.
        JsonObject nodesObject = root.getAsJsonObject("nodes");
        Map<String, AnimationNode> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> nodeEntry : nodesObject.entrySet()) {
            JsonObject nodeObject = nodeEntry.getValue().getAsJsonObject();
            EnumMap<AnimationProperty, AnimationTrack> tracks = new EnumMap<>(AnimationProperty.class);
            for (Map.Entry<String, JsonElement> trackEntry : nodeObject.entrySet()) {
                AnimationProperty property = AnimationProperty.fromJsonName(trackEntry.getKey());
                JsonArray keyframesArray = trackEntry.getValue().getAsJsonArray();
                // Conversion applies only when the property is angular and the clip sets degrees,
                // so positional tracks keep their raw values. If two JSON keys map to the same
                // property, the later track replaces the earlier one.
                tracks.put(property, new AnimationTrack(property, parseKeyframes(keyframesArray, property.isAngular() && degrees)));
            }
            nodes.put(nodeEntry.getKey(), new AnimationNode(nodeEntry.getKey(), tracks));
        }
        return new AnimationClip(id, targetType, length, loop, nodes);
    }

    private AnimationClip parseEmote(String sourceName, JsonObject root) {
        String id = stringValue(root, "name", sourceName);
        JsonObject emote = root.getAsJsonObject("emote");
        boolean loop = booleanValue(emote, "isLoop", false);
        boolean degrees = booleanValue(emote, "degrees", false);
        float endTick = floatValue(emote, "endTick", 0.0F);
        // With no stopTick, it equals endTick, so length is endTick. For example, endTick 40 and
        // stopTick 50 give a length of 50.
        float stopTick = floatValue(emote, "stopTick", endTick);
        float length = Math.max(endTick, stopTick);

        // Each move holds one tick; its object-valued entries are node names mapping property -> value.
        Map<String, Map<AnimationProperty, List<AnimationKeyframe>>> nodeFrames = new LinkedHashMap<>();
        JsonArray moves = emote.getAsJsonArray("moves");
        for (JsonElement moveElement : moves) {
            JsonObject move = moveElement.getAsJsonObject();
            float tick = floatValue(move, "tick", 0.0F);
            Easing easing = Easing.fromString(stringValue(move, "easing", "LINEAR"));
            for (Map.Entry<String, JsonElement> entry : move.entrySet()) {
                // Scalar entries such as "tick" and "easing" are skipped here, so only
                // object-valued entries are treated as node names.
                if (!entry.getValue().isJsonObject()) {
                    continue;
                }
                String nodeName = entry.getKey();
                JsonObject nodeObject = entry.getValue().getAsJsonObject();
                // A node named in several moves shares one track map, so its keyframes accumulate
                // across moves.
                Map<AnimationProperty, List<AnimationKeyframe>> nodeTracks = nodeFrames.computeIfAbsent(nodeName, ignored -> new EnumMap<>(AnimationProperty.class));
                for (Map.Entry<String, JsonElement> propertyEntry : nodeObject.entrySet()) {
                    AnimationProperty property = AnimationProperty.fromJsonName(propertyEntry.getKey());
                    float value = readFloat(propertyEntry.getValue());
                    if (degrees && property.isAngular()) {
                        // For example, 90 degrees becomes about 1.5708 radians.
                        value = (float) Math.toRadians(value);
                    }
                    // Keyframes are appended in move order, and nothing here sorts them by tick.
                    nodeTracks.computeIfAbsent(property, ignored -> new ArrayList<>())
                        .add(new AnimationKeyframe(tick, value, easing));
                }
            }
        }

        Map<String, AnimationNode> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, Map<AnimationProperty, List<AnimationKeyframe>>> nodeEntry : nodeFrames.entrySet()) {
            EnumMap<AnimationProperty, AnimationTrack> tracks = new EnumMap<>(AnimationProperty.class);
            for (Map.Entry<AnimationProperty, List<AnimationKeyframe>> trackEntry : nodeEntry.getValue().entrySet()) {
                tracks.put(trackEntry.getKey(), new AnimationTrack(trackEntry.getKey(), trackEntry.getValue()));
            }
            nodes.put(nodeEntry.getKey(), new AnimationNode(nodeEntry.getKey(), tracks));
        }

        // Emote clips are always targeted at PLAYER, whatever the file contains.
        return new AnimationClip(id, AnimationTargetType.PLAYER, length, loop, nodes);
    }

    /**
     * The degrees flag arrives already combined with the property's angular check. Missing "value"
     * or "tick" fields default to 0, and a missing easing defaults to "LINEAR".
     */
    private List<AnimationKeyframe> parseKeyframes(JsonArray keyframesArray, boolean degrees) {
        List<AnimationKeyframe> keyframes = new ArrayList<>();
        for (JsonElement element : keyframesArray) {
            JsonObject keyframeObject = element.getAsJsonObject();
            float value = floatValue(keyframeObject, "value", 0.0F);
            if (degrees) {
                value = (float) Math.toRadians(value);
            }
            keyframes.add(new AnimationKeyframe(
                floatValue(keyframeObject, "tick", 0.0F),
                value,
                Easing.fromString(stringValue(keyframeObject, "easing", "LINEAR"))
            ));
        }
        return keyframes;
    }

    private static String stringValue(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    private static boolean booleanValue(JsonObject object, String key, boolean fallback) {
        if (!object.has(key)) {
            return fallback;
        }
        JsonElement element = object.get(key);
        // A real JSON boolean is used directly, while any other primitive goes through
        // Boolean.parseBoolean. So "TRUE" counts as true, and "yes" or 1 counts as false.
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        return Boolean.parseBoolean(element.getAsString());
    }

    private static float floatValue(JsonObject object, String key, float fallback) {
        return object.has(key) ? readFloat(object.get(key)) : fallback;
    }

    /**
     * If getAsFloat throws, the value is re-read as a string and parsed. A string that still isn't
     * a number throws NumberFormatException.
     */
    private static float readFloat(JsonElement element) {
        try {
            return element.getAsFloat();
        } catch (RuntimeException ignored) {
            return Float.parseFloat(element.getAsString());
        }
    }
}
