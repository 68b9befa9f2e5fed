/*
 * Holds the mod's namespace, logs a line when init runs, and builds identifiers in that namespace.
 */
package com.galvario.omnimovement;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

public final class Omni {

    public static final String MOD_ID = "omnimovement";
    private static final Logger LOGGER = LogUtils.getLogger();

    private Omni() {
    }

    public static void init() {
        LOGGER.info("[Omnimovement] initialised");
    }

    /**
     * Prefixes path with MOD_ID, so id("sync") yields omnimovement:sync.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
