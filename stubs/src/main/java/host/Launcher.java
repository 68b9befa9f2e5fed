// The stand-in host's launcher: boots the named loader stand-in with the mod, starts a world, joins a
// player and ticks. Usage: Launcher <fabric|neoforge|forge> <client|server> <game directory>
package host;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class Launcher {
    public static Path gameDir;
    /** The ids of the loaded mods. */
    public static final Set<String> mods = new HashSet<>();
    private static Loader loader;
    private static boolean client;
    private static String mixinPackage;
    private static MinecraftServer server;

    /** What a loader stand-in does at the host's moments. */
    interface Loader {
        void start(boolean client) throws ReflectiveOperationException;

        void serverStarting(MinecraftServer server);

        void serverTick(MinecraftServer server, boolean end);

        void joined(ServerPlayer player);

        void clientTick(Minecraft mc, boolean end);

        void loggingOut(Minecraft mc);
    }

    /** Boots the loader with the mod, on a client or a dedicated server, with or without Cloth Config. */
    public static void boot(String name, boolean onClient, Path dir, boolean clothConfig) throws ReflectiveOperationException {
        gameDir = dir;
        client = onClient;
        mods.add("omnimovement");
        if (clothConfig) {
            mods.add(name.equals("fabric") ? "cloth-config" : "cloth_config");
        }
        String config = mixinConfig(name);
        mixinPackage = JsonParser.parseString(resource(config)).getAsJsonObject().get("package").getAsString();
        MixinAgent.apply(config, onClient);
        // Created only now: loading an adapter may load the game classes the mixins target.
        loader = switch (name) {
            case "fabric" -> new FabricHost();
            case "neoforge" -> new NeoForgeHost();
            default -> new ForgeHost();
        };
        loader.start(onClient);
    }

    /** Starts a world on an integrated (singleplayer) or a dedicated server, which may lack the mod. */
    public static MinecraftServer startServer(boolean singleplayer, boolean modded) {
        server = new MinecraftServer(singleplayer, modded);
        if (modded) {
            loader.serverStarting(server);
        }
        return server;
    }

    /** Joins a player and gives its connection; on a client the first one joined is this JVM's own player. */
    public static Connection join(int permissionLevel) {
        Minecraft mc = client ? Minecraft.getInstance() : null;
        boolean local = mc != null && mc.player == null;
        ServerPlayer player = new ServerPlayer(server, permissionLevel, local);
        server.getPlayerList().getPlayers().add(player);
        if (local) {
            mc.player = new LocalPlayer(new Level(true));
            mc.connection = new ClientPacketListener(player.connection);
            mc.singleplayerServer = server.isSingleplayer() ? server : null;
        }
        if (server.modded) {
            loader.joined(player);
        }
        return player.connection;
    }

    public static void tick() {
        if (server != null && server.modded) {
            loader.serverTick(server, false);
            loader.serverTick(server, true);
        }
        if (client) {
            Minecraft mc = Minecraft.getInstance();
            loader.clientTick(mc, false);
            if (mc.player != null) {
                mc.player.aiStep();
            }
            loader.clientTick(mc, true);
        }
    }

    /** This JVM's player leaves the server. */
    public static void disconnect() {
        Minecraft mc = Minecraft.getInstance();
        loader.loggingOut(mc);
        server.getPlayerList().getPlayers().remove(mc.getConnection().getConnection().player);
        mc.player = null;
        mc.connection = null;
        mc.singleplayerServer = null;
    }

    /** The mixin config as each loader finds it in the mod's metadata. */
    private static String mixinConfig(String loader) {
        switch (loader) {
            case "fabric":
                return FabricLoader.getInstance().mixinConfig();
            case "neoforge":
                Matcher m = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                        .matcher(resource(NeoForgeHost.METADATA));
                if (m.find()) {
                    return m.group(1);
                }
                throw new IllegalStateException(NeoForgeHost.METADATA + " names no mixin config");
            case "forge":
                // Forge takes it from the manifest beside the mod's mods.toml, in the jar or the classes folder.
                try (InputStream in = new URL(Launcher.class.getClassLoader().getResource(ForgeHost.METADATA), "MANIFEST.MF").openStream()) {
                    return new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                } catch (IOException e) {
                    throw new IllegalStateException("The mod's manifest names no MixinConfigs", e);
                }
            default:
                throw new IllegalArgumentException("Unknown loader " + loader);
        }
    }

    /** One of the mod's resources as text. */
    public static String resource(String name) {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("The mod has no " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mod's classes, found where its metadata file lies and loaded uninitialised; mixins left out. */
    static List<Class<?>> modClasses(String metadata) throws ReflectiveOperationException {
        List<String> files = new ArrayList<>();
        try {
            URL url = Launcher.class.getClassLoader().getResource(metadata);
            if (url.getProtocol().equals("jar")) {
                ((JarURLConnection) url.openConnection()).getJarFile().stream().forEach(e -> files.add(e.getName()));
            } else {
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> walk = Files.walk(root)) {
                    walk.forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the mod beside " + metadata, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String file : files.stream().sorted().toList()) {
            String name = file.replace('/', '.');
            if (name.endsWith(".class") && !name.startsWith(mixinPackage + ".")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Launcher.class.getClassLoader()));
            }
        }
        return classes;
    }

    public static void main(String[] args) throws Exception {
        boolean onClient = args[1].equals("client");
        boot(args[0], onClient, Path.of(args[2]), true);
        // A client plays on its integrated server; a dedicated server gets one remote player.
        startServer(onClient, true);
        join(0);
        for (int i = 0; i < 20; i++) {
            tick();
        }
        if (onClient) {
            disconnect();
        }
        System.out.println("[host] " + args[0] + " " + args[1] + " ran 20 ticks; config in " + gameDir.resolve("config"));
    }
}
