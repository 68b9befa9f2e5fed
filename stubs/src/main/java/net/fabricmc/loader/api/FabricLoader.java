// Stand-in for Fabric Loader: reads the mod's fabric.mod.json for its entrypoints and mixin config.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Launcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final JsonObject metadata = JsonParser.parseString(Launcher.resource("fabric.mod.json")).getAsJsonObject();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Launcher.gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return Launcher.mods.contains(id);
    }

    public String mixinConfig() {
        return metadata.getAsJsonArray("mixins").get(0).getAsString();
    }

    /**
     * Only plain class names with a no-argument constructor work here, while Fabric Loader also
     * takes adapter objects and Class::member names, and throws EntrypointException.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        JsonElement classes = metadata.getAsJsonObject("entrypoints").get(key);
        if (classes != null) {
            for (JsonElement name : classes.getAsJsonArray()) {
                try {
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Entrypoint " + name + " failed", e);
                }
            }
        }
        return entrypoints;
    }
}
