package com.galvario.omnimovement.client;

import com.galvario.omnimovement.OmniConfig;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Lightweight hook points the loader layer installs at client-setup time, so core can
 * stay free of loader classes. Each hook defaults to a no-op, so callers are safe
 * before the loader layer has wired anything.
 *
 * The loader layer should, during client setup:
 *   - setMultiplierSender to send the given multipliers to the server;
 *   - setServerHasMod to report whether the connected server runs the mod.
 */
public final class OmniClientHooks {

    /**
     * Until wired, sent multipliers are silently dropped.
     */
    private static volatile Consumer<OmniConfig> multiplierSender = cfg -> {
    };

    // Reports whether the connected server runs the mod; false until wired.
    private static volatile BooleanSupplier serverHasMod = () -> false;

    private OmniClientHooks() {
    }

    public static void setMultiplierSender(Consumer<OmniConfig> sender) {
        multiplierSender = sender;
    }

    public static void setServerHasMod(BooleanSupplier check) {
        serverHasMod = check;
    }

    public static void sendMultipliers(OmniConfig config) {
        // No clamping happens here. The screen clamps before calling.
        multiplierSender.accept(config);
    }

    public static boolean serverHasMod() {
        return serverHasMod.getAsBoolean();
    }
}
