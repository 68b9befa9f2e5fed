/*
 * Tests the mod's shared state directly, without ticking a host: OmniGamerules.pollChange's change
 * detection, OmniServer's edit permission check, and how OmniClientState combines the server's mod
 * presence, synced rules, client toggles and sprinting into the sprint and step gates.
 */
package com.galvario.omnimovement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvario.omnimovement.client.OmniClientConfig;
import com.galvario.omnimovement.client.OmniClientHooks;
import com.galvario.omnimovement.client.OmniClientState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;

class OmniStateTest {

    @Test
    void pollChangeTakesABaselineThenResyncsOncePerChange() {
        // The rules are created directly because no registry event runs here; the server is
        // dedicated and modded.
        OmniGamerules.SPRINT = OmniGamerules.createBoolean();
        OmniGamerules.AUTO_STEP = OmniGamerules.createBoolean();
        MinecraftServer server = new MinecraftServer(false, true);
        GameRules rules = server.overworld().getGameRules();
        List<MinecraftServer> resyncs = new ArrayList<>();
        // The first poll only records a baseline; two rules changed together before the next poll
        // give one resync, an unchanged repeat gives none, and a further change gives another.
        OmniGamerules.pollChange(server, resyncs::add);
        assertEquals(0, resyncs.size());
        rules.set(OmniGamerules.SPRINT, false);
        rules.set(OmniGamerules.AUTO_STEP, false);
        OmniGamerules.pollChange(server, resyncs::add);
        OmniGamerules.pollChange(server, resyncs::add);
        assertEquals(1, resyncs.size());
        rules.set(OmniGamerules.AUTO_STEP, true);
        OmniGamerules.pollChange(server, resyncs::add);
        assertEquals(2, resyncs.size());
    }

    @Test
    void editNeedsSingleplayerOrGamemasterPermission() {
        MinecraftServer singleplayer = new MinecraftServer(true, true);
        // ServerPlayer's second argument is the permission level: any level may edit in
        // singleplayer, while a dedicated server needs 2 and refuses 1.
        assertTrue(OmniServer.canEditConfig(singleplayer, new ServerPlayer(singleplayer, 0, false)));
        MinecraftServer dedicated = new MinecraftServer(false, true);
        assertTrue(OmniServer.canEditConfig(dedicated, new ServerPlayer(dedicated, 2, false)));
        assertFalse(OmniServer.canEditConfig(dedicated, new ServerPlayer(dedicated, 1, false)));
    }

    @Test
    void gatesNeedTheServerModItsRulesTheTogglesAndSprinting() {
        LocalPlayer player = new LocalPlayer(new Level(true));
        OmniClientHooks.setServerHasMod(() -> true);
        OmniClientState.apply(new OmniConfig(), true, true);
        // recomputeGates takes whether the player is sprinting; with the mod present and both
        // rules on, the step gate then follows the client toggles.
        OmniClientState.recomputeGates(true);
        assertTrue(OmniSprint.enabled());
        assertTrue(OmniAutoStep.enabledFor(player));
        OmniClientState.recomputeGates(false);
        assertFalse(OmniAutoStep.enabledFor(player));
        OmniClientConfig.active.autoStepOnlyWhileSprinting = false;
        OmniClientState.recomputeGates(false);
        assertTrue(OmniAutoStep.enabledFor(player));
        OmniClientConfig.active.autoStep = false;
        OmniClientState.recomputeGates(true);
        assertFalse(OmniAutoStep.enabledFor(player));

        OmniClientConfig.active.autoStep = true;
        // Rules synced as off close both gates, and so does a server without the mod even with
        // both rules on.
        OmniClientState.apply(new OmniConfig(), false, false);
        OmniClientState.recomputeGates(true);
        assertFalse(OmniSprint.enabled());
        assertFalse(OmniAutoStep.enabledFor(player));
        OmniClientState.apply(new OmniConfig(), true, true);
        OmniClientHooks.setServerHasMod(() -> false);
        OmniClientState.recomputeGates(true);
        assertFalse(OmniSprint.enabled());
        assertFalse(OmniAutoStep.enabledFor(player));
    }
}
