/*
 * Guards the blocks marked as a totem when they are broken. Only the diamond top may be broken,
 * and only by its owner or by a holder of totemp.destroy.other. In that case the totem is removed
 * from the manager and the mark is cleared from all four blocks.
 */
package me.cyrelia.totemofprotection.listeners;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class DestroyTotem implements Listener {

    @EventHandler
    public void onDestroyTotem(BlockBreakEvent ev) {
        Block b = ev.getBlock();
        if (b.hasMetadata("Totem")) {
            Player p = ev.getPlayer();

            if (b.getType().equals(Material.DIAMOND_BLOCK)) {

                // getLocation returns a fresh Location, so stepping loc downward below does not
                // change the block's own position.
                Location loc = b.getLocation();

                if (Core.getInstance().getTotemManager().containsKeyAndValue(p.getUniqueId(), loc) || p.hasPermission("totemp.destroy.other")) {
                    Core.getInstance().getTotemManager().removeTotem(loc);

                    b.removeMetadata("Totem", Core.getInstance());
                    loc.setY(loc.getY() - 1);
                    loc.getWorld().getBlockAt(loc).removeMetadata("Totem", Core.getInstance());
                    loc.setY(loc.getY() - 1);
                    loc.getWorld().getBlockAt(loc).removeMetadata("Totem", Core.getInstance());
                    loc.setY(loc.getY() - 1);
                    loc.getWorld().getBlockAt(loc).removeMetadata("Totem", Core.getInstance());

                    p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().SUCCESSFULLY_DESTROYED);
                } else {
                    p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NOT_YOUR_TOTEM);
                    ev.setCancelled(true);
                }
            } else {
                // Breaking the iron block, end rod or chest of a marked totem is cancelled, so a
                // totem can only be taken down from its diamond top.
                p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().DESTROY_THE_DIAMOND);
                ev.setCancelled(true);
            }
        }
    }
}
