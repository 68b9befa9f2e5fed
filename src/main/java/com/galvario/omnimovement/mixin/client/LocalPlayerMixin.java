/*
 * Lets sprinting start, continue and not be stopped by movement input in any direction, by
 * answering the forward-impulse checks in three LocalPlayer methods from OmniInput instead.
 */
package com.galvario.omnimovement.mixin.client;

import com.galvario.omnimovement.OmniSprint;
import com.galvario.omnimovement.client.OmniInput;

import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {
    private static final float START_THRESHOLD = 0.8F;
    private static final float MOVING_THRESHOLD = 1.0E-5F;

    @Redirect(method = {"aiStep", "canStartSprinting", "shouldStopRunSprinting"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/ClientInput;hasForwardImpulse()Z"))
    private boolean omnimovement$keepSprintAnyDirection(ClientInput input) {
        if (!OmniSprint.enabled()) {
            return input.hasForwardImpulse();
        }
        LocalPlayer self = (LocalPlayer) (Object) this;

        // Either axis beyond the tiny threshold counts, so strafing or backward input keeps
        // sprint; when OmniSprint is off, vanilla's forward check is used instead.
        return Math.abs(OmniInput.forward(self)) > MOVING_THRESHOLD
                || Math.abs(OmniInput.left(self)) > MOVING_THRESHOLD;
    }
}
