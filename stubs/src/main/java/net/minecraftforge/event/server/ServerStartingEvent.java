// Stand-in for Forge's server starting event, built on the NeoForge stand-in's.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends net.neoforged.neoforge.event.server.ServerStartingEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
