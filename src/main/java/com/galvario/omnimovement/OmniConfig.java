package com.galvario.omnimovement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.FriendlyByteBuf;

import org.slf4j.Logger;

/**
 * The three sprint speed multipliers (forward / strafe / backward). Platform-agnostic:
 * owns its Gson persistence and its network encoding. The loader layer supplies the
 * config file as a Path.
 *
 * Presence (whether the server runs Omnimovement at all) is tracked separately in
 * OmniClientHooks.serverHasMod.
 */
public final class OmniConfig {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Prettified JSON so the file is readable and hand-editable.
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Vanilla's sprint speed bonus (sprinting is 30% faster than walking).
    private static final float SPRINT_BONUS = 0.3f;

    /**
     * Replaced as a whole instance rather than edited in place, so readers never see a
     * half-updated set of multipliers.
     */
    public static volatile OmniConfig active = new OmniConfig();

    public float forwardMult = 1.0f;
    public float strafeMult = 0.9f;
    public float backMult = 0.8f;

    public OmniConfig() {
    }

    public OmniConfig(float forwardMult, float strafeMult, float backMult) {
        this.forwardMult = forwardMult;
        this.strafeMult = strafeMult;
        this.backMult = backMult;
    }

    /** Fraction of the sprint bonus for the given input direction, blended from the three multipliers. */
    public float bonusFraction(double forwardImpulse, double leftImpulse) {
        // Length of the input vector, used to normalise it so only direction matters.
        double mag = Math.sqrt(forwardImpulse * forwardImpulse + leftImpulse * leftImpulse);
        // With no movement input there is no direction to blend, and this avoids dividing by zero.
        if (mag < 1.0E-5D) {
            return forwardMult;
        }
        // z is 1 straight forward, 0 pure sideways, -1 straight back. With the defaults: sideways
        // gives 0.9, back gives 0.8, forward-diagonal (z about 0.707) gives 0.9 + 0.707 * 0.1,
        // about 0.971.
        double z = forwardImpulse / mag;
        return (float) (strafeMult
                + Math.max(z, 0.0D) * (forwardMult - strafeMult)
                + Math.max(-z, 0.0D) * (backMult - strafeMult));
    }

    /**
     * The sprint speed for the given input direction, relative to full vanilla sprint speed.
     */
    public float sprintSpeedScale(double forwardImpulse, double leftImpulse) {
        // Sprint speed equals walk speed times 1.3, so fraction 1.0 gives (1 + 0.3) / 1.3 = 1.0,
        // and fraction 0 gives 1 / 1.3, about 0.769, i.e. walk speed.
        return (1.0f + bonusFraction(forwardImpulse, leftImpulse) * SPRINT_BONUS) / (1.0f + SPRINT_BONUS);
    }

    /** A copy with each multiplier hard-clamped into 0..1. */
    public OmniConfig clamped() {
        return new OmniConfig(clamp(forwardMult), clamp(strafeMult), clamp(backMult));
    }

    private static float clamp(float v) {
        return Math.max(0.0f, Math.min(1.0f, v));
    }

    public void writeTo(FriendlyByteBuf buf) {
        // Field order must match readFrom: forward, strafe, backward.
        buf.writeFloat(forwardMult);
        buf.writeFloat(strafeMult);
        buf.writeFloat(backMult);
    }

    public static OmniConfig readFrom(FriendlyByteBuf buf) {
        // Incoming values are clamped, so a peer cannot push multipliers outside 0..1.
        return new OmniConfig(buf.readFloat(), buf.readFloat(), buf.readFloat()).clamped();
    }

    /**
     * Reads the config from {@code file}, or writes defaults if it's missing/broken.
     * Clamps every value into 0..1 so a hand-edit can't push past max sprint speed.
     */
    public static OmniConfig load(Path file) {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                OmniConfig parsed = GSON.fromJson(reader, OmniConfig.class);
                // Gson yields null for an empty file; that case falls through to the defaults.
                if (parsed != null) {
                    return parsed.clamped();
                }
            } catch (Exception e) {
                LOGGER.error("[Omnimovement] Failed to read {}: {}", file.getFileName(), e.getMessage());
            }
        }

        // A missing or unparsable file is overwritten with defaults, so its old contents are lost.
        OmniConfig defaults = new OmniConfig();
        defaults.save(file);
        return defaults;
    }

    public void save(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            LOGGER.error("[Omnimovement] Failed to save {}: {}", file.getFileName(), e.getMessage());
        }
    }
}
