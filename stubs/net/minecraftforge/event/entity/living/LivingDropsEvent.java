// Stand-in for Forge's LivingDropsEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;

/**
 * Lacks Forge's drops list.
 */
public class LivingDropsEvent extends LivingEvent {
    public LivingDropsEvent(Player entity) { super(entity); }
}
