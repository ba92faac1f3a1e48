package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of the Bukkit server API: the block at one position of a world. Its metadata and its
 * chest inventory stay when its type changes.
 */
public class Block {

    private final Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private final Inventory inventory = new Inventory();
    private Material type = Material.AIR;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * A Chest holding this block's inventory for a chest block, a plain BlockState otherwise.
     */
    public BlockState getState() {
        return type == Material.CHEST ? new Chest(inventory) : new BlockState();
    }

    public void setMetadata(String metadataKey, FixedMetadataValue newMetadataValue) {
        metadata.put(metadataKey, newMetadataValue);
    }

    public boolean hasMetadata(String metadataKey) {
        return metadata.containsKey(metadataKey);
    }

    public void removeMetadata(String metadataKey, JavaPlugin owningPlugin) {
        FixedMetadataValue value = metadata.get(metadataKey);
        if (value != null && value.getOwningPlugin() == owningPlugin) {
            metadata.remove(metadataKey);
        }
    }
}
