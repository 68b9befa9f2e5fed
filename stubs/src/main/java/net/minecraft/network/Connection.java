// Stand-in for Minecraft's network connection: an in-memory link between one server player and its
// client that carries each channel's bytes to the handler the other side registered for it.
package net.minecraft.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    /** The channels a modded server and this JVM's client receive, with their handlers. */
    public static final Map<Identifier, BiConsumer<ServerPlayer, FriendlyByteBuf>> SERVER = new HashMap<>();
    public static final Map<Identifier, BiConsumer<ServerPlayer, FriendlyByteBuf>> CLIENT = new HashMap<>();
    /** The registered payload types' codecs. */
    @SuppressWarnings("rawtypes")
    public static final Map<Identifier, StreamCodec> CODECS = new HashMap<>();

    public final ServerPlayer player;
    private final boolean local;
    /** What a remote client (not this JVM's) was sent, one buffer a message. */
    public final List<FriendlyByteBuf> received = new ArrayList<>();

    public Connection(ServerPlayer player, boolean local) {
        this.player = player;
        this.local = local;
    }

    /** A server without the mod has no channels. */
    public boolean serverHas(Identifier channel) {
        return player.getServer().modded && SERVER.containsKey(channel);
    }

    public void sendToServer(Identifier channel, FriendlyByteBuf buf) {
        if (serverHas(channel)) {
            SERVER.get(channel).accept(player, buf);
        }
    }

    public void sendToClient(Identifier channel, FriendlyByteBuf buf) {
        if (!local) {
            received.add(buf);
        } else if (CLIENT.containsKey(channel)) {
            CLIENT.get(channel).accept(null, buf);
        }
    }

    /** Encodes the payload with its type's codec and sends it on the type's channel. */
    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload, boolean toServer) {
        Identifier channel = payload.type().id();
        FriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        CODECS.get(channel).encode(buf, payload);
        if (toServer) {
            sendToServer(channel, buf);
        } else {
            sendToClient(channel, buf);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T decode(Identifier channel, FriendlyByteBuf buf) {
        return (T) CODECS.get(channel).decode(buf);
    }
}
