package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of the Bukkit server API: a section of a configuration, its keys mapped to values or
 * to nested sections.
 */
public class ConfigurationSection {

    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The keys of this section; this stand-in lists its own keys alone, as getKeys(false) does.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }
}
