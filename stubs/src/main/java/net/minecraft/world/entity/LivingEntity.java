// Stand-in for Minecraft's LivingEntity: movement state and the vanilla movement rules the mod's mixins hook.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity {
    private final Level level;
    private boolean sprinting;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;

    protected LivingEntity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /** Ground speed: walk speed 0.1, 30% more while sprinting, scaled by the block's friction. */
    public float getFrictionInfluencedSpeed(float friction) {
        return 0.1F * (isSprinting() ? 1.3F : 1.0F) * (0.21600002F / (friction * friction * friction));
    }

    /** The jump's upward push, and while sprinting 0.2 more along the facing direction. */
    public void jumpFromGround() {
        setDeltaMovement(new Vec3(deltaMovement.x(), 0.42, deltaMovement.z()));
        if (isSprinting()) {
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            setDeltaMovement(deltaMovement.add(-Mth.sin(yaw) * 0.2F, 0, Mth.cos(yaw) * 0.2F));
        }
    }

    public float maxUpStep() {
        return 0.6F;
    }
}
