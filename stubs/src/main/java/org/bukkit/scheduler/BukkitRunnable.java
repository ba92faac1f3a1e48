package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of the Bukkit server API: a task that the server's scheduler runs.
 */
public abstract class BukkitRunnable implements Runnable {

    /**
     * Runs first after delay ticks, then every period ticks.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().runTaskTimer(this, delay, period);
    }
}
