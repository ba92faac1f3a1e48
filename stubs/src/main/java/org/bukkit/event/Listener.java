package org.bukkit.event;

/**
 * Stand-in of the Bukkit server API: a class whose @EventHandler methods handle events.
 */
public interface Listener {
}
