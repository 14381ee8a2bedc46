// Stand-in for Forge's base of the living-entity events.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends Event {
    private final Player entity;

    public LivingEvent(Player entity) { this.entity = entity; }

    public Player getEntity() { return entity; }
}
