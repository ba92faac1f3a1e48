package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of the Bukkit server API: a configuration read from and written to a YAML file. Paths
 * name nested keys with dots. options() answers the configuration itself, which holds the
 * copyDefaults option.
 */
public class YamlConfiguration extends ConfigurationSection {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /**
     * The file's configuration; an empty one where the file does not exist.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Map<String, Object> map = new Yaml().load(reader);
                if (map != null) {
                    config.values.putAll(map);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /**
     * Writes the configuration to the file; with copyDefaults, the defaults that it lacks too.
     */
    public void save(File file) throws IOException {
        if (copyDefaults) {
            defaults.forEach((path, value) -> {
                if (find(path) == null) {
                    set(path, value);
                }
            });
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, writer);
        }
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public YamlConfiguration options() {
        return this;
    }

    public YamlConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    /**
     * Sets the value at the path, making the sections on the way; null removes it.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return getNumber(path).intValue();
    }

    public long getLong(String path) {
        return getNumber(path).longValue();
    }

    public double getDouble(String path) {
        return getNumber(path).doubleValue();
    }

    /**
     * The section at the path, or null where there is none.
     */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = find(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /**
     * The value at the path, or else its default.
     */
    private Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    private Number getNumber(String path) {
        Object value = get(path);
        return value instanceof Number ? (Number) value : 0;
    }
}
