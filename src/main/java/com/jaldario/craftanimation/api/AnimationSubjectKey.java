/*
 * Value key for an animated subject made of target type, level id and subject id text; record
 * equality lets it serve as a map key. Entity factories use the UUID's text form, block factories
 * join the coordinates.
 */
package com.jaldario.craftanimation.api;

import java.util.UUID;

public record AnimationSubjectKey(AnimationTargetType targetType, String levelId, String subjectId) {
    public static AnimationSubjectKey player(String levelId, UUID uuid) {
        return new AnimationSubjectKey(AnimationTargetType.PLAYER, levelId, uuid.toString());
    }

    public static AnimationSubjectKey mob(String levelId, UUID uuid) {
        return new AnimationSubjectKey(AnimationTargetType.MOB, levelId, uuid.toString());
    }

    public static AnimationSubjectKey entity(String levelId, UUID uuid) {
        return new AnimationSubjectKey(AnimationTargetType.ENTITY, levelId, uuid.toString());
    }

    public static AnimationSubjectKey blockEntity(String levelId, int x, int y, int z) {
        // Example: (1, -64, 3) gives "1,-64,3"; the same position as BLOCK and BLOCK_ENTITY stays
        // distinct because targetType differs.
        return new AnimationSubjectKey(AnimationTargetType.BLOCK_ENTITY, levelId, x + "," + y + "," + z);
    }

    public static AnimationSubjectKey block(String levelId, int x, int y, int z) {
        return new AnimationSubjectKey(AnimationTargetType.BLOCK, levelId, x + "," + y + "," + z);
    }
}
