// Stand-in for Fabric API's payload type registry, one for each direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
    private final Set<CustomPacketPayload.Type<?>> types = new HashSet<>();

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    /**
     * A duplicate type is accepted here and nothing is returned, while Fabric API throws on a
     * duplicate and returns the type with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        types.add(type);
        Connection.CODECS.put(type.id(), codec);
    }

    /** A receiver may only be registered for a type registered in its direction. */
    public void require(CustomPacketPayload.Type<?> type) {
        if (!types.contains(type)) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered");
        }
    }
}
