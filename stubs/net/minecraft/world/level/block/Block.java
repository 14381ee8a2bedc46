// Stand-in for Minecraft's block type: the mod names the type only.
package net.minecraft.world.level.block;

public class Block {}
