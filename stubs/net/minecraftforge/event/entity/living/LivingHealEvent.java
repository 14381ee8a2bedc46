// Stand-in for Forge's LivingHealEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;

public class LivingHealEvent extends LivingEvent {
    /**
     * No setAmount, unlike Forge's event.
     */
    private final float amount;

    public LivingHealEvent(Player entity, float amount) { super(entity); this.amount = amount; }

    public float getAmount() { return amount; }
}
