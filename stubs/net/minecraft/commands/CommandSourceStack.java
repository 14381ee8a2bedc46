// Stand-in for Minecraft's command source; the player is null for the console.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer server, ServerPlayer m_230896_, int level) {
    public boolean m_6761_(int required) { return level >= required; }
}
