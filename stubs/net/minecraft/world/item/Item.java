// Stand-in for Minecraft's item type: the mod names the type only.
package net.minecraft.world.item;

public class Item {}
