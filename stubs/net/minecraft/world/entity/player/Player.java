// Stand-in for Minecraft's player and living entity.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class Player {
    public final Menu f_36095_ = new Menu();
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final UUID uuid;
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health = 20, hurtThisTick;
    private boolean dead;

    public Player(String name, Level level) {
        this.name = name;
        this.level = level;
        uuid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public UUID m_20148_() { return uuid; }

    public Component m_7755_() { return Component.m_237113_(name); }

    public void m_213846_(Component message) {
        messages.add(message.getString());
        System.out.println("[" + name + "] " + message.getString());
    }

    public Level m_9236_() { return level; }

    public DamageSources m_269291_() { return new DamageSources(); }

    public float m_21223_() { return health; }

    /**
     * Fixed at 20 here; Minecraft reads the max-health attribute.
     */
    public float m_21233_() { return 20; }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    public List<MobEffectInstance> m_21220_() { return effects; }

    public void m_21195_(String kind) { effects.removeIf(effect -> effect.m_19544_().equals(kind)); }

    public void m_7292_(MobEffectInstance effect) {
        // Replaces any same-kind effect outright; Minecraft merges it with the existing one.
        m_21195_(effect.m_19544_());
        effects.add(effect);
    }

    public Inventory m_150109_() { return inventory; }

    public FoodData m_36324_() { return foodData; }

    /** A hit counts only for what it exceeds this tick's biggest one. */
    public boolean m_6469_(String source, float amount) {
        // The hurt window lasts only until the next tick() here; Minecraft keeps a damaged entity
        // invulnerable to smaller hits for about ten ticks.
        if (health <= 0 || amount <= hurtThisTick) return false;
        float counted = amount - hurtThisTick;
        hurtThisTick = amount;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, counted))) return false;
        m_21153_(health - counted);
        if (health <= 0) die();
        return true;
    }

    private void die() {
        if (dead) return;
        dead = true;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) {
            dead = false;
            return;
        }
        List<ItemStack> drops = carried();
        lists().forEach(list -> Collections.fill(list, ItemStack.f_41583_));
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this))) {
            level.items.addAll(drops);
            System.out.println(name + " dropped " + drops);
        }
    }

    public void heal(float amount) {
        // Unlike Minecraft, which skips healing at 0 health, this also heals a dead player.
        if (!MinecraftForge.EVENT_BUS.post(new LivingHealEvent(this, amount))) m_21153_(health + amount);
    }

    /** The player's own tick, which ends the "hurt in this tick" window. */
    public void tick() { hurtThisTick = 0; }

    private List<NonNullList<ItemStack>> lists() { return List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_); }

    private List<ItemStack> carried() { return lists().stream().flatMap(List::stream).filter(stack -> stack.count() > 0).toList(); }

    @Override
    public String toString() {
        return name + ": health " + health + ", food " + foodData.food + ", saturation " + foodData.saturation + ", exhaustion "
                + foodData.exhaustion + ", " + (dead ? "dead" : "alive") + ", effects " + effects + ", inventory " + carried();
    }

    public static class Level {
        public final boolean f_46443_ = false;
        public final List<ItemStack> items = new ArrayList<>();
    }

    public static class DamageSources {
        public String m_269264_() { return "generic"; }

        public String m_269425_() { return "magic"; }
    }

    public static class Inventory {
        public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
        public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
        public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    }

    public static class FoodData {
        private int food = 20;
        private float saturation = 5;
        private float exhaustion;

        public int m_38702_() { return food; }

        public void m_38705_(int food) { this.food = food; }

        public float m_38722_() { return saturation; }

        public void m_38717_(float saturation) { this.saturation = saturation; }

        public float m_150380_() { return exhaustion; }

        public void m_150378_(float exhaustion) { this.exhaustion = exhaustion; }
    }

    /** The open container; there is no client to update. */
    public static class Menu {
        /**
         * Empty here; Minecraft's sends changed slots to the client.
         */
        public void m_38946_() {}
    }
}
