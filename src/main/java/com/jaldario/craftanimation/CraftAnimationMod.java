/*
 * Forge mod entry point: on construction it marks the shared API as bootstrapped, loads one
 * builtin clip resource into the shared library using this class's loader, and logs the library's
 * clip count afterwards.
 */
package com.jaldario.craftanimation;

import com.jaldario.craftanimation.runtime.AnimationLibrary;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(CraftAnimationMod.MODID)
public final class CraftAnimationMod {
    public static final String MODID = "craftanimation";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CraftAnimationMod(FMLJavaModLoadingContext context) {
        CraftAnimationApi.bootstrap();
        AnimationLibrary library = CraftAnimationApi.library();
        library.loadBuiltin("assets/craftanimation/animations/example_idle.json", CraftAnimationMod.class.getClassLoader());
        LOGGER.info("Craft Animation initialized with {} builtin clip(s).", library.size());
    }
}
