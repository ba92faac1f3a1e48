package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of the Bukkit server API: a metadata value set by a plug-in.
 */
public class FixedMetadataValue {

    private final JavaPlugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public JavaPlugin getOwningPlugin() {
        return owningPlugin;
    }
}
