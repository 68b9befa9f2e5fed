package com.galvario.omnimovement.neoforge;

import com.galvario.omnimovement.neoforge.client.OmniNeoForgeClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * The NeoForge entry point on the client (a dist="CLIENT" mod, so client-only classes are safe to load here).
 * It only delegates; the client setup is in {@link OmniNeoForgeClient}.
 */
@Mod(value = "omnimovement", dist = Dist.CLIENT)
public final class OmniNeoForgeClientMod {
    /**
     * NeoForge constructs this only on the client, alongside the common entry point. Client-only
     * setup is reached solely through this call.
     */
    public OmniNeoForgeClientMod(IEventBus modEventBus, ModContainer modContainer) {
        OmniNeoForgeClient.init(modEventBus, modContainer);
    }
}
