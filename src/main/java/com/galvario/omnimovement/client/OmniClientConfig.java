package com.galvario.omnimovement.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * The client-only auto step-up toggles, persisted to omnimovement-client.json in the
 * client config directory. Separate from the server-synced OmniConfig (multipliers),
 * these are purely the player's own preference.
 *
 * By default auto-step only kicks in while the player is sprinting; turning off
 * autoStepOnlyWhileSprinting lets it act during ordinary walking too.
 */
public final class OmniClientConfig {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The screen edits this instance's fields in place, while load replaces the whole instance.
     */
    public static volatile OmniClientConfig active = new OmniClientConfig();

    // The backing file path, set by load(). Kept so save() can write back to it.
    private static volatile Path file;

    public boolean autoStep = true;
    public boolean autoStepOnlyWhileSprinting = true;

    /** Reads the client config, or writes defaults if it's missing/broken. */
    public static void load(Path configDir) {
        Path target = configDir.resolve("omnimovement-client.json");
        // Recorded before parsing, so the defaults written after a failed read go to the same
        // path.
        file = target;
        if (Files.exists(target)) {
            try (Reader reader = Files.newBufferedReader(target)) {
                OmniClientConfig parsed = GSON.fromJson(reader, OmniClientConfig.class);
                // Gson builds via the no-arg constructor, so keys missing from the file keep their
                // field defaults. An empty file gives null and falls through to the defaults.
                if (parsed != null) {
                    active = parsed;
                    return;
                }
            } catch (Exception e) {
                LOGGER.error("[Omnimovement] Failed to read {}: {}", target.getFileName(), e.getMessage());
            }
        }
        // A missing or broken file is overwritten with defaults.
        active = new OmniClientConfig();
        active.save();
    }

    public void save() {
        Path target = file;
        // Before load has run there is no path, so saving does nothing.
        if (target == null) {
            return;
        }
        try {
            Files.createDirectories(target.getParent());
            try (Writer writer = Files.newBufferedWriter(target)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            LOGGER.error("[Omnimovement] Failed to save {}: {}", target.getFileName(), e.getMessage());
        }
    }
}
