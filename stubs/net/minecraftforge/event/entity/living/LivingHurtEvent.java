// Stand-in for Forge's LivingHurtEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;

public class LivingHurtEvent extends LivingEvent {
    /**
     * No setAmount, unlike Forge's.
     */
    private final float amount;

    public LivingHurtEvent(Player entity, float amount) { super(entity); this.amount = amount; }

    public float getAmount() { return amount; }
}
