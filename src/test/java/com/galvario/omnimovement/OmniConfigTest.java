/*
 * Unit tests for OmniConfig's direction blend and sprint scale, the clamping loaders of the server
 * and client config files, and the field order and clamping of the two payload codecs;
 * assertConfig is shared with LoaderJobs.
 */
package com.galvario.omnimovement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvario.omnimovement.client.OmniClientConfig;
import com.galvario.omnimovement.net.OmniPayloads;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OmniConfigTest {
    @TempDir
    Path dir;

    /**
     * Compares all three multipliers at once with exact float equality, so clamped values must
     * land exactly on 0 or 1.
     */
    static void assertConfig(float forward, float strafe, float back, OmniConfig config) {
        assertArrayEquals(new float[] {forward, strafe, back}, new float[] {config.forwardMult, config.strafeMult, config.backMult});
    }

    @Test
    void blendsTheMultipliersByInputDirection() {
        OmniConfig config = new OmniConfig(1.0f, 0.5f, 0.2f);
        // Arguments are (forward, sideways): pure forward, sideways and back return 1.0, 0.5 and
        // 0.2, a forward-sideways diagonal lands at 0.5 + 0.5·√0.5 ≈ 0.854, and no input counts as
        // forward.
        assertEquals(1.0f, config.bonusFraction(1, 0), 1e-6);
        assertEquals(0.5f, config.bonusFraction(0, -1), 1e-6);
        assertEquals(0.2f, config.bonusFraction(-1, 0), 1e-6);
        assertEquals(0.5f + 0.5f * Math.sqrt(0.5), config.bonusFraction(1, 1), 1e-6);
        assertEquals(1.0f, config.bonusFraction(0, 0), 1e-6);
        // A full bonus is vanilla sprint speed, none is walk speed.
        assertEquals(1.0f, config.sprintSpeedScale(1, 0), 1e-6);
        // With no bonus the speed falls to walking, 1/1.3 of vanilla sprint, that is 0.1 over
        // 0.13.
        assertEquals(1.0f / 1.3f, new OmniConfig(0, 0, 0).sprintSpeedScale(1, 0), 1e-6);
    }

    @Test
    void loadClampsAndReplacesAMissingOrBrokenFileWithDefaults() throws IOException {
        Path file = dir.resolve("omnimovement.json");
        // 3 clamps to 1 and -2 to 0; a broken file gives defaults and a second load reads defaults
        // again, and a path in a folder that does not exist gives defaults and is created.
        Files.writeString(file, "{\"forwardMult\": 3, \"strafeMult\": -2, \"backMult\": 0.5}");
        assertConfig(1.0f, 0.0f, 0.5f, OmniConfig.load(file));
        Files.writeString(file, "{broken");
        assertConfig(1.0f, 0.9f, 0.8f, OmniConfig.load(file));
        assertConfig(1.0f, 0.9f, 0.8f, OmniConfig.load(file));
        Path missing = dir.resolve("new/omnimovement.json");
        assertConfig(1.0f, 0.9f, 0.8f, OmniConfig.load(missing));
        assertTrue(Files.exists(missing));
    }

    @Test
    void clientConfigKeepsDefaultsForMissingKeysAndReplacesABrokenFile() throws IOException {
        Path file = dir.resolve("omnimovement-client.json");
        Files.writeString(file, "{\"autoStep\": false}");
        // load takes the folder, not the file; a key absent from the file keeps its default, while
        // a broken file is rewritten with defaults.
        OmniClientConfig.load(dir);
        assertFalse(OmniClientConfig.active.autoStep);
        assertTrue(OmniClientConfig.active.autoStepOnlyWhileSprinting);
        Files.writeString(file, "[");
        OmniClientConfig.load(dir);
        assertTrue(OmniClientConfig.active.autoStep);
        assertTrue(Files.readString(file).contains("\"autoStep\": true"));
    }

    @Test
    void payloadsCarryTheirFieldsInOrderAndClampOnRead() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Sync writes the config then the two rule flags, and decoding clamps the multipliers, so
        // 1.5 and -1 arrive as 1.0 and 0.0; the buffer is reused for ConfigUpdate after the first
        // decode has read past the sync.
        OmniPayloads.ConfigSync.CODEC.encode(buf, new OmniPayloads.ConfigSync(new OmniConfig(1.5f, 0.25f, -1f), true, false));
        OmniPayloads.ConfigSync sync = OmniPayloads.ConfigSync.CODEC.decode(buf);
        assertConfig(1.0f, 0.25f, 0.0f, sync.config());
        assertTrue(sync.sprintRule());
        assertFalse(sync.autoStepRule());

        OmniPayloads.ConfigUpdate.CODEC.encode(buf, new OmniPayloads.ConfigUpdate(new OmniConfig(0.3f, 2f, 0.1f)));
        assertConfig(0.3f, 1.0f, 0.1f, OmniPayloads.ConfigUpdate.CODEC.decode(buf).config());
    }
}
