/*
 * Holds one shared animation library and one shared runtime behind static accessors, plus a flag
 * that bootstrap sets; the accessors return the same instances whether or not bootstrap has run.
 */
package com.jaldario.craftanimation;

import com.jaldario.craftanimation.runtime.AnimationLibrary;
import com.jaldario.craftanimation.runtime.AnimationRuntime;

public final class CraftAnimationApi {
    private static final AnimationLibrary LIBRARY = new AnimationLibrary();
    private static final AnimationRuntime RUNTIME = new AnimationRuntime();
    /**
     * Only ever set to true here; nothing resets it.
     */
    private static boolean bootstrapped;

    private CraftAnimationApi() {
    }

    public static void bootstrap() {
        bootstrapped = true;
    }

    public static boolean isBootstrapped() {
        return bootstrapped;
    }

    public static AnimationLibrary library() {
        return LIBRARY;
    }

    public static AnimationRuntime runtime() {
        return RUNTIME;
    }
}
