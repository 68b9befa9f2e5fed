// Stand-in for Minecraft's feature flags: the empty set.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static FeatureFlagSet of() {
        return new FeatureFlagSet();
    }
}
