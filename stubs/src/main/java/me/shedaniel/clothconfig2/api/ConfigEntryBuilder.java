// Stand-in for Cloth Config's entry builders: a float field with bounds and a boolean toggle.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public Entry<Float> startFloatField(Component label, float value) {
        return new Entry<>(label, value);
    }

    public Entry<Boolean> startBooleanToggle(Component label, boolean value) {
        return new Entry<>(label, value);
    }

    public static final class Entry<T> {
        final Component label;
        Object value;
        private Float min;
        private Float max;
        private Consumer<T> saveConsumer = v -> {
        };

        private Entry(Component label, T value) {
            this.label = label;
            this.value = value;
        }

        /**
         * The default is dropped here, unlike Cloth Config, which keeps it for the entry's reset
         * button.
         */
        public Entry<T> setDefaultValue(T value) {
            return this;
        }

        public Entry<T> setMin(float min) {
            this.min = min;
            return this;
        }

        public Entry<T> setMax(float max) {
            this.max = max;
            return this;
        }

        public Entry<T> setTooltip(Component... lines) {
            return this;
        }

        public Entry<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public Entry<T> build() {
            return this;
        }

        boolean outOfBounds() {
            return value instanceof Float v && (min != null && v < min || max != null && v > max);
        }

        @SuppressWarnings("unchecked")
        void save() {
            saveConsumer.accept((T) value);
        }
    }
}
