// Stand-in for Forge's part at start (Forge is not served by any registry): constructs the @Mod class
// named by the first argument with a FMLJavaModLoadingContext, as Forge does.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.fml.common.Mod;

public final class ModLauncher {
    public static void main(String[] args) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(args[0]);
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(args[0] + " is not a @Mod class");
        }
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
    }
}
