// Stand-in for NeoForge's network registry: which channels the server side of a connection has.
package net.neoforged.neoforge.network.registration;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.Identifier;

public final class NetworkRegistry {
    public static boolean hasChannel(ClientPacketListener listener, Identifier channel) {
        return listener.getConnection().serverHas(channel);
    }
}
