// Stand-in for Forge's network registry: builds a channel with its protocol version and accepted versions.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** The version a side reports when it lacks the channel. */
    public static final String ABSENT = "ABSENT";

    public static Predicate<String> acceptMissingOr(String version) {
        return v -> ABSENT.equals(v) || version.equals(v);
    }

    public static final class ChannelBuilder {
        private final Identifier name;
        private Supplier<String> version;
        private Predicate<String> clientAccepts;

        private ChannelBuilder(Identifier name) {
            this.name = name;
        }

        public static ChannelBuilder named(Identifier name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) {
            this.clientAccepts = accepts;
            return this;
        }

        /**
         * Ignores the predicate; Forge keeps it to check the client's version on the server.
         */
        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) {
            return this;
        }

        public SimpleChannel simpleChannel() {
            return new SimpleChannel(name, version.get(), clientAccepts);
        }
    }
}
