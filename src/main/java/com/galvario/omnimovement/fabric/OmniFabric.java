package com.galvario.omnimovement.fabric;

import com.galvario.omnimovement.Omni;
import com.galvario.omnimovement.OmniAutoStep;
import com.galvario.omnimovement.OmniConfig;
import com.galvario.omnimovement.OmniGamerules;
import com.galvario.omnimovement.OmniServer;
import com.galvario.omnimovement.net.OmniPayloads;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Fabric entrypoint: server config, gamerules and network sync. */
public final class OmniFabric implements ModInitializer {

    /**
     * Authoritative config. Populated from the config file on startup, replaced on every accepted client push.
     */
    public static volatile OmniConfig serverConfig = new OmniConfig();

    @Override
    public void onInitialize() {
        Omni.init();

        OmniGamerules.SPRINT = Registry.register(
                BuiltInRegistries.GAME_RULE,
                Omni.id("omnidirectional_sprint"),
                OmniGamerules.createBoolean());
        OmniGamerules.AUTO_STEP = Registry.register(
                BuiltInRegistries.GAME_RULE,
                Omni.id("auto_step_up"),
                OmniGamerules.createBoolean());

        // Server side: the auto-step decision is purely gamerule-driven, read from the player's live level.
        OmniAutoStep.setServerCheck(
                p -> p instanceof ServerPlayer sp && OmniGamerules.autoStepEnabled(sp.level()));

        ServerLifecycleEvents.SERVER_STARTING.register(server ->
                serverConfig = OmniConfig.load(configFile()));

        // On join: tell the new player's client immediately
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                sendSync(handler.player));

        // Poll the gamerules every tick and re-sync when either changes.
        ServerTickEvents.END_SERVER_TICK.register(server ->
                OmniGamerules.pollChange(server, OmniFabric::reSync));

        // Network Payloads
        PayloadTypeRegistry.playS2C().register(OmniPayloads.ConfigSync.TYPE, OmniPayloads.ConfigSync.CODEC);
        // The receiver registered below needs this C2S type registered first, because Fabric
        // rejects receivers for unknown payload types.
        PayloadTypeRegistry.playC2S().register(OmniPayloads.ConfigUpdate.TYPE, OmniPayloads.ConfigUpdate.CODEC);

        // Player config update and save
        ServerPlayNetworking.registerGlobalReceiver(OmniPayloads.ConfigUpdate.TYPE, (payload, context) -> {
            MinecraftServer server = context.server();
            ServerPlayer player = context.player();
            // A rejected push returns without any reply, and both the server config and the file
            // stay as they were.
            if (!OmniServer.canEditConfig(server, player)) return;

            // The clamped result replaces the whole reference, so the saved file and the broadcast
            // both carry the clamped values, never the raw client payload. Readers of the volatile
            // field see either the old config or the new one.
            serverConfig = payload.config().clamped();
            serverConfig.save(configFile());
            // Every player gets the new config, the sender included, so the sender's client is
            // corrected to the clamped values too.
            broadcast(server);
        });
    }

    /** Re-sync every player (no-op without a server). Called by the poll watcher. */
    private static void reSync(MinecraftServer server) {
        // With a null server nothing is sent.
        if (server != null) broadcast(server);
    }

    /** Send the current authoritative config + gate values to every connected player. */
    private static void broadcast(MinecraftServer server) {
        server.getPlayerList().getPlayers().forEach(OmniFabric::sendSync);
    }

    static void sendSync(ServerPlayer player) {
        // Gamerules are read from this player's own level, so players in different levels can
        // receive different gate values.
        ServerLevel level = player.level();
        boolean sprint = OmniGamerules.sprintEnabled(level);
        boolean autoStep = OmniGamerules.autoStepEnabled(level);
        // serverConfig is read once here, so a concurrent push cannot mix two configs in one
        // payload.
        ServerPlayNetworking.send(player, new OmniPayloads.ConfigSync(serverConfig, sprint, autoStep));
    }

    private static Path configFile() {
        // Load and save resolve the same path, so an accepted push is what the next start loads.
        return FabricLoader.getInstance().getConfigDir().resolve("omnimovement.json");
    }
}
