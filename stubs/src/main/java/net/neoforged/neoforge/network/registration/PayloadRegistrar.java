// Stand-in for NeoForge's PayloadRegistrar: each payload's codec and its handler on the receiving side.
package net.neoforged.neoforge.network.registration;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class PayloadRegistrar {
    /** The host never refuses a peer, so optional channels need nothing more. */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> void playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Context> handler) {
        Connection.CODECS.put(type.id(), codec);
        Connection.CLIENT.put(type.id(), (player, buf) ->
                handler.accept(Connection.decode(type.id(), buf), new Context(Minecraft.getInstance().player)));
    }

    public <T extends CustomPacketPayload> void playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Context> handler) {
        Connection.CODECS.put(type.id(), codec);
        Connection.SERVER.put(type.id(), (player, buf) ->
                handler.accept(Connection.decode(type.id(), buf), new Context(player)));
    }

    /** The host is single-threaded, so queued work runs at once. */
    public record Context(Player player) {
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
