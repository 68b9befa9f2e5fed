// Stand-in for Cloth Config's category: adds its entries to the screen.
package me.shedaniel.clothconfig2.api;

import java.util.List;

public class ConfigCategory {
    private final List<ConfigEntryBuilder.Entry<?>> entries;

    ConfigCategory(List<ConfigEntryBuilder.Entry<?>> entries) {
        this.entries = entries;
    }

    public ConfigCategory addEntry(ConfigEntryBuilder.Entry<?> entry) {
        entries.add(entry);
        return this;
    }
}
