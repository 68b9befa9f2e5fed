/*
 * Wires the mod into Forge: the constructor runs shared setup, hooks gamerule registration onto
 * the mod bus, and adds server-bus listeners that load the config at server start, sync it to each
 * player on login, and poll the two gamerules every tick. A two-message channel carries the server
 * config and the resolved gamerule values to clients, and carries in-game edits back. An edit
 * passes a permission check, is clamped, replaces the shared volatile serverConfig, is saved to
 * the config file, and is re-sent to every online player. Client setup runs only on the client
 * distribution.
 */
package com.galvario.omnimovement.forge;

import com.galvario.omnimovement.Omni;
import com.galvario.omnimovement.OmniAutoStep;
import com.galvario.omnimovement.OmniConfig;
import com.galvario.omnimovement.OmniGamerules;
import com.galvario.omnimovement.OmniServer;
import com.galvario.omnimovement.client.OmniClientState;
import com.galvario.omnimovement.forge.client.OmniForgeClient;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Forge mod entry. Registers the sync channel and gamerules. */
@Mod("omnimovement")
public final class OmniForge {
    /**
     * Both sides advertise this protocol string, and acceptMissingOr also lets a peer that lacks
     * the channel entirely connect, so a vanilla client or server is not refused.
     */
    private static final String PROTO = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(Omni.id("main"))
            .networkProtocolVersion(() -> PROTO)
            .clientAcceptedVersions(NetworkRegistry.acceptMissingOr(PROTO))
            .serverAcceptedVersions(NetworkRegistry.acceptMissingOr(PROTO))
            .simpleChannel();

    /** Authoritative server config, loaded on server start and replaced by in-game edits. */
    public static volatile OmniConfig serverConfig = new OmniConfig();

    static {
        // Discriminators 0 and 1 tag the two messages on the wire, so both ends must register them
        // with the same ids. consumerMainThread runs each handler on the game thread, where it may
        // touch game state.
        CHANNEL.messageBuilder(ConfigSyncMsg.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ConfigSyncMsg::encode).decoder(ConfigSyncMsg::decode)
                .consumerMainThread(ConfigSyncMsg::handle).add();
        CHANNEL.messageBuilder(ConfigUpdateMsg.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ConfigUpdateMsg::encode).decoder(ConfigUpdateMsg::decode)
                .consumerMainThread(ConfigUpdateMsg::handle).add();
    }

    public OmniForge() {
        Omni.init();

        // The gamerules are registered on the mod event bus, while the lifecycle, login and tick
        // listeners below go on the game event bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(OmniForge::registerGamerules);

        // Auto-step on the server only applies when the autoStepUp gamerule allows it.
        OmniAutoStep.setServerCheck(player -> player instanceof ServerPlayer sp
                && OmniGamerules.autoStepEnabled(sp.level()));

        // Load the on-disk server config and push it to clients on login.
        MinecraftForge.EVENT_BUS.addListener((ServerStartingEvent e) ->
                serverConfig = OmniConfig.load(configFile()));
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            // Only server-side players get a sync; the same event can carry a client-side player
            // entity.
            if (e.getEntity() instanceof ServerPlayer sp) sendSync(sp);
        });
        // The rules have no change callback, so they are polled once per server tick; a change
        // re-sends the sync to every online player.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            // Tick events fire in both START and END phases, so filtering on END polls exactly
            // once per server tick.
            if (e.phase == TickEvent.Phase.END) OmniGamerules.pollChange(e.getServer(), OmniForge::reSync);
        });

        if (FMLEnvironment.dist == Dist.CLIENT) {
            OmniForgeClient.init();
        }
    }

    private static void registerGamerules(FMLCommonSetupEvent event) {
        // enqueueWork defers the registry writes to the main thread after the parallel setup stage
        // instead of running them on a setup worker.
        event.enqueueWork(() -> {
            OmniGamerules.SPRINT = Registry.register(BuiltInRegistries.GAME_RULE,
                    Omni.id("omnidirectional_sprint"), OmniGamerules.createBoolean());
            OmniGamerules.AUTO_STEP = Registry.register(BuiltInRegistries.GAME_RULE,
                    Omni.id("auto_step_up"), OmniGamerules.createBoolean());
        });
    }

    /**
     * The gamerules are read from the player's own level, so the booleans sent reflect that
     * level's rule values. A player without a server gets nothing.
     */
    static void sendSync(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        ServerLevel level = player.level();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ConfigSyncMsg(serverConfig, OmniGamerules.sprintEnabled(level),
                        OmniGamerules.autoStepEnabled(level)));
    }

    static void reSync(MinecraftServer server) {
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            sendSync(p);
        }
    }

    static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("omnimovement.json");
    }

    /** Server → client: authoritative OmniConfig + resolved gamerule booleans. */
    public record ConfigSyncMsg(OmniConfig config, boolean sprintRule, boolean autoStepRule) {
        /**
         * decode reads fields in this exact order (config, sprint, auto-step), so any change here
         * must be mirrored there or the buffer is misread.
         */
        static void encode(ConfigSyncMsg m, FriendlyByteBuf buf) {
            m.config.writeTo(buf);
            buf.writeBoolean(m.sprintRule);
            buf.writeBoolean(m.autoStepRule);
        }

        static ConfigSyncMsg decode(FriendlyByteBuf buf) {
            return new ConfigSyncMsg(OmniConfig.readFrom(buf), buf.readBoolean(), buf.readBoolean());
        }

        static void handle(ConfigSyncMsg m, Supplier<NetworkEvent.Context> ctx) {
            // Runs on the client's main thread because of consumerMainThread.
            OmniClientState.apply(m.config, m.sprintRule, m.autoStepRule);
        }
    }

    /** Client → server: in-game config edit (authority-gated, then re-synced). */
    public record ConfigUpdateMsg(OmniConfig config) {
        static void encode(ConfigUpdateMsg m, FriendlyByteBuf buf) {
            m.config.writeTo(buf);
        }

        static ConfigUpdateMsg decode(FriendlyByteBuf buf) {
            return new ConfigUpdateMsg(OmniConfig.readFrom(buf));
        }

        static void handle(ConfigUpdateMsg m, Supplier<NetworkEvent.Context> ctx) {
            // getSender is null when the message did not come from a connected server player, so
            // such messages are dropped.
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            MinecraftServer server = sender.getServer();
            if (server == null || !OmniServer.canEditConfig(server, sender)) return;
            // Clamping keeps the client's values in range before they become authoritative; the
            // volatile field lets other threads see the new object at once, and reSync then sends
            // it to every player, the sender included.
            serverConfig = m.config.clamped();
            serverConfig.save(configFile());
            reSync(server);
        }
    }
}
