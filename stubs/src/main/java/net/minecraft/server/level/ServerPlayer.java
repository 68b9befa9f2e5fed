// Stand-in for Minecraft's ServerPlayer: in the overworld, with a permission level and a connection.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Connection connection;
    private final Permissions permissions;

    public ServerPlayer(MinecraftServer server, int permissionLevel, boolean local) {
        super(server.overworld());
        this.permissions = new Permissions(permissionLevel);
        // Made here, unlike Minecraft, where login assigns a game packet listener to connection.
        this.connection = new Connection(this, local);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return level().getServer();
    }

    public Permissions permissions() {
        return permissions;
    }
}
