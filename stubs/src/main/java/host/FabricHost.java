// The Fabric Loader stand-in's part of the host: starts the entrypoints and fires the Fabric API events.
package host;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

final class FabricHost implements Launcher.Loader {
    @Override
    public void start(boolean client) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (client) {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                    .forEach(ClientModInitializer::onInitializeClient);
        }
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STARTING.listeners.forEach(l -> l.accept(server));
    }

    @Override
    public void serverTick(MinecraftServer server, boolean end) {
        // Only END_SERVER_TICK listeners run here; Fabric API also has START_SERVER_TICK, which
        // this stub never fires, and the client side likewise fires only END_CLIENT_TICK.
        if (end) {
            ServerTickEvents.END_SERVER_TICK.listeners.forEach(l -> l.accept(server));
        }
    }

    @Override
    public void joined(ServerPlayer player) {
        ServerPlayConnectionEvents.JOIN.listeners.forEach(l -> l.onPlayReady(player.connection, player.connection, player.getServer()));
    }

    @Override
    public void clientTick(Minecraft mc, boolean end) {
        if (end) {
            ClientTickEvents.END_CLIENT_TICK.listeners.forEach(l -> l.accept(mc));
        }
    }

    @Override
    public void loggingOut(Minecraft mc) {
        ClientPlayConnectionEvents.DISCONNECT.listeners.forEach(l -> l.accept(mc.getConnection(), mc));
    }
}
