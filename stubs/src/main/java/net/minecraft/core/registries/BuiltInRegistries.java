// Stand-in for Minecraft's built-in registries: the game-rule registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.gamerules.GameRule;

public final class BuiltInRegistries {
    public static final Registry<GameRule<?>> GAME_RULE = new Registry<>();
}
