// Stand-in for Minecraft's game-rule categories.
package net.minecraft.world.level.gamerules;

public enum GameRuleCategory {
    PLAYER
}
