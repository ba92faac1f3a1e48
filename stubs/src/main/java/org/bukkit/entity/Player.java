package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in of the Bukkit server API: a player who holds the permissions given on joining. The
 * unique id comes from the name, so it stays the same across restarts.
 */
public class Player implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
