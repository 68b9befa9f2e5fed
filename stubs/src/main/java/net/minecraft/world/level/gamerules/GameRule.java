// Stand-in for Minecraft's GameRule: a rule with its default value.
package net.minecraft.world.level.gamerules;

import com.mojang.serialization.Codec;

import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

import net.minecraft.world.flag.FeatureFlagSet;

public final class GameRule<T> {
    private final T defaultValue;

    public GameRule(GameRuleCategory category, GameRuleType type, Object argumentType,
                    BiConsumer<GameRuleTypeVisitor, GameRule<T>> visitorCaller, Codec<T> codec,
                    ToIntFunction<T> toInt, T defaultValue, FeatureFlagSet requiredFeatures) {
        // Keeps only the default and drops every other argument, unlike Minecraft's GameRule.
        this.defaultValue = defaultValue;
    }

    public T defaultValue() {
        return defaultValue;
    }
}
