// Stand-in for Forge's list of loaded mods.
package net.minecraftforge.fml;

import host.Launcher;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String id) {
        return Launcher.mods.contains(id);
    }
}
