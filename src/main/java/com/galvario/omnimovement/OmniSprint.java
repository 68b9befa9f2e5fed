package com.galvario.omnimovement;

/**
 * The diagonal/backward sprint gate. Purely a query that answers:
 * "Is omnidirectional sprint allowed right now?"
 */
public final class OmniSprint {

    // Stored as a plain boolean, off until set.
    private static volatile boolean enabledOnServer = false;

    private OmniSprint() {
    }

    /**
     * Volatile, so a value written on one thread is seen by readers on any thread.
     */
    public static boolean enabled() {
        return enabledOnServer;
    }

    /**
     * On the client, OmniClientState.recomputeGates writes this.
     */
    public static void setEnabled(boolean value) {
        enabledOnServer = value;
    }
}
