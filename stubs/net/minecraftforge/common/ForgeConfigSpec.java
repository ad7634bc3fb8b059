// Stand-in for Forge's ForgeConfigSpec: commented settings with defaults and checks, kept in a TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {

    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
    }

    /** Writes missing settings with their comments and defaults, then reads each; one that fails its check keeps its default. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            config.load();
            boolean missing = false;
            for (ConfigValue<?> value : values) {
                if (!config.contains(value.path)) {
                    config.set(value.path, value.defaultValue.get());
                    missing = true;
                }
                value.load(config.get(value.path));
            }
            // Comments are written and the file is saved only when some key was missing; a
            // mistyped or out-of-range value stays in the file and is replaced only in memory,
            // unlike Forge, which corrects such values in the file and saves it.
            if (missing) {
                comments.forEach(config::setComment);
                config.save();
            }
        }
    }

    public static class Builder {

        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> table = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            table.add(name);
            path(List.of());
            return this;
        }

        public Builder pop() {
            table.remove(table.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(List.of(key)), () -> defaultValue,
                    v -> v instanceof Boolean b ? b : null));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(List.of(key)), () -> defaultValue,
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(List.of(key)), () -> defaultValue,
                    v -> v instanceof Integer i && i >= min && i <= max ? i : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(comments, values); }

        /** The full path of a key in the current table, taking the pending comment. */
        private List<String> path(List<String> key) {
            List<String> path = new ArrayList<>(table);
            path.addAll(key);
            if (comment != null) comments.put(path, comment);
            comment = null;
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        private final List<String> path;
        private final Supplier<T> defaultValue;
        private final Function<Object, T> read;
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultValue, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.read = read;
        }

        public T get() { return value; }

        private void load(Object raw) { value = Optional.ofNullable(read.apply(raw)).orElseGet(defaultValue); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultValue, Function<Object, Boolean> read) {
            super(path, defaultValue, read);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultValue, Function<Object, Double> read) {
            super(path, defaultValue, read);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultValue, Function<Object, Integer> read) {
            super(path, defaultValue, read);
        }
    }
}
