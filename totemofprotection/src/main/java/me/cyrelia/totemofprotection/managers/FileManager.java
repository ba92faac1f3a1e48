package me.cyrelia.totemofprotection.managers;

import java.io.File;
import java.io.IOException;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder and its configuration in memory.
 */
public class FileManager {

    private File file;
    private YamlConfiguration config;

    public FileManager(String name) {
        // The data folder is made on first use, so a new server starts with the default files.
        Core.getInstance().getDataFolder().mkdirs();
        file = new File(Core.getInstance().getDataFolder(), name);
        reload();
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            Core.getInstance().getLog().severe("Could not save " + file + ": " + e.getMessage());
        }
    }

    /**
     * Reads the file again, so memory matches the file.
     */
    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }
}
