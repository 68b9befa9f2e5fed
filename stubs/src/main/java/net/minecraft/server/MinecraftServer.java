// Stand-in for Minecraft's server: integrated (singleplayer) or dedicated, with or without the mod.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    /**
     * Minecraft's server has no such flag; Connection.serverHas reads it to model servers without
     * the mod.
     */
    public final boolean modded;
    private final boolean singleplayer;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(boolean singleplayer, boolean modded) {
        this.singleplayer = singleplayer;
        this.modded = modded;
    }

    public boolean isSingleplayer() {
        return singleplayer;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
