// Stand-in for Minecraft's registry keys: the game-rule registry's key.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gamerules.GameRule;

public final class Registries {
    public static final ResourceKey<Registry<GameRule<?>>> GAME_RULE =
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "game_rule"));
}
