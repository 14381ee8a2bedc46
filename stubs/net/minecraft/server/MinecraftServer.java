// Stand-in for Minecraft's server: its players, level, commands and tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public class MinecraftServer {
    public final Player.Level level = new Player.Level();
    private final Commands.Dispatcher dispatcher = new Commands.Dispatcher();
    private final PlayerList players = new PlayerList();

    public PlayerList m_6846_() { return players; }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(this, name);
        players.put(player.m_20148_(), player);
        return player;
    }

    public ServerPlayer player(String name) {
        for (ServerPlayer player : players.values()) {
            if (player.m_7755_().getString().equals(name)) return player;
        }
        throw new IllegalArgumentException("No player was found");
    }

    /** Runs a command (no "/") as the player, or as the console when player is null. */
    public int run(ServerPlayer player, String command) {
        // Players always get permission level 0 here, whereas Minecraft grants their operator
        // level; the console gets 4 in both.
        return dispatcher.execute(command, new CommandSourceStack(this, player, player == null ? 4 : 0));
    }

    public void tick() {
        for (ServerPlayer player : players.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    public static class PlayerList extends LinkedHashMap<UUID, ServerPlayer> {
        public ServerPlayer m_11259_(UUID id) { return get(id); }
    }
}
