/*
 * Lifts the step height a player gets from LivingEntity.maxUpStep when OmniAutoStep's gate allows
 * that player, by replacing the method's return value; other entities keep theirs.
 */
package com.galvario.omnimovement.mixin;

import com.galvario.omnimovement.OmniAutoStep;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @Inject(method = "maxUpStep", at = @At("RETURN"), cancellable = true)
    private void omnimovement$autoStepUp(CallbackInfoReturnable<Float> cir) {
        // A player the gate allows climbs a full block; a higher step from elsewhere is kept.
        if ((Object) this instanceof Player player && OmniAutoStep.enabledFor(player)) {
            // In the tests a player's usual 0.6 comes back as 1.0 here.
            cir.setReturnValue(Math.max(cir.getReturnValueF(), OmniAutoStep.STEP_HEIGHT));
        }
    }
}
