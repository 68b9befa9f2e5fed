// Stand-in for Minecraft's LocalPlayer: the vanilla sprint start, keep and stop, each asking for forward input.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final ClientInput input = new ClientInput();

    public LocalPlayer(Level level) {
        super(level);
    }

    public void aiStep() {
        if (input.sprintKey && input.hasForwardImpulse() && canStartSprinting()) {
            setSprinting(true);
        }
        if (isSprinting() && shouldStopRunSprinting()) {
            setSprinting(false);
        }
    }

    private boolean canStartSprinting() {
        return !isSprinting() && input.hasForwardImpulse();
    }

    private boolean shouldStopRunSprinting() {
        return !input.hasForwardImpulse();
    }
}
