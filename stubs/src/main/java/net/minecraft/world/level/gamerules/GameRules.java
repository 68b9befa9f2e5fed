// Stand-in for Minecraft's GameRules: one server's rule values; a rule never set has its default.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    /** As /gamerule does. */
    public <T> void set(GameRule<T> rule, T value) {
        values.put(rule, value);
    }
}
