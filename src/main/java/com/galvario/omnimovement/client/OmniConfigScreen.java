/*
 * Builds a Cloth Config screen seeded from the active multipliers and client toggles. Field edits
 * land in local one-element arrays through save consumers. The saving runnable then writes the
 * toggles into OmniClientConfig.active and to disk, and sends clamped multipliers through
 * OmniClientHooks without touching OmniConfig.active.
 */
package com.galvario.omnimovement.client;

import com.galvario.omnimovement.OmniConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The Cloth Config screen. Edits the three sprint multipliers and the client's
 * auto step-up toggles. Saving stores the toggles locally and sends the multipliers
 * to the server.
 */
public final class OmniConfigScreen {

    private OmniConfigScreen() {
    }

    public static Screen create(Screen parent) {
        OmniConfig current = OmniConfig.active;
        // One-element arrays let the lambdas write values back, since captured locals must be
        // effectively final; values holds forward, strafe and backward in that order.
        float[] values = {current.forwardMult, current.strafeMult, current.backMult};
        boolean[] autoStep = {OmniClientConfig.active.autoStep};
        boolean[] onlyWhileSprinting = {OmniClientConfig.active.autoStepOnlyWhileSprinting};

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("Omnimovement"))
                .setSavingRunnable(() -> {
                    // Mutates the shared active instance in place, so the next recomputeGates call
                    // sees the new toggles.
                    OmniClientConfig.active.autoStep = autoStep[0];
                    OmniClientConfig.active.autoStepOnlyWhileSprinting = onlyWhileSprinting[0];
                    // Writes to the path recorded by OmniClientConfig.load; before load has run,
                    // save does nothing.
                    OmniClientConfig.active.save();
                    // Sends the multipliers to the server.
                    OmniClientHooks.sendMultipliers(new OmniConfig(values[0], values[1], values[2]).clamped());
                });

        ConfigEntryBuilder eb = builder.entryBuilder();
        ConfigCategory cat = builder.getOrCreateCategory(Component.literal("Sprint speed"));

        // The default and the 0..1 bounds match OmniConfig's field default and the range clamped()
        // enforces.
        cat.addEntry(eb.startFloatField(Component.literal("Forward"), values[0])
                .setDefaultValue(1.0f)
                .setMin(0.0f).setMax(1.0f)
                .setTooltip(Component.literal("Fraction of the sprint speed bonus when running straight forward."),
                        Component.literal("1.0 = full sprint, 0.0 = walk speed."))
                .setSaveConsumer(v -> values[0] = v)
                .build());

        // Sideways input (z = 0) gets exactly this fraction, because strafeMult is the base of
        // bonusFraction's blend.
        cat.addEntry(eb.startFloatField(Component.literal("Strafe"), values[1])
                .setDefaultValue(0.9f)
                .setMin(0.0f).setMax(1.0f)
                .setTooltip(Component.literal("Fraction of the sprint speed bonus when strafing directly sideways."))
                .setSaveConsumer(v -> values[1] = v)
                .build());

        // Used in full for straight-back input; for example, 0.8 gives sprintSpeedScale (1 + 0.8 ×
        // 0.3) / 1.3 ≈ 0.954 of vanilla sprint.
        cat.addEntry(eb.startFloatField(Component.literal("Backward"), values[2])
                .setDefaultValue(0.8f)
                .setMin(0.0f).setMax(1.0f)
                .setTooltip(Component.literal("Fraction of the sprint speed bonus when running straight backward."))
                .setSaveConsumer(v -> values[2] = v)
                .build());

        // These toggles stay client-side; recomputeGates ANDs them with the server's auto-step
        // bit.
        ConfigCategory step = builder.getOrCreateCategory(Component.literal("Auto step-up"));
        step.addEntry(eb.startBooleanToggle(Component.literal("Auto step-up"), autoStep[0])
                .setDefaultValue(true)
                .setTooltip(Component.literal("Your personal toggle \u2014 walk straight up a 1-block ledge, like a horse."),
                        Component.literal("Takes effect instantly. The server's /gamerule autoStepUp must also be on."))
                .setSaveConsumer(v -> autoStep[0] = v)
                .build());

        // When on, auto-step also needs the sprinting flag passed to recomputeGates.
        step.addEntry(eb.startBooleanToggle(Component.literal("Only while sprinting"), onlyWhileSprinting[0])
                .setDefaultValue(true)
                .setTooltip(Component.literal("Auto-step only kicks in while sprinting."),
                        Component.literal("Turn off to step up while walking too."))
                .setSaveConsumer(v -> onlyWhileSprinting[0] = v)
                .build());

        return builder.build();
    }
}
