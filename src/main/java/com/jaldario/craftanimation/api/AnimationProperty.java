/*
 * Enumerates the animatable channels, each with its canonical JSON key and a flag marking rotation
 * channels. fromJsonName parses names case-insensitively after trimming and also accepts xrot,
 * yrot and zrot for pitch, yaw and roll.
 */
package com.jaldario.craftanimation.api;

import java.util.Locale;

public enum AnimationProperty {
    X("x", false),
    Y("y", false),
    Z("z", false),
    PITCH("pitch", true),
    YAW("yaw", true),
    ROLL("roll", true),
    BEND("bend", true),
    SCALE_X("scaleX", false),
    SCALE_Y("scaleY", false),
    SCALE_Z("scaleZ", false),
    ALPHA("alpha", false),
    EMISSION("emission", false);

    private final String jsonKey;
    private final boolean angular;

    AnimationProperty(String jsonKey, boolean angular) {
        this.jsonKey = jsonKey;
        this.angular = angular;
    }

    public String jsonKey() {
        return this.jsonKey;
    }

    public boolean isAngular() {
        return this.angular;
    }

    public static AnimationProperty fromJsonName(String name) {
        // Lowercasing means a key written as scaleX matches as scalex; Locale.ROOT keeps the
        // result independent of the default locale.
        return switch (name.trim().toLowerCase(Locale.ROOT)) {
            case "x" -> X;
            case "y" -> Y;
            case "z" -> Z;
            case "pitch", "xrot" -> PITCH;
            case "yaw", "yrot" -> YAW;
            case "roll", "zrot" -> ROLL;
            case "bend" -> BEND;
            case "scalex" -> SCALE_X;
            case "scaley" -> SCALE_Y;
            case "scalez" -> SCALE_Z;
            case "alpha" -> ALPHA;
            case "emission" -> EMISSION;
            // Unknown names throw instead of being skipped; a null name throws
            // NullPointerException from trim.
            default -> throw new IllegalArgumentException("Unsupported animation property: " + name);
        };
    }
}
