package org.bukkit.event.block;

/**
 * Stand-in of the Bukkit server API: how a player clicked.
 */
public enum Action {
    RIGHT_CLICK_BLOCK,
    LEFT_CLICK_BLOCK
}
