// Stand-in for Minecraft's effect instance: a kind of effect and its ticks.
package net.minecraft.world.effect;

public record MobEffectInstance(String m_19544_, int duration) {
    public MobEffectInstance(MobEffectInstance other) { this(other.m_19544_, other.duration); }

    @Override
    public String toString() { return m_19544_; }
}
