package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * Stand-in of the Bukkit server API: the state of a chest block.
 */
public class Chest extends BlockState {

    private final Inventory inventory;

    public Chest(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
