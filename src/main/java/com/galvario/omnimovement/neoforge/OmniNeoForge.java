package com.galvario.omnimovement.neoforge;

import com.galvario.omnimovement.Omni;
import com.galvario.omnimovement.OmniAutoStep;
import com.galvario.omnimovement.OmniConfig;
import com.galvario.omnimovement.OmniGamerules;
import com.galvario.omnimovement.OmniServer;
import com.galvario.omnimovement.client.OmniClientState;
import com.galvario.omnimovement.net.OmniPayloads;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge entry point (server + shared logic; the client entry is {@link OmniNeoForgeClientMod}, which
 * NeoForge only instantiates on the client). Owns the server-authoritative {@link OmniConfig}, persists it to
 * {@code config/omnimovement.json}, serves it on login, and applies client payloads after a permission check.
 */
@Mod("omnimovement")
public final class OmniNeoForge {

    /** Payload protocol version. */
    private static final String PROTO = "1";

    /** The live server-side config. Replaced on server start and by accepted client updates. */
    public static volatile OmniConfig serverConfig = new OmniConfig();

    /**
     * Registers mod-bus and game-bus listeners. Common logic runs here on both dists.
     */
    public OmniNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        Omni.init();

        // Auto-step applies server-side only to server players with the gamerule on.
        OmniAutoStep.setServerCheck(player -> player instanceof ServerPlayer sp && OmniGamerules.autoStepEnabled(sp.level()));

        modEventBus.addListener(OmniNeoForge::registerPayloads);
        // Each server start reloads the file, replacing the config left from any earlier server in
        // the same process.
        NeoForge.EVENT_BUS.addListener((ServerStartingEvent e) -> serverConfig = OmniConfig.load(configFile()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            // Only server players get a sync. The sync carries the config and both gamerule
            // values.
            if (e.getEntity() instanceof ServerPlayer sp)
                sendSync(sp);
        });
        // Poll gamerules each server tick; on change push the new values to everyone.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Pre e) -> OmniGamerules.pollChange(e.getServer(), OmniNeoForge::reSync));
    }

    /**
     * PROTO versions both channels. Because they are optional, a peer without the mod is not
     * refused.
     */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Optional channels: peers without the mod can still connect.
        final PayloadRegistrar registrar = event.registrar(PROTO).optional();

        // enqueueWork moves the apply onto the client main thread.
        registrar.playToClient(OmniPayloads.ConfigSync.TYPE, OmniPayloads.ConfigSync.CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        OmniClientState.apply(payload.config(), payload.sprintRule(), payload.autoStepRule())));

        registrar.playToServer(OmniPayloads.ConfigUpdate.TYPE, OmniPayloads.ConfigUpdate.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Updates from a non-server player, or from one without edit permission, are
                    // dropped without a reply.
                    if (!(context.player() instanceof ServerPlayer sp))
                        return;
                    MinecraftServer server = sp.level().getServer();
                    if (server == null || !OmniServer.canEditConfig(server, sp))
                        return;
                    // The config is clamped before it is stored. The saved file and every synced
                    // copy then hold the same in-range values. The resync also echoes the accepted
                    // values back to the sender.
                    serverConfig = payload.config().clamped();
                    serverConfig.save(configFile());
                    reSync(server);
                }));
    }

    /** Sync the current config plus live gamerules to one player. */
    static void sendSync(ServerPlayer player) {
        ServerLevel level = player.level();
        PacketDistributor.sendToPlayer(player,
                new OmniPayloads.ConfigSync(serverConfig, OmniGamerules.sprintEnabled(level), OmniGamerules.autoStepEnabled(level)));
    }

    /** Push the current config + live gamerules to every connected player. */
    static void reSync(MinecraftServer server) {
        // No server means nothing to do.
        if (server == null)
            return;
        for (ServerPlayer player : server.getPlayerList().getPlayers())
            sendSync(player);
    }

    /**
     * The server config lives in the NeoForge config directory as omnimovement.json.
     */
    static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("omnimovement.json");
    }
}
