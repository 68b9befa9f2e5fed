// Stand-in for FML's game paths.
package net.neoforged.fml.loading;

import host.Launcher;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Launcher.gameDir.resolve("config");
    }
}
