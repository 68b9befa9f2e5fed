// Stand-in for Fabric API's server play networking over the host's connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    /**
     * Returns nothing here, while Fabric API returns false and keeps the old handler when one
     * exists.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              BiConsumer<T, Context> handler) {
        PayloadTypeRegistry.playC2S().require(type);
        Connection.SERVER.put(type.id(), (player, buf) ->
                handler.accept(Connection.decode(type.id(), buf), new Context(player.getServer(), player)));
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(payload, false);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {
    }
}
