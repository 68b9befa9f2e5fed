package com.galvario.omnimovement.client;

import com.galvario.omnimovement.OmniAutoStep;
import com.galvario.omnimovement.OmniConfig;
import com.galvario.omnimovement.OmniSprint;

/**
 * Client-side state received from the server: the multipliers plus the two raw
 * gamerule bits, which recomputeGates folds into the sprint and auto-step gates.
 */
public final class OmniClientState {

    private static volatile boolean sprintRule = false;
    private static volatile boolean autoStepRule = false;

    private OmniClientState() {
    }

    /**
     * Applies a full server-sent state: multipliers and both gamerule bits.
     */
    public static void apply(OmniConfig config, boolean sprintRule, boolean autoStepRule) {
        // Gates are not recomputed here. Call recomputeGates after apply for the new bits to take
        // effect.
        OmniConfig.active = config;
        OmniClientState.sprintRule = sprintRule;
        OmniClientState.autoStepRule = autoStepRule;
    }

    /**
     * Recomputes both gates from the server bits, the server's presence and the
     * client's own auto-step toggles.
     *
     * @param localPlayerSprinting whether the local player is currently sprinting, used
     *                             when auto-step is limited to sprinting
     */
    public static void recomputeGates(boolean localPlayerSprinting) {
        boolean hasMod = OmniClientHooks.serverHasMod();
        // Sprint needs both a server running the mod and the server's gamerule.
        OmniSprint.setEnabled(hasMod && sprintRule);
        OmniClientConfig config = OmniClientConfig.active;
        // Auto-step needs the server's presence, the server's rule and the player's own toggle.
        // When limited to sprinting, it also needs the player to be sprinting now.
        boolean autoStep = hasMod && autoStepRule && config.autoStep
                && (!config.autoStepOnlyWhileSprinting || localPlayerSprinting);
        OmniAutoStep.setClientEnabled(autoStep);
    }

    /**
     * Drops all server-derived state back to defaults and recomputes the gates.
     */
    public static void reset() {
        // Back to the defaults 1.0 / 0.9 / 0.8.
        OmniConfig.active = new OmniConfig();
        sprintRule = false;
        autoStepRule = false;
        // Both rule bits are now false, so both gates end up off whatever sprinting state is
        // passed.
        recomputeGates(false);
    }
}
