// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * A named channel of messages. Each message is written as its index, then its codec's bytes; the
 * receiving end decodes it with the same codec and hands it to the message's consumer.
 */
public final class SimpleChannel {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    private final String name;
    private final int version;
    private final boolean optional;
    private final List<Message<?>> messages = new ArrayList<>();

    SimpleChannel(String name, int version, boolean optional) {
        this.name = name; this.version = version; this.optional = optional;
        CHANNELS.add(this);
    }
    public String name() { return name; }
    public boolean optional() { return optional; }

    /** Opens every channel made so far on a connection end; sender is the player on the server's end. */
    public static void openAll(Connection connection, ServerPlayer sender) {
        for (SimpleChannel channel : CHANNELS) connection.openChannel(channel.name + "/" + channel.version, bytes -> channel.receive(connection, sender, bytes));
    }
    public boolean isRemotePresent(Connection connection) { return connection.peer() != null && connection.peer().hasChannel(name + "/" + version); }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type) { return new MessageBuilder<>(type); }

    public void send(Object payload, PacketDistributor.PacketTarget target) {
        for (int i = 0; i < messages.size(); i++) {
            if (!messages.get(i).type.isInstance(payload)) continue;
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            buffer.writeVarInt(i);
            messages.get(i).encode(buffer, payload);
            target.connection().send(name + "/" + version, buffer.toByteArray());
            return;
        }
        throw new IllegalArgumentException("No message registered for " + payload.getClass());
    }

    private void receive(Connection connection, ServerPlayer sender, byte[] bytes) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
        Message<?> message = messages.get(buffer.readVarInt());
        if (message.direction != null && message.direction != connection.getReceiving())
            throw new IllegalStateException("Message " + message.type.getSimpleName() + " received in the wrong direction");
        message.handle(connection, buffer, new CustomPayloadEvent.Context(sender));
    }

    private record Message<T>(Class<T> type, PacketFlow direction, StreamCodec<FriendlyByteBuf, T> codec, BiConsumer<T, CustomPayloadEvent.Context> consumer) {
        void encode(FriendlyByteBuf buffer, Object payload) { codec.encode(buffer, type.cast(payload)); }
        void handle(Connection connection, FriendlyByteBuf buffer, CustomPayloadEvent.Context context) {
            T payload = codec.decode(buffer);
            // Each decoded payload is also appended to the connection's received list before its
            // consumer runs. Forge's channel keeps no such record of incoming messages.
            connection.received.add(payload);
            consumer.accept(payload, context);
        }
    }

    public final class MessageBuilder<T> {
        private final Class<T> type;
        private PacketFlow direction;
        private StreamCodec<FriendlyByteBuf, T> codec;
        private BiConsumer<T, CustomPayloadEvent.Context> consumer;
        MessageBuilder(Class<T> type) { this.type = type; }
        public MessageBuilder<T> direction(PacketFlow direction) { this.direction = direction; return this; }
        public MessageBuilder<T> codec(StreamCodec<FriendlyByteBuf, T> codec) { this.codec = codec; return this; }
        /** The consumer runs on the receiving side's main thread, which here is the only thread. */
        public MessageBuilder<T> consumerMainThread(BiConsumer<T, CustomPayloadEvent.Context> consumer) { this.consumer = consumer; return this; }
        public SimpleChannel add() { messages.add(new Message<>(type, direction, codec, consumer)); return SimpleChannel.this; }
    }
}
