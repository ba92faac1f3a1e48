/*
 * Plugin entry point that builds the message, totem and config managers, registers the three
 * listeners and the command executor, and starts a repeating task that drives every totem. The
 * static instance lets the listeners and the command reach the managers through getInstance. On
 * each run, a totem whose refuel time is still ahead damages nearby monsters, and one whose time
 * has passed tries to take one fuel item from its chest.
 */
package me.cyrelia.totemofprotection;

import java.util.logging.Logger;

import me.cyrelia.totemofprotection.listeners.BuildTotem;
import me.cyrelia.totemofprotection.listeners.DestroyTotem;
import me.cyrelia.totemofprotection.listeners.ProtectChest;
import me.cyrelia.totemofprotection.managers.ConfigManager;
import me.cyrelia.totemofprotection.managers.MessageManager;
import me.cyrelia.totemofprotection.managers.TotemManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Core extends JavaPlugin {

    //Instance
    private static Core instance;

    //Logger instance
    private Logger log;

    //Manager instances
    private TotemManager tm;
    private MessageManager mm;
    private ConfigManager cm;

    @Override
    public void onEnable() {
        //Instance init
        instance = this;
        log = Bukkit.getLogger();

        //Manager init
        mm = new MessageManager();
        tm = new TotemManager();
        cm = new ConfigManager();

        //Methods init
        registerListeners();
        registerCommands();
        startKillingMonsters();
    }

    @Override
    public void onDisable() {
        // Clearing the static instance means getInstance returns null until the next onEnable.
        instance = null;
        log = null;
        tm = null;
        mm = null;
        cm = null;
    }

    public static Core getInstance() {
        return instance;
    }

    public TotemManager getTotemManager() {
        return tm;
    }

    public MessageManager getMessage() {
        return mm;
    }

    public ConfigManager getConfigManager() {
        return cm;
    }

    public Logger getLog() {
        return log;
    }

    private void registerListeners() {
        PluginManager pm = Bukkit.getServer().getPluginManager();
        pm.registerEvents(new BuildTotem(), this);
        pm.registerEvents(new DestroyTotem(), this);
        pm.registerEvents(new ProtectChest(), this);
        log.info(mm.CONSOLE_NAME + "listeners successfully registered!");
    }

    private void registerCommands() {
        getCommand("totemofprotection").setExecutor(new Commands());
        log.info(mm.CONSOLE_NAME + "commands successfully registered!");
    }

    private void startKillingMonsters() {
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                mainLoop:
                for (Location loc : tm.getTotemLocations()) {
                    if (tm.getRefuelTime(loc) > System.currentTimeMillis()) {

                        // getNearbyEntities takes half-extents, so the scan covers a box reaching
                        // RADIUS blocks from the totem on each axis; with RADIUS 8 the box is 16
                        // blocks wide, and every Monster in it takes DAMAGE each run.
                        for (Entity ent : loc.getWorld().getNearbyEntities(loc, cm.RADIUS, cm.RADIUS, cm.RADIUS)) {

                            if (ent instanceof Monster) {
                                ((Monster) ent).damage(cm.DAMAGE);
                            }
                        }
                    } else {

                        // The fuel chest sits three blocks below the diamond block (diamond, iron,
                        // end rod, chest). A totem whose chest is gone takes no fuel until a chest
                        // stands there again.
                        Location chestLoc = loc.clone();
                        chestLoc.setY(chestLoc.getY() - 3.0);

                        if (!(chestLoc.getBlock().getState() instanceof Chest c)) {
                            continue;
                        }
                        Inventory inv = c.getInventory();

                        // The stack is copied with amount 1 so removeItem takes a single matching
                        // item; for example, a slot of 5 drops to 4, and the refuel time is then
                        // set anew.
                        for (ItemStack is : inv) {
                            if (is != null && is.getType().equals(cm.NEEDED_ITEM)) {
                                ItemStack copyIs = is.clone();
                                copyIs.setAmount(1);

                                inv.removeItem(copyIs);

                                tm.setRefuelTime(loc);

                                // Jumping to the outer loop ends the scan at the first matching
                                // stack, so each run consumes at most one item per totem.
                                continue mainLoop;
                            }
                        }
                    }
                }
            }
        };

        // The delay is 200 ticks and the period is 20 ticks. At the normal 20 ticks per second,
        // that is a 10 second start delay and one run per second.
        runnable.runTaskTimer(this, 200, 20);
    }
}
