package com.galvario.omnimovement.forge.client;

import com.galvario.omnimovement.client.OmniClient;
import com.galvario.omnimovement.client.OmniClientConfig;
import com.galvario.omnimovement.client.OmniClientHooks;
import com.galvario.omnimovement.client.OmniClientState;
import com.galvario.omnimovement.client.OmniConfigScreen;
import com.galvario.omnimovement.forge.OmniForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Forge client entry: initialises the client side, re-asserts the gates
 * every tick via {@link OmniClientState#recomputeGates}, sends in-game config
 * edits to the server, and registers the Cloth Config screen via Forge's own
 * ConfigScreenFactory extension point using
 * {@link com.galvario.omnimovement.client.OmniConfigScreen}.
 */
public final class OmniForgeClient {
    private OmniForgeClient() {}

    public static void init() {
        OmniClient.init();
        OmniClientConfig.load(FMLPaths.CONFIGDIR.get());

        OmniClientHooks.setServerHasMod(OmniForgeClient::serverHasMod);
        // Edits are only sent when the server has the channel; otherwise they are dropped without
        // notice.
        OmniClientHooks.setMultiplierSender(config -> {
            if (serverHasMod()) {
                OmniForge.CHANNEL.sendToServer(new OmniForge.ConfigUpdateMsg(config));
            }
        });

        // Re-assert the movement gates after vanilla's own tick logic every END.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            // Only the END phase runs, so the gates are set after vanilla's tick logic for that
            // tick.
            if (e.phase == TickEvent.Phase.END) {
                LocalPlayer p = Minecraft.getInstance().player;
                // With no local player, the gates are recomputed with false.
                OmniClientState.recomputeGates(p != null && p.isSprinting());
            }
        });
        // Clearing the synced state on logout keeps one server's values from carrying into the
        // next session.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) ->
                OmniClientState.reset());

        // The config screen is registered only when cloth_config is loaded, since OmniConfigScreen
        // builds on it.
        if (ModList.get().isLoaded("cloth_config")) {
            // Forge-native config-screen extension point (registered onto
            // ModLoadingContext from the client-only entry point).
            ModLoadingContext.get().registerExtensionPoint(
                    ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory(
                            (mc, parent) -> OmniConfigScreen.create(parent)));
        }
    }

    private static boolean serverHasMod() {
        Minecraft mc = Minecraft.getInstance();
        // With a singleplayer server, the mod is taken as present without checking the channel.
        if (mc.hasSingleplayerServer()) return true;
        ClientPacketListener conn = mc.getConnection();
        // With no connection this returns false.
        return conn != null && OmniForge.CHANNEL.isRemotePresent(conn.getConnection());
    }
}
