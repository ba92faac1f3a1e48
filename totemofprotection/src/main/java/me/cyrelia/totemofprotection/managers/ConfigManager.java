/*
 * Holds plugin settings from config.yml in public fields that other classes read directly. The
 * constructor writes missing defaults to the file, then reloads it and copies each key into its
 * field, replacing the initializers.
 */
package me.cyrelia.totemofprotection.managers;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.Material;

public class ConfigManager {

    private FileManager config = new FileManager("/config.yml");

    public long WORKING_SECONDS = 3600;
    public long RADIUS = 20;
    public Material NEEDED_ITEM = Material.EMERALD;
    public int DAMAGE = 3;

    public ConfigManager() {
        saveDefaults();
        loadConfig();
    }

    public void saveDefaults() {
        config.getConfig().addDefault("working-seconds", 3600L);
        config.getConfig().addDefault("radius", 20L);
        // The file default for damage is 20, so a fresh file leaves DAMAGE at 20, not the
        // initializer's 3.
        config.getConfig().addDefault("damage", 20);
        config.getConfig().addDefault("needed-item", Material.EMERALD.name());
        config.getConfig().options().copyDefaults(true);
        config.save();
    }

    public void save() {
        config.save();
    }

    public void loadConfig() {
        config.reload();
        WORKING_SECONDS = config.getConfig().getLong("working-seconds");
        RADIUS = config.getConfig().getLong("radius");
        // valueOf needs an exact constant name; an unknown needed-item throws.
        NEEDED_ITEM = Material.valueOf(config.getConfig().getString("needed-item"));
        DAMAGE = config.getConfig().getInt("damage");
        Core.getInstance().getLog().info(Core.getInstance().getMessage().CONSOLE_NAME + "config.yml is loaded!");
    }
}
