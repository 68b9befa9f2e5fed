// The Forge stand-in's part of the host: finds the @Mod class and posts the mod-bus and game events.
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

final class ForgeHost implements Launcher.Loader {
    static final String METADATA = "META-INF/mods.toml";

    @Override
    public void start(boolean client) throws ReflectiveOperationException {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        for (Class<?> type : Launcher.modClasses(METADATA)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals("omnimovement")) {
                // Only a class whose @Mod value is omnimovement is built, through a public
                // no-argument constructor; Forge itself builds every mod its loaded mods.toml
                // files list.
                type.getConstructor().newInstance();
            }
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    @Override
    public void serverTick(MinecraftServer server, boolean end) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START, server));
    }

    @Override
    public void joined(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void clientTick(Minecraft mc, boolean end) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START));
    }

    @Override
    public void loggingOut(Minecraft mc) {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }
}
