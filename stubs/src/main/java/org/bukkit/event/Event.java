package org.bukkit.event;

/**
 * Stand-in of the Bukkit server API: an event that the listeners may cancel.
 */
public class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
