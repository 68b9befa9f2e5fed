/*
 * Creates two boolean player gamerules that both default to true and stores their keys in static
 * fields on OmniGamerules for other code to read; each rule's change callback hands the server to
 * OmniNeoForge.reSync.
 */
package com.galvario.omnimovement.neoforge;

import com.galvario.omnimovement.OmniGamerules;

import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

// Registers the omnimovement gamerules during common setup; changing either rule re-syncs the server.
@EventBusSubscriber(modid = "omnimovement")
public final class OmniNeoForgeGamerulesLegacy {
	private OmniNeoForgeGamerulesLegacy() {}

	@SubscribeEvent static void onSetup(FMLCommonSetupEvent e) {
		// Common setup handlers can run in parallel, so registration is queued to run later on the
		// main thread, where the shared gamerule registry is modified.
		e.enqueueWork(() -> {
			OmniGamerules.SPRINT = GameRules.register("omnidirectionalSprint", GameRules.Category.PLAYER,
					GameRules.BooleanValue.create(true, (s, r) -> OmniNeoForge.reSync(s)));
			OmniGamerules.AUTO_STEP = GameRules.register("autoStepUp", GameRules.Category.PLAYER,
					GameRules.BooleanValue.create(true, (s, r) -> OmniNeoForge.reSync(s)));
		});
	}
}
