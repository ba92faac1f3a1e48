package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Stand-in of the Bukkit server API: a world of blocks, each kept by its position, and entities.
 */
public class World {

    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The block at the location's block position; AIR where none was set.
     */
    public Block getBlockAt(Location location) {
        return blocks.computeIfAbsent(new Location(this, location.getBlockX(), location.getBlockY(), location.getBlockZ()), Block::new);
    }

    /**
     * The entities inside the box that reaches x, y and z from the location on each axis.
     */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
