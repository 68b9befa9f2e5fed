// Stand-in for Fabric API's client connection events.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    /**
     * Fabric API types this as its own Disconnect interface.
     */
    public static final Event<BiConsumer<ClientPacketListener, Minecraft>> DISCONNECT = new Event<>();
}
