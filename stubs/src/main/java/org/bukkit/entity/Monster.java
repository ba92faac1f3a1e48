package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in of the Bukkit server API: a hostile creature.
 */
public class Monster extends Entity {

    public Monster(Location location) {
        super(location);
    }

    /**
     * Lowers the health by amount; at 0 the monster dies and leaves its world.
     */
    public void damage(double amount) {
        health = Math.max(0, health - amount);
        if (health == 0) {
            getLocation().getWorld().getEntities().remove(this);
        }
    }
}
