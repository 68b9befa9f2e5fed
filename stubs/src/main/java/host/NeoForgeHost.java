// The FML/NeoForge stand-in's part of the host: finds the @Mod and @EventBusSubscriber classes and posts
// the mod-bus and game events.
package host;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoForgeHost implements Launcher.Loader {
    static final String METADATA = "META-INF/neoforge.mods.toml";
    public static final ModContainer CONTAINER = new ModContainer();
    private final IEventBus modBus = BusBuilder.builder().build();

    @Override
    public void start(boolean client) throws ReflectiveOperationException {
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        for (Class<?> type : Launcher.modClasses(METADATA)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals("omnimovement") && Arrays.asList(mod.dist()).contains(dist)) {
                // Only a constructor taking exactly (IEventBus, ModContainer) is tried here, while
                // FML also injects Dist and accepts these parameters in any order.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, CONTAINER);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The subscriber's sides in value() are not checked here, unlike FML, which skips a
            // subscriber not meant for the running side.
            if (subscriber != null && subscriber.modid().equals("omnimovement")) {
                // A class goes on the bus that its events are posted on.
                Method listener = Arrays.stream(type.getDeclaredMethods())
                        .filter(m -> m.isAnnotationPresent(SubscribeEvent.class)).findFirst().orElseThrow();
                (IModBusEvent.class.isAssignableFrom(listener.getParameterTypes()[0]) ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterEvent(Registries.GAME_RULE, BuiltInRegistries.GAME_RULE));
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    @Override
    public void serverTick(MinecraftServer server, boolean end) {
        // Only Pre is posted here, while NeoForge also posts ServerTickEvent.Post.
        if (!end) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        }
    }

    @Override
    public void joined(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void clientTick(Minecraft mc, boolean end) {
        if (!end) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        }
    }

    @Override
    public void loggingOut(Minecraft mc) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }
}
