/*
 * Declares two custom network payloads that carry an OmniConfig. One adds two boolean rule flags
 * and the other carries the config alone. Each record pairs a Type, whose id comes from Omni.id,
 * with a StreamCodec built by CustomPacketPayload.codec. The codec's writer and reader must handle
 * the fields in the same order.
 */
package com.galvario.omnimovement.net;

import com.galvario.omnimovement.Omni;
import com.galvario.omnimovement.OmniConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class OmniPayloads {
    private OmniPayloads() {}

    public record ConfigSync(OmniConfig config, boolean sprintRule, boolean autoStepRule) implements CustomPacketPayload {
        public static final Type<ConfigSync> TYPE = new Type<>(Omni.id("config_sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSync> CODEC = CustomPacketPayload.codec(
            (value, buf) -> {
                value.config.writeTo(buf);
                // Java evaluates the constructor arguments in the reader from left to right, so
                // the config must be written first, then sprintRule, then autoStepRule.
                buf.writeBoolean(value.sprintRule);
                buf.writeBoolean(value.autoStepRule);
            },
            buf -> new ConfigSync(OmniConfig.readFrom(buf), buf.readBoolean(), buf.readBoolean())
        );

        @Override
        public Type<ConfigSync> type() {
            return TYPE;
        }
    }

    /**
     * Its wire form is exactly OmniConfig's own writeTo/readFrom encoding, with no extra fields.
     */
    public record ConfigUpdate(OmniConfig config) implements CustomPacketPayload {
        public static final Type<ConfigUpdate> TYPE = new Type<>(Omni.id("config_update"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigUpdate> CODEC = CustomPacketPayload.codec(
            (value, buf) -> value.config.writeTo(buf),
            buf -> new ConfigUpdate(OmniConfig.readFrom(buf))
        );

        @Override
        public Type<ConfigUpdate> type() {
            return TYPE;
        }
    }
}
