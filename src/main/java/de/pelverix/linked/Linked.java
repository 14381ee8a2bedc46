/*
 * Links pairs of players by UUID through the admin commands /link and /unlink, and lets any player
 * see their own link with /checklink. The Forge event handlers then pass one partner's damage,
 * healing and death to the other. Each server tick, the handlers also copy one partner's
 * inventory, effects and food values to the other. The symmetric linkedPlayers map is the state
 * that every handler reads. forcedDeaths carries a mark from the death handler to the drops
 * handler, and the lastInventories and lastEffects snapshots let the tick handler copy inventory
 * and effects only when they change. The constructor must register this instance on
 * MinecraftForge.EVENT_BUS for any @SubscribeEvent instance method to run.
 */
package de.pelverix.linked;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod(Linked.MOD_ID)
public class Linked {
    public static final String MOD_ID = "linked";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * No entries are added to these deferred registers in this class; the constructor only
     * attaches them to the mod event bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * Partner map keyed by player UUID, held only in this instance's memory; a link A–B is stored
     * as both A→B and B→A, and offline partners keep their entries.
     */
    private final Map<UUID, UUID> linkedPlayers = new HashMap<>();
    /**
     * Marks partners killed by onPlayerDeath so that onPlayerDrops cancels their drops once;
     * static, so every instance shares it.
     */
    private static final Set<UUID> forcedDeaths = new HashSet<>();
    private final Map<UUID, Integer> lastHunger = new HashMap<>();
    private final Map<UUID, Float> lastSaturation = new HashMap<>();

