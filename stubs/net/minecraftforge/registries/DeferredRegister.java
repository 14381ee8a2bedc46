// Stand-in for Forge's deferred register; the mod adds no entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    public static <T> DeferredRegister<T> create(String registry, String modId) { return new DeferredRegister<>(); }

    public void register(IEventBus modEventBus) {}
}
