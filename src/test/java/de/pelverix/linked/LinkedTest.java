/*
 * Drives the mod through a scripted server that is loaded once for all tests with stderr captured.
 * Each test then joins its own players, links them by console command and checks chat messages,
 * health, drops and what a server tick copies from one partner to the other. All tests share that
 * server and its player list, so each test uses its own name prefix to keep its players apart.
 */
package de.pelverix.linked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LinkedTest {
    /**
     * Receives everything written to stderr during loading, which the first test searches for the
     * startup lines.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static MinecraftServer server;

    @BeforeAll
    static void load() throws Exception {
        // Saved here and put back after loading, so only the load's output is captured.
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        server = Main.load(Linked.class.getName(), "Tester");
        System.setErr(err);
    }

    /**
     * Joins nameA and nameB and links them as the console (source level 4), returning them in that
     * order.
     */
    private static ServerPlayer[] linked(String name) {
        ServerPlayer[] players = {server.join(name + "A"), server.join(name + "B")};
        server.run(null, "link " + name + "A " + name + "B");
        return players;
    }

    /**
     * Newest chat line; throws IndexOutOfBoundsException if the player has had no message.
     */
    private static String last(ServerPlayer player) { return player.messages.get(player.messages.size() - 1); }

    /**
     * Uses the player's own hurt method with the generic source, so posted hurt events see the
     * hit.
     */
    private static void hurt(ServerPlayer player, float amount) { player.m_6469_(player.m_269291_().m_269264_(), amount); }

    @Test
    void loadLogsServerStartAndClientUser() {
        assertTrue(log.toString().contains("HELLO from server starting"));
        assertTrue(log.toString().contains("MINECRAFT NAME >> Tester"));
    }

    @Test
    void linkTellsBothAndPartsEarlierPartner() {
        ServerPlayer[] p = linked("Link");
        assertEquals("You are now linked with: LinkB", last(p[0]));
        assertEquals("You are now linked with: LinkA", last(p[1]));
        server.join("LinkC");
        // Relinking LinkA to LinkC leaves LinkB without a partner.
        server.run(null, "link LinkA LinkC");
        server.run(p[1], "checklink");
        assertEquals("§cYou are not linked with anybody.", last(p[1]));
    }

    @Test
    void linkNeedsLevelTwoAndKnownPlayers() {
        ServerPlayer player = server.join("RefA");
        // A player source has level 0, so the dispatcher refuses the command as unknown.
        var refused = assertThrows(IllegalArgumentException.class, () -> server.run(player, "link RefA RefA"));
        assertEquals("Unknown or incomplete command", refused.getMessage());
        var unknown = assertThrows(IllegalArgumentException.class, () -> server.run(null, "link RefA Nobody"));
        assertEquals("No player was found", unknown.getMessage());
    }

    @Test
    void unlinkPartsBothOnce() {
        ServerPlayer[] p = linked("Un");
        server.run(null, "unlink UnA");
        assertEquals("You are no longer linked.", last(p[0]));
        assertEquals("You are no longer linked with: UnA", last(p[1]));
        // Both sides were already parted, so a second unlink only says there is no link.
        server.run(null, "unlink UnB");
        assertEquals("You are not linked with anybody.", last(p[1]));
    }

    @Test
    void checklinkNamesOnlineOrOfflinePartner() {
        ServerPlayer[] p = linked("Ch");
        server.run(p[1], "checklink");
        assertEquals("§aYou are linked with §eChA", last(p[1]));
        // Removing ChA from the player list makes the partner offline while the link remains.
        server.m_6846_().remove(p[0].m_20148_());
        server.run(p[1], "checklink");
        assertEquals("§eYou are linked with somebody, that is offline rigt now.", last(p[1]));
    }

    @Test
    void damageIsShared() {
        ServerPlayer[] p = linked("Dm");
        hurt(p[0], 4);
        // 4 damage on DmA leaves DmB at 20 - 4 = 16.
        assertEquals(16, p[1].m_21223_());
    }

    @Test
    void deathIsSharedAndOnlyOneDrops() {
        ServerPlayer[] p = linked("De");
        p[0].m_150109_().f_35974_.set(0, new ItemStack("diamond", 3));
        p[1].m_150109_().f_35974_.set(0, new ItemStack("stick", 2));
        // At 5 health a 10 hit kills DeA; DeB follows to 0, but only DeA's diamonds land in the
        // level, not DeB's stick.
        p[0].m_21153_(5);
        hurt(p[0], 10);
        assertEquals(0, p[1].m_21223_());
        assertEquals(List.of(new ItemStack("diamond", 3)), server.level.items);
    }

    @Test
    void healingIsShared() {
        ServerPlayer[] p = linked("He");
        hurt(p[0], 10);
        p[0].heal(4);
        // 20 - 10 = 10 after the hit, plus 4 healing gives 14 on HeB.
        assertEquals(14, p[1].m_21223_());
    }

    @Test
    void tickCopiesInventoryEffectsAndFood() {
        ServerPlayer[] p = linked("Ti");
        var inventory = p[0].m_150109_();
        inventory.f_35974_.set(0, new ItemStack("diamond", 3));
        inventory.f_35975_.set(1, new ItemStack("iron_chestplate", 1));
        inventory.f_35976_.set(0, new ItemStack("shield", 1));
        p[0].m_7292_(new MobEffectInstance("speed", 600));
        p[0].m_36324_().m_38705_(7);
        p[0].m_36324_().m_150378_(1.5f);
        server.tick();
        var copy = p[1].m_150109_();
        assertEquals(List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_), List.of(copy.f_35974_, copy.f_35975_, copy.f_35976_));
        assertEquals(List.of(new MobEffectInstance("speed", 600)), p[1].m_21220_());
        assertEquals(List.of(7f, 1.5f), List.of((float) p[1].m_36324_().m_38702_(), p[1].m_36324_().m_150380_()));
        // One health packet with TiB's health 20, the copied food 7 and the default saturation 5.
        assertEquals(List.of(new ClientboundSetHealthPacket(20, 7, 5)), p[1].f_8906_.sent);
    }

    @Test
    void armourWaitsForMainInventoryChange() {
        ServerPlayer[] p = linked("Ar");
        // Ticks once first, so the armour change below is the only change the next tick sees.
        server.tick();
        ItemStack boots = new ItemStack("iron_boots", 1);
        p[0].m_150109_().f_35975_.set(0, boots);
        server.tick();
        // Armour alone is not copied: ArB's boots slot stays empty.
        assertEquals(ItemStack.f_41583_, p[1].m_150109_().f_35975_.get(0));
        p[0].m_150109_().f_35974_.set(0, new ItemStack("stick", 1));
        server.tick();
        // Once the main inventory changes, the next tick copies the armour too.
        assertEquals(boots, p[1].m_150109_().f_35975_.get(0));
    }
}
