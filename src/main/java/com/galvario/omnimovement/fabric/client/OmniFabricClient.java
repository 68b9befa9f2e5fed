package com.galvario.omnimovement.fabric.client;

import com.galvario.omnimovement.client.OmniClient;
import com.galvario.omnimovement.client.OmniClientConfig;
import com.galvario.omnimovement.client.OmniClientHooks;
import com.galvario.omnimovement.client.OmniClientState;
import com.galvario.omnimovement.net.OmniPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/** Fabric client entrypoint: client config and server sync. */
@Environment(EnvType.CLIENT)
public final class OmniFabricClient implements ClientModInitializer {

    /**
     * The server-sync receiver overwrites client state on every sync, and disconnect resets it.
     * This keeps one server's config and gamerules from carrying over to the next connection.
     */
    @Override
    public void onInitializeClient() {
        OmniClient.init();

        // Load the client's own config file.
        OmniClientConfig.load(FabricLoader.getInstance().getConfigDir());

        // Whether connected to a server that has this mod installed.
        OmniClientHooks.setServerHasMod(() ->
                Minecraft.getInstance().player != null
                        && ClientPlayNetworking.canSend(OmniPayloads.ConfigUpdate.TYPE));

        // Send config changes to the server only when it accepts them.
        OmniClientHooks.setMultiplierSender(cfg -> {
            // The check is repeated at send time because the connection can change after the panel
            // opens. Against a server without the mod, the push is dropped silently.
            if (ClientPlayNetworking.canSend(OmniPayloads.ConfigUpdate.TYPE))
                ClientPlayNetworking.send(new OmniPayloads.ConfigUpdate(cfg));
        });

        // Config sync
        ClientPlayNetworking.registerGlobalReceiver(OmniPayloads.ConfigSync.TYPE, (payload, context) ->
                OmniClientState.apply(payload.config(), payload.sprintRule(), payload.autoStepRule()));

        // Recompute the gates each tick from the player's sprinting state
        ClientTickEvents.END_CLIENT_TICK.register(mc ->
                OmniClientState.recomputeGates(mc.player != null && mc.player.isSprinting()));

        // Reset the client state on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> OmniClientState.reset());
    }
}
