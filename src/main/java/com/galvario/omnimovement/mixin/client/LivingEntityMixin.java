/*
 * Client-side hooks that, for a sprinting local player with OmniSprint enabled, make sprint speed
 * and the sprint-jump push follow the direction of movement input instead of only the facing
 * direction. Both hooks read the same forward and left input values from OmniInput.
 */
package com.galvario.omnimovement.mixin.client;

import com.galvario.omnimovement.OmniConfig;
import com.galvario.omnimovement.OmniSprint;
import com.galvario.omnimovement.client.OmniInput;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Runs on return, so the configured scale multiplies vanilla's already friction-adjusted
     * speed; other entities and non-sprinting players keep the unchanged value.
     */
    @Inject(method = "getFrictionInfluencedSpeed", at = @At("RETURN"), cancellable = true)
    private void omnimovement$directionalSprintSpeed(float friction, CallbackInfoReturnable<Float> cir) {
        if (OmniSprint.enabled() && (Object) this instanceof LocalPlayer self && self.isSprinting()) {
            float scale = OmniConfig.active.sprintSpeedScale(OmniInput.forward(self), OmniInput.left(self));
            cir.setReturnValue(cir.getReturnValueF() * scale);
        }
    }

    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void omnimovement$directionalSprintJump(CallbackInfo ci) {
        if (!OmniSprint.enabled() || !((Object) this instanceof LocalPlayer self) || !self.isSprinting()) return;

        double forward = OmniInput.forward(self);
        double left = OmniInput.left(self);
        double magnitude = Math.sqrt(forward * forward + left * left);
        // With no input there is no direction to aim at, so vanilla's boost is left as it is.
        if (magnitude < 1.0E-5)
            return;

        // Replace vanilla's forward-only sprint-jump boost with one along the input direction.
        float yaw = self.getYRot() * Mth.DEG_TO_RAD;
        double forwardX = -Mth.sin(yaw) * 0.2;
        double forwardZ = Mth.cos(yaw) * 0.2;

        // Rotates the input into world space and divides by its length, so the push is 0.2 long
        // even for diagonal input. At yaw 0 with pure left input, dirX is 1 and dirZ is 0, so
        // motion loses 0.2 on Z and gains 0.2 on X.
        double dirX = (left * Mth.cos(yaw) - forward * Mth.sin(yaw)) / magnitude;
        double dirZ = (forward * Mth.cos(yaw) + left * Mth.sin(yaw)) / magnitude;
        double boost = 0.2;

        Vec3 motion = self.getDeltaMovement();
        self.setDeltaMovement(motion.subtract(forwardX, 0, forwardZ).add(dirX * boost, 0, dirZ * boost));
    }

}
