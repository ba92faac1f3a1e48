package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in of the Bukkit server API: a creature in a world, with 20 health.
 */
public class Entity {

    private final Location location;
    protected double health = 20;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public double getHealth() {
        return health;
    }
}
