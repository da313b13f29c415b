/*
 * Keeps loaded animation clips in a map keyed by clip id, in registration order. Clips come from
 * readers, UTF-8 streams, or classpath resources, all funnelled through the JSON loader and
 * register.
 */
package com.jaldario.craftanimation.runtime;

import com.jaldario.craftanimation.CraftAnimationMod;
import com.jaldario.craftanimation.api.AnimationClip;
import com.jaldario.craftanimation.resource.AnimationClipLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class AnimationLibrary {
    private final AnimationClipLoader loader = new AnimationClipLoader();
    /**
     * Holds one clip per id, and the shared loader is used by every load call.
     */
    private final Map<String, AnimationClip> clips = new LinkedHashMap<>();

    public AnimationClip register(AnimationClip clip) {
        // Registering an id that already exists silently replaces the earlier clip.
        clips.put(clip.id(), clip);
        return clip;
    }

    public Optional<AnimationClip> find(String id) {
        return Optional.ofNullable(clips.get(id));
    }

    public AnimationClip require(String id) {
        return find(id).orElseThrow(() -> new IllegalArgumentException("Unknown animation clip: " + id));
    }

    public AnimationClip load(String sourceName, Reader reader) {
        return register(loader.load(sourceName, reader));
    }

    public AnimationClip load(String sourceName, InputStream stream) throws IOException {
        // Closing the reader also closes the supplied stream.
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return load(sourceName, reader);
        }
    }

    /**
     * Only a missing resource and IOException are logged and swallowed. Runtime exceptions from
     * JSON parsing reach the caller.
     */
    public void loadBuiltin(String classpathLocation, ClassLoader classLoader) {
        try (InputStream stream = classLoader.getResourceAsStream(classpathLocation)) {
            if (stream == null) {
                CraftAnimationMod.LOGGER.warn("Missing builtin animation resource: {}", classpathLocation);
                return;
            }
            load(classpathLocation, stream);
        } catch (IOException exception) {
            CraftAnimationMod.LOGGER.error("Failed to load builtin animation resource {}", classpathLocation, exception);
        }
    }

    public int size() {
        return clips.size();
    }
}
