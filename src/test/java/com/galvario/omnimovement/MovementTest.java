/*
 * Exercises the movement mixins on a Fabric client joined to its own integrated server, whose
 * config is written as forward 0.5, strafe 0.25, back 0 before the server starts. One world serves
 * the whole class. Each test first turns both gamerules on and stops sprinting, and rule and input
 * push every change through a tick so the synced rules and client gates catch up before the
 * assertions.
 */
package com.galvario.omnimovement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvario.omnimovement.client.OmniClientConfig;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The movement jobs through the mod's mixins, with the gates set by Fabric's client wiring from a synced server. */
class MovementTest {
    // No field or signature names a player type: JUnit would load it before the mixins apply.
    static MinecraftServer server;
    /**
     * The server-side connection of the local player, used to read the step height the server
     * computes for that same player.
     */
    static Connection serverSide;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        Launcher.boot("fabric", true, dir, true);
        Files.writeString(dir.resolve("config/omnimovement.json"), "{\"forwardMult\": 0.5, \"strafeMult\": 0.25, \"backMult\": 0}");
        server = Launcher.startServer(true, true);
        serverSide = Launcher.join(0);
    }

    @BeforeEach
    void rulesOn() {
        rule(OmniGamerules.SPRINT, true);
        rule(OmniGamerules.AUTO_STEP, true);
        Minecraft.getInstance().player.setSprinting(false);
    }

    static void rule(GameRule<Boolean> rule, boolean value) {
        server.overworld().getGameRules().set(rule, value);
        Launcher.tick();
    }

    /** Sets the input (left, forward) and the sprint key, then ticks. */
    static void input(float left, float forward, boolean sprintKey) {
        LocalPlayer player = Minecraft.getInstance().player;
        // The vector is (left, forward): (1, 0) is pure left strafe and (0, -1) pure backward.
        player.input.moveVector = new Vec2(left, forward);
        player.input.sprintKey = sprintKey;
        Launcher.tick();
    }

    @Test
    void sprintStartsAndKeepsGoingSidewaysAndBackOnlyWithTheGate() {
        LocalPlayer player = Minecraft.getInstance().player;
        // Sideways sprint starts with the gate open and carries on when input turns backward
        // without the key; with the gate off, backward input ends it, sideways cannot start it,
        // and forward still can.
        input(1, 0, true);
        assertTrue(player.isSprinting());
        input(0, -1, false);
        assertTrue(player.isSprinting());
        rule(OmniGamerules.SPRINT, false);
        input(0, -1, false);
        assertFalse(player.isSprinting());
        input(1, 0, true);
        assertFalse(player.isSprinting());
        input(0, 1, true);
        assertTrue(player.isSprinting());
    }

    @Test
    void sprintSpeedFollowsTheSyncedMultipliersForTheInputDirection() {
        LocalPlayer player = Minecraft.getInstance().player;
        player.setSprinting(true);
        // Vanilla sprint speed at friction 0.6 is 0.13, walk speed 0.1; the bonus 0.03 is scaled.
        player.input.moveVector = new Vec2(0, 1);
        // Walk 0.1 plus the 0.03 bonus times the synced multiplier: forward 0.5 gives 0.115,
        // strafe 0.25 gives 0.1075, back 0 gives 0.1; with the gate off the full 0.13 returns.
        assertEquals(0.115f, player.getFrictionInfluencedSpeed(0.6f), 1e-6);
        player.input.moveVector = new Vec2(-1, 0);
        assertEquals(0.1075f, player.getFrictionInfluencedSpeed(0.6f), 1e-6);
        player.input.moveVector = new Vec2(0, -1);
        assertEquals(0.1f, player.getFrictionInfluencedSpeed(0.6f), 1e-6);
        rule(OmniGamerules.SPRINT, false);
        Launcher.tick();
        player.setSprinting(true);
        assertEquals(0.13f, player.getFrictionInfluencedSpeed(0.6f), 1e-6);
    }

    static void assertJump(double x, double z) {
        LocalPlayer player = Minecraft.getInstance().player;
        player.setSprinting(true);
        player.setDeltaMovement(Vec3.ZERO);
        player.jumpFromGround();
        Vec3 motion = player.getDeltaMovement();
        assertEquals(x, motion.x(), 1e-6);
        assertEquals(0.42, motion.y(), 1e-6);
        assertEquals(z, motion.z(), 1e-6);
    }

    @Test
    void sprintJumpPushFollowsTheInputDirection() {
        LocalPlayer player = Minecraft.getInstance().player;
        // At yaw 0 a left input must push +x by 0.2 and forward +z by 0.2, while 0.42 is the usual
        // upward jump; with the gate off the push follows facing, giving +z even for left input.
        player.setYRot(0);
        player.input.moveVector = new Vec2(1, 0);
        assertJump(0.2, 0);
        player.input.moveVector = new Vec2(0, 1);
        assertJump(0, 0.2);
        rule(OmniGamerules.SPRINT, false);
        Launcher.tick();
        player.input.moveVector = new Vec2(1, 0);
        assertJump(0, 0.2);
    }

    @Test
    void stepHeightFollowsTheRuleTheTogglesAndSprinting() {
        LocalPlayer player = Minecraft.getInstance().player;
        OmniClientConfig.active = new OmniClientConfig();
        // A fresh client config only steps up while sprinting, so sprinting forward gives 1.0 and
        // standing still 0.6; freeing the toggle from sprinting restores 1.0, and clearing
        // autoStep drops to 0.6.
        input(0, 1, true);
        assertEquals(1.0f, player.maxUpStep());
        input(0, 0, false);
        assertEquals(0.6f, player.maxUpStep());
        OmniClientConfig.active.autoStepOnlyWhileSprinting = false;
        Launcher.tick();
        assertEquals(1.0f, player.maxUpStep());
        OmniClientConfig.active.autoStep = false;
        Launcher.tick();
        assertEquals(0.6f, player.maxUpStep());

        OmniClientConfig.active.autoStep = true;
        assertEquals(1.0f, serverSide.player.maxUpStep());
        // Turning AUTO_STEP off brings both the client player and its server-side copy to 0.6.
        rule(OmniGamerules.AUTO_STEP, false);
        Launcher.tick();
        assertEquals(0.6f, player.maxUpStep());
        assertEquals(0.6f, serverSide.player.maxUpStep());
    }
}
