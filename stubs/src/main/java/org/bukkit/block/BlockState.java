package org.bukkit.block;

/**
 * Stand-in of the Bukkit server API: the state of a block that holds nothing.
 */
public class BlockState {
}
