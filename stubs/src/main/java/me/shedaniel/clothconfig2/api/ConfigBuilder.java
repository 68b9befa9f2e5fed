// Stand-in for Cloth Config's ConfigBuilder: builds a screen whose entries the host sets and whose Save it presses.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final List<ConfigEntryBuilder.Entry<?>> entries = new ArrayList<>();
    private Runnable savingRunnable = () -> {
    };

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        return new ConfigCategory(entries);
    }

    public ConfigScreen build() {
        return new ConfigScreen();
    }

    public final class ConfigScreen extends Screen {
        /** Sets the value of the entry with this label, as typing into it does. */
        public void set(String label, Object value) {
            entries.stream().filter(e -> e.label.text().equals(label)).forEach(e -> e.value = value);
        }

        /** Refused while a number is outside its bounds; else runs each save consumer, then the saving runnable. */
        public boolean save() {
            if (entries.stream().anyMatch(ConfigEntryBuilder.Entry::outOfBounds)) {
                return false;
            }
            entries.forEach(ConfigEntryBuilder.Entry::save);
            savingRunnable.run();
            return true;
        }
    }
}
