// Stand-in for Fabric API's client play networking over the host's connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    /**
     * Returns nothing here, while Fabric API returns false and keeps the old handler when the type
     * already has one.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              BiConsumer<T, Minecraft> handler) {
        PayloadTypeRegistry.playS2C().require(type);
        Connection.CLIENT.put(type.id(), (player, buf) ->
                handler.accept(Connection.decode(type.id(), buf), Minecraft.getInstance()));
    }

    /** True while connected to a server that receives this type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && connection.getConnection().serverHas(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(payload));
    }
}
