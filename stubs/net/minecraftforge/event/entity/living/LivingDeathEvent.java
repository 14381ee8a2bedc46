// Stand-in for Forge's LivingDeathEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;

/**
 * Lacks Forge's damage source.
 */
public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(Player entity) { super(entity); }
}
