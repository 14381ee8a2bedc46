// Stand-in for Forge's loader and the server console.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    /**
     * Unlike Minecraft's server entry point, which starts a dedicated server, this reads scripted
     * steps such as join, tick, hurt or slash commands from standard input.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = load(args[0], args.length > 1 ? args[1] : "Dev");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            String step = words[0];
            try {
                if (step.isEmpty()) continue;
                if (step.startsWith("/")) server.run(null, line.trim().substring(1));
                else if (step.equals("join")) server.join(words[1]);
                else if (step.equals("tick")) server.tick();
                else if (words.length > 1 && words[1].startsWith("/")) server.run(server.player(step), line.trim().substring(step.length()).trim().substring(1));
                else {
                    ServerPlayer player = server.player(words[1]);
                    switch (step) {
                        case "leave" -> server.m_6846_().remove(player.m_20148_());
                        case "hurt" -> player.m_6469_(player.m_269291_().m_269264_(), Float.parseFloat(words[2]));
                        case "heal" -> player.heal(Float.parseFloat(words[2]));
                        case "give" -> {
                            var main = player.m_150109_().f_35974_;
                            main.set(main.indexOf(ItemStack.f_41583_), new ItemStack(words[2], Integer.parseInt(words[3])));
                        }
                        case "effect" -> player.m_7292_(new MobEffectInstance(words[2], 600));
                        case "food" -> player.m_36324_().m_38705_(Integer.parseInt(words[2]));
                        case "show" -> System.out.println(player);
                        default -> System.out.println("Unknown step: " + step);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public static MinecraftServer load(String modClass, String userName) throws ReflectiveOperationException {
        new Minecraft(userName);
        Class<?> mod = Class.forName(modClass);
        mod.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> nested : mod.getClasses()) {
            var subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) modBus.register(nested);
        }
        modBus.post(new FMLCommonSetupEvent());
        // Client setup is posted here even though a server is starting; Forge fires it only on the
        // physical client.
        modBus.post(new FMLClientSetupEvent());
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }
}
