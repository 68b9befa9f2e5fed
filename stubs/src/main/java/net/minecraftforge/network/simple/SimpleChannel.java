// Stand-in for Forge's SimpleChannel: messages by discriminator, sent as bytes over the host's connection.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Identifier name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final List<MessageBuilder<?>> messages = new ArrayList<>();

    public SimpleChannel(Identifier name, String version, Predicate<String> clientAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        Connection.SERVER.put(name, this::receive);
        Connection.CLIENT.put(name, this::receive);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        // The direction is ignored, so either side accepts every message; Forge drops messages
        // arriving from the wrong direction.
        return new MessageBuilder<>(type, index);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        target.player().connection.sendToClient(name, encode(message));
    }

    public <M> void sendToServer(M message) {
        Minecraft.getInstance().getConnection().getConnection().sendToServer(name, encode(message));
    }

    /** True when the server end has this channel at a version this client accepts. */
    public boolean isRemotePresent(Connection connection) {
        return connection.serverHas(name) && clientAccepts.test(version);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // A class with no registered message yields an empty buffer here; Forge throws instead.
        for (MessageBuilder<?> m : messages) {
            if (m.type == message.getClass()) {
                buf.writeByte(m.index);
                ((MessageBuilder<M>) m).encoder.accept(message, buf);
            }
        }
        return buf;
    }

    private void receive(ServerPlayer sender, FriendlyByteBuf buf) {
        // Read as a signed byte, so an index above 127 never matches; Forge reads the
        // discriminator unsigned.
        int index = buf.readByte();
        messages.stream().filter(m -> m.index == index).findFirst().ifPresent(m -> m.handle(buf, sender));
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int index) {
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * The handler later runs at once on the caller's thread; Forge queues consumerMainThread
         * work onto the main thread.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.add(this);
        }

        private void handle(FriendlyByteBuf buf, ServerPlayer sender) {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            consumer.accept(decoder.apply(buf), () -> context);
        }
    }
}
