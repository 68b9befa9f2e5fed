// Stand-in for Forge's player events, built on the NeoForge stand-in's.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public final class PlayerEvent {
    public static class PlayerLoggedInEvent extends net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }
}
