package com.galvario.omnimovement.client;

import net.minecraft.client.player.LocalPlayer;

/**
 * Reads the local player's movement input: the forward and left components of the
 * input's move vector.
 */
public final class OmniInput {

    private OmniInput() {
    }

    public static double forward(LocalPlayer player) {
        // The move vector's y holds forward input and its x holds left input.
        return player.input.getMoveVector().y;
    }

    public static double left(LocalPlayer player) {
        return player.input.getMoveVector().x;
    }
}
