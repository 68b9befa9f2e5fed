package com.galvario.omnimovement;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

/**
 * The raw auto step-up gate. Pure state.
 *   - Client: the client's two toggles (config.autoStep + autoStepOnlyWhileSprinting),
 *     pushed via setClientEnabled.
 *   - Server: a predicate supplied by the loader layer.
 * enabledFor branches on local vs remote so the client never consults the predicate.
 */
public final class OmniAutoStep {

    /**
     * One full block, so a 1-block ledge is climbed without jumping.
     */
    public static final float STEP_HEIGHT = 1.0f;

    private static volatile boolean clientEnabled = false;
    /**
     * Until the loader layer installs a check, the server denies auto-step to every player.
     */
    private static volatile Predicate<Player> serverCheck = player -> false;

    private OmniAutoStep() {
    }

    public static void setClientEnabled(boolean value) {
        clientEnabled = value;
    }

    public static void setServerCheck(Predicate<Player> check) {
        serverCheck = check;
    }

    public static boolean enabledFor(Player player) {
        // The predicate is evaluated per player on each call, so it may depend on that player.
        return player.level().isClientSide() ? clientEnabled : serverCheck.test(player);
    }
}
