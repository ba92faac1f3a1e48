/*
 * Registers a protection totem when a player right-clicks a diamond block that stands on an iron
 * block, an end rod and a chest, stacked straight down. Once the shape matches and the player
 * holds totemp.create, the totem manager is asked whether the location is already a totem and
 * whether the player already owns one. The totem is added only when both answers are no. Its four
 * blocks then get "Totem" metadata, which the break and chest listeners use to recognise it.
 */
package me.cyrelia.totemofprotection.listeners;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class BuildTotem implements Listener {

    @EventHandler
    public void onBuildTotem(PlayerInteractEvent ev) {
        Action act = ev.getAction();
        if (act.equals(Action.RIGHT_CLICK_BLOCK)) {
            Block b = ev.getClickedBlock();
            if (b.getType().equals(Material.DIAMOND_BLOCK)) {

                // checkLoc steps down one block per check, and each shape check must pass before
                // the next.
                Location checkLoc = b.getLocation().clone();
                checkLoc.setY(checkLoc.getY() - 1);

                if (checkLoc.getWorld().getBlockAt(checkLoc).getType().equals(Material.IRON_BLOCK)) {

                    checkLoc.setY(checkLoc.getY() - 1);

                    if (checkLoc.getWorld().getBlockAt(checkLoc).getType().equals(Material.END_ROD)) {

                        checkLoc.setY(checkLoc.getY() - 1);

                        if (checkLoc.getWorld().getBlockAt(checkLoc).getType().equals(Material.CHEST)) {

                            Player p = ev.getPlayer();
                            // The permission is checked only after the full shape matches, so
                            // clicking an ordinary diamond block never sends a no-permission
                            // message.
                            if (p.hasPermission("totemp.create")) {

                                // This is checked first so an existing totem is never overwritten,
                                // even by a player who owns none.
                                if (!Core.getInstance().getTotemManager().containsValue(b.getLocation())) {

                                    // containsKey on the player's id limits each player to one
                                    // totem; a second build anywhere else is refused with
                                    // NO_MORE_TOTEM.
                                    if (!Core.getInstance().getTotemManager().containsKey(p.getUniqueId())) {
                                        Core.getInstance().getTotemManager().addTotem(p.getUniqueId(), b.getLocation());
                                        p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().SUCCESSFULLY_CREATED);

                                        Location undestroy = b.getLocation().clone();

                                        // The metadata goes on the diamond block and then on each
                                        // of the three blocks below it, the same four blocks
                                        // DestroyTotem clears.
                                        b.setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));

                                        undestroy.setY(undestroy.getY() - 1.0);
                                        undestroy.getWorld().getBlockAt(undestroy).setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));

                                        undestroy.setY(undestroy.getY() - 1.0);
                                        undestroy.getWorld().getBlockAt(undestroy).setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));

                                        undestroy.setY(undestroy.getY() - 1.0);
                                        undestroy.getWorld().getBlockAt(undestroy).setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));
                                    } else {
                                        p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NO_MORE_TOTEM);
                                    }
                                } else {
                                    // The location is already a totem here: its owner is told they
                                    // cannot add another, and anyone else is told it is not
                                    // theirs.
                                    if (Core.getInstance().getTotemManager().containsKeyAndValue(p.getUniqueId(), b.getLocation())) {
                                        p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NO_MORE_TOTEM);
                                    } else {
                                        p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NOT_YOUR_TOTEM);
                                    }
                                }
                            } else {
                                p.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NO_PERM);
                            }
                        }
                    }
                }
            }
        }
    }
}
