// Stand-in for Minecraft's creative-mode tab: the mod names the type only.
package net.minecraft.world.item;

public class CreativeModeTab {}
