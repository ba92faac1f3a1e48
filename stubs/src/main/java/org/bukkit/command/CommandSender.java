package org.bukkit.command;

/**
 * Stand-in of the Bukkit server API: who types a command.
 */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}
