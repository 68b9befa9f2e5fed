package com.galvario.omnimovement;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;
import net.minecraft.world.level.gamerules.GameRuleType;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;

/**
 * The two server-side feature gates, exposed as vanilla gamerules:
 *
 *   omnidirectionalSprint  gate for diagonal/backward sprinting
 *   autoStepUp             gate for auto step-up
 *
 * The fields are null until the loader layer registers the rules, and every reader
 * then reports "off".
 *
 * Clients learn both states from the server's sync, so the sync must be re-sent the
 * moment either gamerule changes. That is why pollChange exists.
 */
public final class OmniGamerules {

    public static final String SPRINT_NAME = "omnidirectionalSprint";
    public static final String AUTO_STEP_NAME = "autoStepUp";

    public static GameRule<Boolean> SPRINT;
    public static GameRule<Boolean> AUTO_STEP;

    // Each rule's last-seen value, tracked separately so pollChange can tell when either moved.
    private static boolean lastSprint;
    private static boolean lastAutoStep;
    private static boolean primed;

    private OmniGamerules() {
    }

    /**
     * A boolean gamerule in the player category, on by default. Loader layers register it
     * and assign the field.
     */
    public static GameRule<Boolean> createBoolean() {
        // The int mapping gives 1 for true and 0 for false.
        return new GameRule<>(
                GameRuleCategory.PLAYER,
                GameRuleType.BOOL,
                BoolArgumentType.bool(),
                GameRuleTypeVisitor::visitBoolean,
                Codec.BOOL,
                b -> b ? 1 : 0,
                Boolean.TRUE,
                FeatureFlagSet.of()
        );
    }

    public static boolean sprintEnabled(ServerLevel level) {
        return SPRINT != null && level.getGameRules().get(SPRINT);
    }

    public static boolean autoStepEnabled(ServerLevel level) {
        return AUTO_STEP != null && level.getGameRules().get(AUTO_STEP);
    }

    /**
     * Call once per server tick. If either gamerule changed since the last call, runs
     * the supplied re-sync so connected clients re-derive the gates. The first call
     * only records a baseline.
     */
    public static void pollChange(MinecraftServer server, Consumer<MinecraftServer> reSync) {
        // Nothing can be read before registration. AUTO_STEP still being null is tolerated,
        // because autoStepEnabled reports false.
        if (server == null || SPRINT == null) {
            return;
        }
        // Only the overworld's gamerules are read; they stand for the whole server.
        ServerLevel level = server.overworld();
        if (level == null) {
            return;
        }
        boolean sprint = sprintEnabled(level);
        boolean autoStep = autoStepEnabled(level);
        // The baseline call never re-syncs, so the initial state must reach clients some other
        // way.
        if (!primed) {
            primed = true;
            lastSprint = sprint;
            lastAutoStep = autoStep;
            return;
        }
        // Both values are stored together, so a tick where both rules flip still triggers only one
        // re-sync.
        if (sprint != lastSprint || autoStep != lastAutoStep) {
            lastSprint = sprint;
            lastAutoStep = autoStep;
            reSync.accept(server);
        }
    }
}
