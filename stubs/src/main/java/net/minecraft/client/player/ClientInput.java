// Stand-in for Minecraft's ClientInput: the move vector (x left, y forward) and the sprint key.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Vec2 moveVector = Vec2.ZERO;
    public boolean sprintKey;

    public Vec2 getMoveVector() {
        return moveVector;
    }

    public boolean hasForwardImpulse() {
        return moveVector.y > 1.0E-5F;
    }
}
