/*
 * Exercises the animation API end to end. Clips are loaded from JSON text through
 * CraftAnimationApi.library(), sampled at chosen ticks, and played under subject keys by
 * CraftAnimationApi.runtime(). A clip loaded in one step is fetched later by its id, so each test
 * loads under its own id (test:nodes, test:clamped and so on) to keep tests apart.
 */
package com.jaldario.craftanimation;

import com.jaldario.craftanimation.api.AnimationClip;
import com.jaldario.craftanimation.api.AnimationController;
import com.jaldario.craftanimation.api.AnimationPose;
import com.jaldario.craftanimation.api.AnimationProperty;
import com.jaldario.craftanimation.api.AnimationSubjectKey;
import com.jaldario.craftanimation.api.AnimationTargetType;
import com.jaldario.craftanimation.api.CraftAnimatable;
import com.jaldario.craftanimation.api.Easing;
import com.jaldario.craftanimation.runtime.AnimationRuntime;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CraftAnimationTest {
    // Node "a": x rises 0 -> 1 over ticks 0-10 easing in, then falls back to 0 at tick 20; y jumps to 1 at tick 10.
    private static final String TRACKS = """
        {"id": "test:ID", "length": 20, "loop": LOOP, "nodes": {"a": {
          "x": [{"tick": 0, "value": 0}, {"tick": 10, "value": 1, "easing": "ease_in"}, {"tick": 20, "value": 0}],
          "y": [{"tick": 0, "value": 0}, {"tick": 10, "value": 1, "easing": " Constant "}]}}}
        """;

    /**
     * Every clip here is loaded under the same source name. The clip id comes from the JSON
     * itself, as the later require calls show.
     */
    private static AnimationClip load(String json) {
        return CraftAnimationApi.library().load("test.json", new StringReader(json));
    }

    /**
     * Fills the ID and LOOP placeholders in TRACKS, so tracks("clamped", false) yields a
     * non-looping clip with id test:clamped.
     */
    private static AnimationClip tracks(String id, boolean loop) {
        return load(TRACKS.replace("ID", id).replace("LOOP", String.valueOf(loop)));
    }

    /**
     * The fallback of -1 differs from every expected x, so a missing value fails the assertion
     * instead of passing as 0.
     */
    private static float x(AnimationPose pose) {
        return pose.node("a").value(AnimationProperty.X, -1.0f);
    }

    @Test
    void modStartBootstrapsTheApiAndLoadsTheBuiltinClip() {
        // Constructing the mod with a loading context, as the launcher does, must leave the API
        // bootstrapped with the built-in example_idle clip available.
        new CraftAnimationMod(new FMLJavaModLoadingContext());
        assertTrue(CraftAnimationApi.isBootstrapped());
        AnimationClip idle = CraftAnimationApi.library().require("craftanimation:example_idle");
        assertFalse(idle.samplePose(10).isEmpty());
    }

    @Test
    void perNodeFormatLoadsEachNodeAndTurnsOnlyAngularValuesIntoRadians() {
        // With degrees on, 90 on yaw becomes π/2 while 90 on y stays 90, because only angular
        // properties are converted.
        load("""
            {"id": "test:nodes", "target": "mob", "length": 20, "degrees": true, "nodes": {
              "head": {"yaw": [{"tick": 0, "value": 90}]},
              "body": {"y": [{"tick": 0, "value": 90}]}}}
            """);
        AnimationClip clip = CraftAnimationApi.library().require("test:nodes");
        assertEquals(AnimationTargetType.MOB, clip.targetType());
        AnimationPose pose = clip.samplePose(0);
        assertEquals((float) Math.PI / 2, pose.node("head").value(AnimationProperty.YAW, 0.0f), 1e-6f);
        assertEquals(90.0f, pose.node("body").value(AnimationProperty.Y, 0.0f));
        // For an id that was never loaded, require throws rather than returning an empty result.
        assertThrows(IllegalArgumentException.class, () -> CraftAnimationApi.library().require("test:missing"));
    }

    @Test
    void unknownPropertyOrEasingIsRefused() {
        assertThrows(IllegalArgumentException.class,
            () -> load("{\"id\": \"test:bad\", \"nodes\": {\"a\": {\"wobble\": [{\"tick\": 0, \"value\": 1}]}}}"));
        assertThrows(IllegalArgumentException.class,
            () -> load("{\"id\": \"test:bad\", \"nodes\": {\"a\": {\"x\": [{\"tick\": 0, \"value\": 1, \"easing\": \"bouncy\"}]}}}"));
        // Neither refused load registers anything under test:bad.
        assertTrue(CraftAnimationApi.library().find("test:bad").isEmpty());
    }

    @Test
    void emoteFormatLoadsAPlayerClip() {
        // The id comes from name, the loop flag from the string isLoop, and the length from
        // stopTick rather than endTick, which is why the asserted length is 20 and not 10.
        load("""
            {"name": "test:emote", "emote": {"isLoop": "true", "degrees": true, "endTick": 10, "stopTick": 20, "moves": [
              {"tick": 0, "rightArm": {"pitch": 0, "x": 0}},
              {"tick": 10, "easing": "EASE_IN", "rightArm": {"pitch": 180, "x": 2}}]}}
            """);
        AnimationClip clip = CraftAnimationApi.library().require("test:emote");
        assertEquals(AnimationTargetType.PLAYER, clip.targetType());
        assertTrue(clip.loop());
        assertEquals(20.0f, clip.length());
        // Tick 5 lies halfway between the moves at 0 and 10. The expected values are exact halves:
        // π/4 for pitch (half of 180° in radians) and 0.5 for x (half of 2).
        AnimationPose.NodePose arm = clip.samplePose(5).node("rightArm");
        assertEquals((float) Math.PI / 4, arm.value(AnimationProperty.PITCH, 0.0f), 1e-6f);
        assertEquals(0.5f, arm.value(AnimationProperty.X, 0.0f), 1e-6f);
    }

    @Test
    void samplingEasesTowardEachKeyframeAndWrapsOrClamps() {
        AnimationClip clamped = tracks("clamped", false);
        AnimationPose halfway = clamped.samplePose(5);
        // Tick 5 is halfway into the ease_in segment ending at tick 10, so x = 0.5² = 0.25.
        assertEquals(0.25f, x(halfway), 1e-6f);
        // y, eased CONSTANT, stays 0 until tick 10 is reached.
        assertEquals(0.0f, halfway.node("a").value(AnimationProperty.Y, -1.0f));
        assertEquals(1.0f, clamped.samplePose(10).node("a").value(AnimationProperty.Y, -1.0f));
        // Past length 20, a non-looping clip clamps to its last keyframe, where x is 0. A looping
        // clip wraps tick 25 to 5, giving 0.25.
        assertEquals(0.0f, x(clamped.samplePose(25)), 1e-6f);
        assertEquals(0.25f, x(tracks("looped", true).samplePose(25)), 1e-6f);
    }

    @Test
    void easingCurvesMapProgress() {
        // Worked values: EASE_OUT gives 0.5·(2−0.5) = 0.75. EASE_IN_OUT gives 2·0.25² = 0.125
        // below half and 1−2·0.25² = 0.875 above.
        assertEquals(0.75f, Easing.EASE_OUT.apply(0.5f), 1e-6f);
        assertEquals(0.125f, Easing.EASE_IN_OUT.apply(0.25f), 1e-6f);
        assertEquals(0.875f, Easing.EASE_IN_OUT.apply(0.75f), 1e-6f);
        assertEquals(0.3f, Easing.LINEAR.apply(0.3f), 1e-6f);
    }

    @Test
    void runtimePlaysEachSubjectUntilItsClipEnds() {
        AnimationRuntime runtime = CraftAnimationApi.runtime();
        AnimationClip clip = tracks("runtime", false);
        AnimationSubjectKey key = AnimationSubjectKey.mob("overworld", UUID.randomUUID());
        runtime.play(key, clip);
        // At speed 2, tick(key, 2.5) moves the clip to tick 5, where x is 0.25.
        runtime.controller(key).setSpeed(2.0f);
        runtime.tick(key, 2.5f);
        assertEquals(0.25f, x(runtime.sample(key)), 1e-6f);
        // A key that was never played samples to an empty pose rather than failing.
        assertTrue(runtime.sample(AnimationSubjectKey.player("overworld", UUID.randomUUID())).isEmpty());

        // Advancing by 20 at speed 2 passes length 20. The non-looping controller then stops and
        // holds its tick at the length.
        runtime.tickAll(20.0f);
        assertFalse(runtime.controller(key).isPlaying());
        assertEquals(20.0f, runtime.controller(key).tick());

        runtime.play(key, clip);
        runtime.tick(key, 5.0f);
        // After stop, the sampled x is exactly 0, even though ticks were applied both before and
        // after stopping.
        runtime.stop(key);
        runtime.tick(key, 5.0f);
        assertEquals(0.0f, x(runtime.sample(key)));
        // remove drops the subject, so sampling it is empty again.
        runtime.remove(key);
        assertTrue(runtime.sample(key).isEmpty());
    }

    @Test
    void callerObjectTicksAndReadsItsPoseThroughCraftAnimatable() {
        // The local class plays the part of a caller's block entity. It supplies only its key and
        // the runtime's controller for that key, and the interface's default methods provide
        // ticking, target type and pose.
        class AnimatedBlockEntity implements CraftAnimatable {
            private final AnimationSubjectKey key = AnimationSubjectKey.blockEntity("overworld", 1, 64, 2);

            @Override
            public AnimationSubjectKey craftAnimationSubject() {
                return this.key;
            }

            @Override
            public AnimationController craftAnimationController() {
                return CraftAnimationApi.runtime().controller(this.key);
            }
        }
        AnimatedBlockEntity blockEntity = new AnimatedBlockEntity();
        CraftAnimationApi.runtime().play(blockEntity.craftAnimationSubject(), tracks("animatable", true));
        blockEntity.craftAnimationTick(5.0f);
        // BLOCK_ENTITY matches the key built by blockEntity(...), while TRACKS declares no target.
        assertEquals(AnimationTargetType.BLOCK_ENTITY, blockEntity.craftAnimationTargetType());
        // Ticking the looping clip by 5 reaches tick 5, so x is 0.25, as in the clamped case.
        assertEquals(0.25f, x(blockEntity.craftAnimationPose()), 1e-6f);
    }
}
