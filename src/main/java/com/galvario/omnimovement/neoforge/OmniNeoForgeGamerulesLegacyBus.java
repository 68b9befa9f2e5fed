/*
 * Registers two boolean player gamerules, each defaulting to true, during common setup and stores
 * their keys in the shared OmniGamerules fields; a change to either rule's value calls
 * OmniNeoForge.reSync with the server.
 */
package com.galvario.omnimovement.neoforge;

import com.galvario.omnimovement.OmniGamerules;

import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/** Registers the omni-movement gamerules during common setup on the mod event bus. */
@EventBusSubscriber(modid = "omnimovement", bus = EventBusSubscriber.Bus.MOD)
public final class OmniNeoForgeGamerulesLegacyBus {

	private OmniNeoForgeGamerulesLegacyBus() {
	}

	@SubscribeEvent
	static void onSetup(final FMLCommonSetupEvent event) {
		// The registration goes through the setup event's work queue rather than running directly,
		// because common setup handlers may run in parallel.
		event.enqueueWork(() -> {
			OmniGamerules.SPRINT = GameRules.register("omnidirectionalSprint", GameRules.Category.PLAYER,
				GameRules.BooleanValue.create(true, (server, rule) -> OmniNeoForge.reSync(server)));
			OmniGamerules.AUTO_STEP = GameRules.register("autoStepUp", GameRules.Category.PLAYER,
				GameRules.BooleanValue.create(true, (server, rule) -> OmniNeoForge.reSync(server)));
		});
	}
}
