/*
 * Checks each loader's wiring of the mod end to end. A subclass names the loader, and boot starts
 * it once for the class on a client with Cloth Config in a temporary game folder. Each test starts
 * a world, joins players and ticks through Launcher, then checks the config files,
 * OmniConfig.active, the gamerules and the gates. With PER_CLASS one instance serves every test,
 * so dir and clientFileAtBoot persist, and leave disconnects after each test so the next test's
 * first join is the local player again.
 */
package com.galvario.omnimovement;

import static com.galvario.omnimovement.OmniConfigTest.assertConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvario.omnimovement.client.OmniClientConfig;
import com.terraformersmc.modmenu.api.ModMenuApi;

import host.Launcher;
import host.NeoForgeHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.clothconfig2.api.ConfigBuilder.ConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** The jobs each loader offers, through its own classes as its stand-in starts them on a client. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class LoaderJobs {
    final String loader;
    Path dir;
    /**
     * The client config as it stood right after boot, kept because later tests rewrite that file.
     */
    String clientFileAtBoot;

    LoaderJobs(String loader) {
        this.loader = loader;
    }

    /** The config screen as the loader's mods list opens it; null when the mod offers none. */
    static Screen openScreen(String loader) {
        // Each branch asks the loader's own API for the screen as its mods list would, with a null
        // parent: Fabric's first modmenu entrypoint, NeoForge's container extension, and for any
        // other name Forge's extension point.
        return switch (loader) {
            case "fabric" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                    .getModConfigScreenFactory().create(null);
            case "neoforge" -> NeoForgeHost.CONTAINER.getCustomExtension(IConfigScreenFactory.class)
                    .map(factory -> factory.createScreen(NeoForgeHost.CONTAINER, null)).orElse(null);
            default -> ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                    .map(factory -> factory.screenFunction().apply(Minecraft.getInstance(), null)).orElse(null);
        };
    }

    @BeforeAll
    void boot() throws Exception {
        dir = Files.createTempDirectory("omni");
        Launcher.boot(loader, true, dir, true);
        clientFileAtBoot = Files.readString(dir.resolve("config/omnimovement-client.json"));
    }

    @AfterEach
    void leave() {
        // Only a test that joined has a local player; join treats the next player as local only
        // while mc.player is null.
        if (Minecraft.getInstance().player != null) {
            Launcher.disconnect();
        }
    }

    /**
     * Deleting the server config first gives each test either the defaults or exactly
     * serverConfig; singleplayer chooses an integrated over a dedicated server, and the world
     * always has the mod.
     */
    MinecraftServer start(boolean singleplayer, String serverConfig) throws IOException {
        Path file = dir.resolve("config/omnimovement.json");
        Files.deleteIfExists(file);
        if (serverConfig != null) {
            Files.writeString(file, serverConfig);
        }
        return Launcher.startServer(singleplayer, true);
    }

    /**
     * Reads what the mod saved on disk rather than the active copy, through the same clamping
     * loader.
     */
    OmniConfig serverFile() {
        return OmniConfig.load(dir.resolve("config/omnimovement.json"));
    }

    ConfigScreen screen() {
        return (ConfigScreen) openScreen(loader);
    }

    @Test
    void loadWritesDefaultConfigsAndRegistersTheRulesOn() throws IOException {
        assertEquals("{\n  \"autoStep\": true,\n  \"autoStepOnlyWhileSprinting\": true\n}", clientFileAtBoot);
        MinecraftServer server = start(true, null);
        assertConfig(1.0f, 0.9f, 0.8f, serverFile());
        // assertSame proves the registry holds the very objects published into OmniGamerules, and
        // both rules start true.
        assertSame(OmniGamerules.SPRINT, BuiltInRegistries.GAME_RULE.getValue(Omni.id("omnidirectional_sprint")));
        assertSame(OmniGamerules.AUTO_STEP, BuiltInRegistries.GAME_RULE.getValue(Omni.id("auto_step_up")));
        assertTrue(server.overworld().getGameRules().get(OmniGamerules.SPRINT));
        assertTrue(server.overworld().getGameRules().get(OmniGamerules.AUTO_STEP));
    }

    @Test
    void serverConfigIsReadClampedAtStart() throws IOException {
        // Values clamp into 0..1, so 2.5 becomes 1.0, 0.4 stays and -1 becomes 0.0, and the join
        // sync carries them into OmniConfig.active.
        start(false, "{\"forwardMult\": 2.5, \"strafeMult\": 0.4, \"backMult\": -1}");
        Launcher.join(0);
        assertConfig(1.0f, 0.4f, 0.0f, OmniConfig.active);
    }

    @Test
    void joinSyncCarriesBothRulesAndTheGatesFollow() throws IOException {
        // Sprint is switched off before the join, and the step toggle is freed from sprinting; one
        // tick later the join sync must have closed the sprint gate yet left the 1.0 step.
        start(false, null).overworld().getGameRules().set(OmniGamerules.SPRINT, false);
        OmniClientConfig.active = new OmniClientConfig();
        OmniClientConfig.active.autoStepOnlyWhileSprinting = false;
        Launcher.join(0);
        Launcher.tick();
        assertFalse(OmniSprint.enabled());
        assertEquals(1.0f, Minecraft.getInstance().player.maxUpStep());
    }

    @Test
    void aRuleChangeResyncsEveryPlayer() throws IOException {
        MinecraftServer server = start(true, null);
        Launcher.join(0);
        Connection other = Launcher.join(0);
        Launcher.tick();
        assertTrue(OmniSprint.enabled());
        // The second player's received count must rise by exactly one over the two ticks after the
        // rule change.
        int before = other.received.size();
        server.overworld().getGameRules().set(OmniGamerules.SPRINT, false);
        Launcher.tick();
        Launcher.tick();
        assertEquals(before + 1, other.received.size());
        assertFalse(OmniSprint.enabled());
    }

    @Test
    void aServerWithoutTheModKeepsTheGatesOffAndGetsNoEdits() {
        // With the mod absent on the server, no server-side loader events fire, so even at
        // permission 2 the gates stay off, the step is vanilla 0.6, and a successful save leaves
        // the active multipliers at their defaults.
        Launcher.startServer(false, false);
        Launcher.join(2);
        Launcher.tick();
        assertFalse(OmniSprint.enabled());
        assertEquals(0.6f, Minecraft.getInstance().player.maxUpStep());
        ConfigScreen screen = screen();
        screen.set("Forward", 0.2f);
        assertTrue(screen.save());
        assertConfig(1.0f, 0.9f, 0.8f, OmniConfig.active);
    }

    @Test
    void configScreenSavesTheTogglesAndSendsTheMultipliers() throws IOException {
        start(true, null);
        Launcher.join(0);
        ConfigScreen screen = screen();
        screen.set("Strafe", 1.5f);
        // 1.5 is outside 0..1, so save reports failure and the server file keeps its defaults.
        assertFalse(screen.save());
        assertConfig(1.0f, 0.9f, 0.8f, serverFile());
        screen.set("Strafe", 0.6f);
        screen.set("Backward", 0.3f);
        screen.set("Auto step-up", false);
        // A valid save splits the work: the toggle goes to the client file, the multipliers to the
        // server file and the active config.
        assertTrue(screen.save());
        assertTrue(Files.readString(dir.resolve("config/omnimovement-client.json")).contains("\"autoStep\": false"));
        assertConfig(1.0f, 0.6f, 0.3f, serverFile());
        assertConfig(1.0f, 0.6f, 0.3f, OmniConfig.active);
    }

    @Test
    void serverEditsNeedGamemasterOnADedicatedServerAndReachEveryPlayer() throws IOException {
        start(false, null);
        // At permission 0 on a dedicated server the edit is dropped: no file change and no packet
        // to the other player.
        Launcher.join(0);
        Connection other = Launcher.join(0);
        int before = other.received.size();
        ConfigScreen screen = screen();
        screen.set("Forward", 0.4f);
        screen.save();
        assertConfig(1.0f, 0.9f, 0.8f, serverFile());
        assertEquals(before, other.received.size());

        Launcher.disconnect();
        // Rejoined at level 2, the same edit is saved and sent once to the other player.
        Launcher.join(2);
        before = other.received.size();
        screen = screen();
        screen.set("Forward", 0.4f);
        screen.save();
        assertConfig(0.4f, 0.9f, 0.8f, serverFile());
        assertEquals(before + 1, other.received.size());
        assertConfig(0.4f, 0.9f, 0.8f, OmniConfig.active);
    }

    @Test
    void disconnectResetsTheClientState() throws IOException {
        start(true, "{\"forwardMult\": 0.5, \"strafeMult\": 0.5, \"backMult\": 0.5}");
        Launcher.join(0);
        Launcher.tick();
        assertTrue(OmniSprint.enabled());
        Launcher.disconnect();
        // Disconnect drops the synced 0.5 values back to the defaults and closes the sprint gate.
        assertConfig(1.0f, 0.9f, 0.8f, OmniConfig.active);
        assertFalse(OmniSprint.enabled());
    }

    /** On a client without Cloth Config. */
    abstract static class WithoutClothConfig {
        final String loader;

        WithoutClothConfig(String loader) {
            this.loader = loader;
        }

        @Test
        void noConfigScreenIsOffered() throws Exception {
            // The false flag boots without Cloth Config in a new folder, so openScreen must give
            // null.
            Launcher.boot(loader, true, Files.createTempDirectory("omni"), false);
            assertNull(openScreen(loader));
        }
    }

    /** On a dedicated server: only the common entry starts, and a player's step follows the rule. */
    @TestInstance(TestInstance.Lifecycle.PER_CLASS)
    abstract static class OnADedicatedServer {
        final String loader;
        Path dir;

        OnADedicatedServer(String loader) {
            this.loader = loader;
        }

        @BeforeAll
        void boot() throws Exception {
            dir = Files.createTempDirectory("omni");
            Launcher.boot(loader, false, dir, true);
        }

        @Test
        void onlyTheCommonEntryStarts() {
            // The server file shows the common entry ran at server start; the missing client file
            // shows the client entry did not.
            Launcher.startServer(false, true);
            assertTrue(Files.exists(dir.resolve("config/omnimovement.json")));
            assertFalse(Files.exists(dir.resolve("config/omnimovement-client.json")));
        }

        @Test
        void aPlayersStepFollowsTheAutoStepRule() {
            // A remote player's maxUpStep reads the rule directly: 1.0 while AUTO_STEP is on, 0.6
            // right after it goes off, with no tick between.
            MinecraftServer server = Launcher.startServer(false, true);
            Connection player = Launcher.join(0);
            assertEquals(1.0f, player.player.maxUpStep());
            server.overworld().getGameRules().set(OmniGamerules.AUTO_STEP, false);
            assertEquals(0.6f, player.player.maxUpStep());
        }
    }
}
