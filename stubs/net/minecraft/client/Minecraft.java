// Stand-in for Minecraft's client: only its user's name.
package net.minecraft.client;

public class Minecraft {
    private static Minecraft instance;
    private final User user;

    public Minecraft(String userName) {
        user = new User(userName);
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public User m_91094_() { return user; }

    public record User(String m_92546_) {}
}