    public Linked() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        MinecraftForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::addCreative);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();

        // /link <spieler1> <spieler2> – Admin-Befehl
        dispatcher.register(
                Commands.m_82127_("link")
                        .requires(source -> source.m_6761_(2)) // Nur Admins (OP-Level 2)
                        .then(Commands.m_82129_("spieler1", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("spieler2", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            // Both arguments name a single player each; the same
                                            // player may be given twice, which stores a self-entry
                                            // that the handlers below skip through their linked !=
                                            // player checks.
                                            ServerPlayer player1 = EntityArgument.m_91474_(context, "spieler1");
                                            ServerPlayer player2 = EntityArgument.m_91474_(context, "spieler2");

                                            var uuid1 = player1.m_20148_();
                                            var uuid2 = player2.m_20148_();

                                            // Both entries are written so that the map stays
                                            // symmetric. An earlier partner of either player is
                                            // parted first.
                                            linkedPlayers.remove(linkedPlayers.remove(uuid1));
                                            linkedPlayers.remove(linkedPlayers.remove(uuid2));
                                            // Example: with A↔B stored, /link A C removes A→B and
                                            // then B→A, finds no entry for C, and then writes A→C
                                            // and C→A, so B is left unlinked.
                                            linkedPlayers.put(uuid1, uuid2);
                                            linkedPlayers.put(uuid2, uuid1);

                                            player1.m_213846_(Component.m_237113_("You are now linked with: " + player2.m_7755_().getString()));
                                            player2.m_213846_(Component.m_237113_("You are now linked with: " + player1.m_7755_().getString()));

                                            return 1;
                                        })
                                )
                        )
        );

        // /unlink <spieler> – Admin-Befehl
        dispatcher.register(
                Commands.m_82127_("unlink")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("spieler", EntityArgument.m_91466_())
                                .executes(context -> {
                                    ServerPlayer player = EntityArgument.m_91474_(context, "spieler");
                                    var uuid = player.m_20148_();

                                    // Removing the target's entry returns its partner, and that
                                    // partner's reverse entry is then removed, so neither
                                    // direction survives; if the partner lookup returns null, only
                                    // the target gets a message.
                                    var partner = linkedPlayers.remove(uuid);
                                    if (partner != null) {
                                        linkedPlayers.remove(partner);

                                        ServerPlayer partnerPlayer = player.m_20194_().m_6846_().m_11259_(partner);
                                        if (partnerPlayer != null) {
                                            partnerPlayer.m_213846_(Component.m_237113_("You are no longer linked with: " + player.m_7755_().getString()));
                                        }

                                        player.m_213846_(Component.m_237113_("You are no longer linked."));
                                    } else {
                                        player.m_213846_(Component.m_237113_("You are not linked with anybody."));
                                    }

                                    return 1;
                                })
                        )
        );

        // /checklink – jeder darf seinen eigenen Link prüfen
        dispatcher.register(
                Commands.m_82127_("checklink")
                        .requires(source -> source.m_6761_(0)) // Jeder darf
                        .executes(context -> {
                            // A null source player ends the command with result 0 and sends no
                            // message.
                            ServerPlayer player = context.getSource().m_230896_();
                            if (player == null) return 0;
                            var uuid = player.m_20148_();

                            // Because offline partners keep their entries, a null partner lookup
                            // still counts as linked and gets the offline message.
                            if (linkedPlayers.containsKey(uuid)) {
                                var partner = linkedPlayers.get(uuid);
                                var partnerPlayer = player.m_20194_().m_6846_().m_11259_(partner);
                                if (partnerPlayer != null) {
                                    player.m_213846_(Component.m_237113_("§aYou are linked with §e" + partnerPlayer.m_7755_().getString()));
                                } else {
                                    player.m_213846_(Component.m_237113_("§eYou are linked with somebody, that is offline rigt now."));
                                }
                            } else {
                                player.m_213846_(Component.m_237113_("§cYou are not linked with anybody."));
                            }

                            return 1;
                        })
        );
    }

    /**
     * Compares slot by slot: lists of different size differ, otherwise each index pair goes
     * through ItemStack.m_41728_ and the first mismatch returns false.
     */
    private boolean itemListsEqual(NonNullList<ItemStack> list1, NonNullList<ItemStack> list2) {
        if (list1.size() != list2.size()) return false;
        for (int i = 0; i < list1.size(); i++) {
            if (!ItemStack.m_41728_(list1.get(i), list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    // Inventareinträge klonen (jeder ItemStack wird kopiert)
    private void cloneInventory(Player source, Player target) {
        for (int i = 0; i < source.m_150109_().f_35974_.size(); i++) {
            target.m_150109_().f_35974_.set(i, source.m_150109_().f_35974_.get(i).m_41777_());
        }
        // Rüstung und Offhand ebenfalls synchronisieren
        for (int i = 0; i < source.m_150109_().f_35975_.size(); i++) {
            target.m_150109_().f_35975_.set(i, source.m_150109_().f_35975_.get(i).m_41777_());
        }
        for (int i = 0; i < source.m_150109_().f_35976_.size(); i++) {
            target.m_150109_().f_35976_.set(i, source.m_150109_().f_35976_.get(i).m_41777_());
        }
        // Inventar-Update an Spieler senden
        if (target instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_36095_.m_38946_();
        }
    }

    /**
     * Builds a separate list of the same size, first filled with ItemStack.f_41583_ and then with
     * an m_41777_ copy of each slot; onPlayerTick stores it as the snapshot for later comparisons.
     */
    private NonNullList<ItemStack> copyInventory(NonNullList<ItemStack> original) {
        NonNullList<ItemStack> copy = NonNullList.m_122780_(original.size(), ItemStack.f_41583_);
        for (int i = 0; i < original.size(); i++) {
            copy.set(i, original.get(i).m_41777_());
        }
        return copy;
    }

    // Vergleicht nur die Effektarten, nicht Dauer oder Stärke
    private boolean effectsEqual(List<MobEffectInstance> e1, List<MobEffectInstance> e2) {
        if (e1.size() != e2.size()) return false;
        for (MobEffectInstance a : e1) {
            boolean found = false;
            for (MobEffectInstance b : e2) {
                if (a.m_19544_().equals(b.m_19544_())) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    @SubscribeEvent
    public void onPlayerDamage(LivingHurtEvent event) {
        // Passes this hurt event's amount to the partner through m_6469_ with the source from
        // m_269264_; the handler does nothing when the partner is not found or is the same player.
        if (event.getEntity() instanceof ServerPlayer player) {
            var linkedUUID = linkedPlayers.get(player.m_20148_());
            if (linkedUUID != null) {
                ServerPlayer linked = player.m_20194_().m_6846_().m_11259_(linkedUUID);
                if (linked != null && linked != player) {
                    linked.m_6469_(linked.m_269291_().m_269264_(), event.getAmount());
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.m_20148_();

        // A player with no partner entry returns here, and this is the case for the partner's own
        // death event, because both entries are removed before the partner is killed.
        UUID partnerId = linkedPlayers.get(uuid);
        if (partnerId == null) return;

        ServerPlayer partner = player.m_20194_().m_6846_().m_11259_(partnerId);
        if (partner != null && partner != player) {
            // Verhindere Endlosschleifen durch vorübergehendes Entfernen
            linkedPlayers.remove(uuid);
            linkedPlayers.remove(partnerId);

            // Partner sterben lassen, seine Drops werden in onPlayerDrops unterdrückt
            forcedDeaths.add(partner.m_20148_());
            // The partner's UUID is added to forcedDeaths before this call so that onPlayerDrops
            // can find it when the partner's drops are handled; Float.MAX_VALUE is the amount
            // passed.
            partner.m_6469_(partner.m_269291_().m_269425_(), Float.MAX_VALUE);

            // Verbindung wiederherstellen
            linkedPlayers.put(uuid, partnerId);
            // The link is rewritten in both directions after the partner's death, so it survives
            // both deaths.
            linkedPlayers.put(partnerId, uuid);
        }
    }

    @SubscribeEvent
    public void onPlayerDrops(LivingDropsEvent event) {
        // remove returns true only for a UUID marked by onPlayerDeath, so that player's drop event
        // is cancelled once and the mark is cleared; every other player's drops are explicitly not
        // cancelled.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.m_20148_();

        if (forcedDeaths.remove(uuid)) {
            event.setCanceled(true);
        } else {
            event.setCanceled(false);
        }
    }

    @SubscribeEvent
    public void onPlayerHeal(LivingHealEvent event) {
        // The partner's new value is Math.min(m_21223_ + amount, m_21233_); for example 15 + 8
        // against a cap of 20 gives 20, set through m_21153_.
        if (event.getEntity() instanceof ServerPlayer player) {
            var uuid = player.m_20148_();
            var linkedUUID = linkedPlayers.get(uuid);

            if (linkedUUID != null) {
                ServerPlayer linked = player.m_20194_().m_6846_().m_11259_(linkedUUID);
                if (linked != null && linked != player) {
                    linked.m_21153_(Math.min(linked.m_21223_() + event.getAmount(), linked.m_21233_()));
                }
            }
        }
    }

    /**
     * Snapshots from the last tick that triggered a sync; a missing entry counts as changed. Only
     * f_35974_ is snapshotted, so a change limited to armor or offhand does not trigger
     * cloneInventory.
     */
    private final Map<UUID, NonNullList<ItemStack>> lastInventories = new HashMap<>();
    private final Map<UUID, List<MobEffectInstance>> lastEffects = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and only when the level's f_46443_ flag is false. Both
        // partners tick, so each one's tick copies its own state onto the other.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        if (event.player instanceof ServerPlayer player) {
            UUID playerId = player.m_20148_();
            UUID linkedId = linkedPlayers.get(playerId);
            if (linkedId == null) return;

            ServerPlayer linked = player.f_8924_.m_6846_().m_11259_(linkedId);
            // The method stops when the partner is not found or is the player itself, so snapshots
            // are neither read nor written in those cases.
            if (linked == null || linked == player) return;

            // Inventar prüfen
            NonNullList<ItemStack> currentInv = player.m_150109_().f_35974_;
            NonNullList<ItemStack> lastInv = lastInventories.get(playerId);
            boolean invChanged = lastInv == null || !itemListsEqual(currentInv, lastInv);

            // Effekte prüfen
            List<MobEffectInstance> currentEffects = new ArrayList<>(player.m_21220_());
            List<MobEffectInstance> lastEffects = this.lastEffects.get(playerId);
            boolean effectsChanged = lastEffects == null || !effectsEqual(currentEffects, lastEffects);

            if (invChanged) {
                cloneInventory(player, linked);
                lastInventories.put(playerId, copyInventory(currentInv));
            }

            if (effectsChanged) {
                // Alte Effekte vom linked entfernen
                for (MobEffectInstance effect : new ArrayList<>(linked.m_21220_())) {
                    linked.m_21195_(effect.m_19544_());
                }
                // Neue Effekte anwenden
                for (MobEffectInstance effect : currentEffects) {
                    linked.m_7292_(new MobEffectInstance(effect));
                }
                this.lastEffects.put(playerId, currentEffects);
            }

            // Hunger / Saturation / Exhaustion sofort synchronisieren
            int hunger = player.m_36324_().m_38702_();
            float saturation = player.m_36324_().m_38722_();
            float exhaustion = player.m_36324_().m_150380_();

            linked.m_36324_().m_38705_(hunger);
            linked.m_36324_().m_38717_(saturation);
            linked.m_36324_().m_150378_(exhaustion);

            // Client informieren
            linked.f_8906_.m_9829_(new ClientboundSetHealthPacket(linked.m_21223_(), hunger, saturation));
        }
    }

    /**
     * Added to the mod bus in the constructor; it has no body.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    /**
     * Added to the mod bus in the constructor; it adds nothing to any creative tab.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Runs through the Forge bus registration in the constructor and only writes a fixed log
        // line.
        LOGGER.info("HELLO from server starting");
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Registered only for Dist.CLIENT on the mod bus by the enclosing annotation; it logs a
         * fixed line and then a value read through Minecraft.m_91087_().
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("HELLO FROM CLIENT SETUP");
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }
    }
}
