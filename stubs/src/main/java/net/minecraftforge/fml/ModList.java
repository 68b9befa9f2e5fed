// Stand-in for Forge's list of loaded mods, built on the NeoForge stand-in's.
package net.minecraftforge.fml;

public final class ModList extends net.neoforged.fml.ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }
}
