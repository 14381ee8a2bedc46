// Stand-in for Minecraft's entity argument, as "one player".
package net.minecraft.commands.arguments;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /**
     * Plain names only; Minecraft also accepts selectors.
     */
    public static ServerPlayer m_91474_(Commands.Context context, String name) {
        return context.getSource().server().player(context.arguments().get(name));
    }
}
