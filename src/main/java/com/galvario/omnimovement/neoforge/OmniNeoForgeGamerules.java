/*
 * Creates two boolean game rules at registry time, registers them under the mod's ids, and stores
 * the same instances in OmniGamerules so shared code can query them.
 */
package com.galvario.omnimovement.neoforge;

import com.galvario.omnimovement.Omni;
import com.galvario.omnimovement.OmniGamerules;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.gamerules.GameRule;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the mod's boolean gamerules into the game-rule registry and publishes them to {@link OmniGamerules}.
 */
@EventBusSubscriber(modid = "omnimovement")
public final class OmniNeoForgeGamerules {
    private OmniNeoForgeGamerules() {
    }

    @SubscribeEvent
    static void onRegister(RegisterEvent event) {
        event.register(Registries.GAME_RULE, helper -> {
            final GameRule<Boolean> sprint = OmniGamerules.createBoolean();
            final GameRule<Boolean> autoStep = OmniGamerules.createBoolean();

            helper.register(Omni.id("omnidirectional_sprint"), sprint);
            helper.register(Omni.id("auto_step_up"), autoStep);

            // Assigned inside the registration callback, so these fields hold the very instances
            // registered above, and are only set once this event has run.
            OmniGamerules.SPRINT = sprint;
            OmniGamerules.AUTO_STEP = autoStep;
        });
    }
}
