/*
 * Stops anyone but the owner from using a totem's chest by right-clicking it; a block counts as
 * that chest when it carries the "Totem" mark and is a chest.
 */
package me.cyrelia.totemofprotection.listeners;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ProtectChest implements Listener {

    @EventHandler
    public void onProtectChest(PlayerInteractEvent ev) {
        Action act = ev.getAction();
        if (act.equals(Action.RIGHT_CLICK_BLOCK)) {
            Block b = ev.getClickedBlock();
            if (b.hasMetadata("Totem")) {
                if (b.getState() instanceof Chest) {
                    Player p = ev.getPlayer();

                    Location loc = b.getLocation();
                    // The diamond block, under whose location the totem is stored, sits three
                    // blocks above the chest, so adding 3 to Y gives the key the manager knows. No
                    // permission lets other players past this check.
                    loc.setY(loc.getY() + 3.0);

                    if (!Core.getInstance().getTotemManager().containsKeyAndValue(p.getUniqueId(), loc)) {
                        ev.setCancelled(true);
                        p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NOT_YOUR_TOTEM);
                    }
                }
            }
        }
    }
}
