package org.bukkit;

/**
 * Stand-in of the Bukkit server API: the block and item types that the plug-in names, and DIAMOND
 * as another fuel item.
 */
public enum Material {
    AIR,
    DIAMOND_BLOCK,
    IRON_BLOCK,
    END_ROD,
    CHEST,
    EMERALD,
    DIAMOND
}
