/*
 * Sets up the client side: it loads the client config and gives OmniClientHooks a way to detect
 * the mod on the server and to send config updates. It also recomputes OmniClientState's gates
 * each client tick from the player's sprint state, resets that state on logout, and offers a
 * config screen when cloth_config is loaded. The detection hook and the sender share serverHasMod,
 * so updates go only to servers that have the channel.
 */
package com.galvario.omnimovement.neoforge.client;

import com.galvario.omnimovement.client.OmniClient;
import com.galvario.omnimovement.client.OmniClientConfig;
import com.galvario.omnimovement.client.OmniClientHooks;
import com.galvario.omnimovement.client.OmniClientState;
import com.galvario.omnimovement.client.OmniConfigScreen;
import com.galvario.omnimovement.net.OmniPayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * NeoForge client entry: wires the payload sender/server-detect into {@link OmniClientHooks}, re-derives the
 * movement gates each client tick, and registers the cloth-config screen.
 */
@OnlyIn(Dist.CLIENT)
public final class OmniNeoForgeClient {
    private OmniNeoForgeClient() {
    }

    public static void init(IEventBus modEventBus, ModContainer modContainer) {
        OmniClient.init();
        OmniClientConfig.load(FMLPaths.CONFIGDIR.get());
        OmniClientHooks.setServerHasMod(OmniNeoForgeClient::serverHasMod);
        // The sender checks serverHasMod first, so an update meant for a server without the mod is
        // dropped rather than sent.
        OmniClientHooks.setMultiplierSender(cfg -> {
            if (serverHasMod())
                sendToServer(new OmniPayloads.ConfigUpdate(cfg));
        });

        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre e) -> {
            final LocalPlayer player = Minecraft.getInstance().player;
            // With no player present, the gates are recomputed as not sprinting.
            OmniClientState.recomputeGates(player != null && player.isSprinting());
        });
        // Resetting on logout keeps this connection's state from carrying into the next one.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> OmniClientState.reset());

        if (ModList.get().isLoaded("cloth_config")) {
            modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                    (container, parent) -> OmniConfigScreen.create(parent));
        }
    }

    /** True if the current connection negotiated our ConfigUpdate channel (i.e. the server has the mod). */
    private static boolean serverHasMod() {
        final Minecraft mc = Minecraft.getInstance();
        // An integrated server runs this same mod, so no channel check is needed.
        if (mc.hasSingleplayerServer())
            return true;
        final ClientPacketListener conn = mc.getConnection();
        // For a remote server, the presence of the ConfigUpdate channel on the connection shows
        // that the server registered that payload; with no connection the answer is false.
        return conn != null && NetworkRegistry.hasChannel(conn, OmniPayloads.ConfigUpdate.TYPE.id());
    }

    private static void sendToServer(CustomPacketPayload payload) {
        final ClientPacketListener conn = Minecraft.getInstance().getConnection();
        // With no connection the payload is simply not sent.
        if (conn != null)
            conn.send(new ServerboundCustomPayloadPacket(payload));
    }
}
