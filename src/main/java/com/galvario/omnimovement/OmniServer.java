package com.galvario.omnimovement;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/**
 * Platform-agnostic server logic.
 *
 * canEditConfig decides who may change the server's multipliers: anyone in
 * singleplayer, otherwise only players with gamemaster command permission.
 */
public final class OmniServer {

    private OmniServer() {
    }

    public static boolean canEditConfig(MinecraftServer server, ServerPlayer player) {
        // The permission check is skipped entirely, so every player passes while the server
        // reports singleplayer.
        if (server.isSingleplayer()) {
            return true;
        }
        // Outside singleplayer, gamemaster command permission is required.
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }
}
