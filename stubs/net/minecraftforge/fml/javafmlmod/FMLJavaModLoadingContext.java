// Stand-in for Forge's mod loading context (Forge is not served by any registry): the mod calls none of its members.
package net.minecraftforge.fml.javafmlmod;

/**
 * Has no members, unlike Forge's class, which provides getModEventBus.
 */
public class FMLJavaModLoadingContext {
}
