package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of the Bukkit server API: what a plug-in's plugin.yml says.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getMain() {
        return (String) map.get("main");
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getDescription() {
        return (String) map.get("description");
    }

    /**
     * Each command's name with its properties, such as its aliases.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }
}
