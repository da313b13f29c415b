/*
 * Kinds of animated subject; fromString trims and uppercases, so " block_entity " parses, while
 * unknown names throw.
 */
package com.jaldario.craftanimation.api;

import java.util.Locale;

public enum AnimationTargetType {
    PLAYER,
    MOB,
    ENTITY,
    BLOCK_ENTITY,
    BLOCK,
    ITEM,
    DISPLAY,
    GENERIC;

    public static AnimationTargetType fromString(String name) {
        return valueOf(name.trim().toUpperCase(Locale.ROOT));
    }
}
