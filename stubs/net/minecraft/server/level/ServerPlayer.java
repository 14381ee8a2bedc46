// Stand-in for Minecraft's server-side player: its server and its connection.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final Connection f_8906_ = new Connection();

    public ServerPlayer(MinecraftServer server, String name) {
        super(name, server.level);
        f_8924_ = server;
    }

    public MinecraftServer m_20194_() { return f_8924_; }

    /** Keeps what is sent, as there is no client. */
    public static class Connection {
        public final List<Object> sent = new ArrayList<>();

        public void m_9829_(Object packet) { sent.add(packet); }
    }
}
