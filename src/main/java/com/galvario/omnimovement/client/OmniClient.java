/*
 * Logs one client setup message each time init is called; it holds no state and registers nothing.
 */
package com.galvario.omnimovement.client;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * The platform-agnostic client setup.
 */
public final class OmniClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    private OmniClient() {
    }

    public static void init() {
        LOGGER.info("[Omnimovement] client setup");
    }
}
