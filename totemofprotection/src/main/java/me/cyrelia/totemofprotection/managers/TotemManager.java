package me.cyrelia.totemofprotection.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * This class is responsible to store totems and manage them. Each totem is keyed by its owner's
 * UUID, so a player has at most one entry.
 */
public class TotemManager {

    private FileManager file;

    /**
     * This map mirrors totems.yml. Add and remove update the file first and then the map.
     */
    private Map<UUID, Location> totems;

    /**
     * Class constructor
     */
    public TotemManager() {
        this.file = new FileManager("/totems.yml");
        this.totems = new HashMap<>();
        saveDefaults();
        loadTotems();
    }


    /**
     * Saves the defaults if a value is missing.
     */
    public void saveDefaults() {
        file.getConfig().options().copyDefaults(true);
        file.save();
    }


    /**
     * Add a totem to a file and memory and set the needed refuel time to current time.
     *
     * @param uuid The unique identifier of Totem of protection.
     * @param loc  The location of Totem of protection.
     */
    public void addTotem(UUID uuid, Location loc) {
        file.getConfig().set("totems." + uuid.toString() + ".location.x", loc.getBlockX());
        file.getConfig().set("totems." + uuid.toString() + ".location.y", loc.getBlockY());
        file.getConfig().set("totems." + uuid.toString() + ".location.z", loc.getBlockZ());
        file.getConfig().set("totems." + uuid.toString() + ".location.world", loc.getWorld().getName());
        // The refuel time starts at the moment of placing, so a new totem is already due for fuel.
        file.getConfig().set("totems." + uuid.toString() + ".fuel-need", System.currentTimeMillis());
        file.save();
        totems.put(uuid, loc);
    }


    /**
     * This method returns need refuel time of a totem.
     *
     * @param uuid Unique identifier of Totem of protection.
     * @return The needed refuel time in millis.
     */
    public long getRefuelTime(UUID uuid) {
        return file.getConfig().getLong("totems." + uuid.toString() + ".fuel-need");
    }


    /**
     * Set the totem's refuel to current time + WORKING_SECONDS
     *
     * @param loc The Totem of protection location.
     */
    public void setRefuelTime(Location loc) {
        UUID uuid = null;

        for (Iterator<Map.Entry<UUID, Location>> it = totems.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Location> pair = it.next();
            Location loc2 = pair.getValue();
            // A totem is matched by block coordinates and the same World object, so any point
            // inside the totem's block finds it, whatever its fractions, yaw or pitch.
            if (loc2.getBlockX() == loc.getBlockX() &&
                    loc2.getBlockY() == loc.getBlockY() &&
                    loc2.getBlockZ() == loc.getBlockZ() &&
                    loc2.getWorld() == loc.getWorld()) {
                uuid = pair.getKey();
                break;
            }
        }

        // The deadline is now plus WORKING_SECONDS in millis; 1000L keeps the product in long
        // arithmetic, e.g. 3600 seconds gives now + 3,600,000.
        file.getConfig().set("totems." + uuid.toString() + ".fuel-need", System.currentTimeMillis() + Core.getInstance().getConfigManager().WORKING_SECONDS * 1000L);
        file.save();
    }


    /**
     * This method returns need refuel time of a totem.
     *
     * @param loc The Totem of protection location.
     * @return The needed refuel time in millis.
     */
    public long getRefuelTime(Location loc) {
        UUID uuid = null;

        for (Iterator<Map.Entry<UUID, Location>> it = totems.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Location> pair = it.next();
            Location loc2 = pair.getValue();
            // Same block-and-world match as in setRefuelTime.
            if (loc2.getBlockX() == loc.getBlockX() &&
                    loc2.getBlockY() == loc.getBlockY() &&
                    loc2.getBlockZ() == loc.getBlockZ() &&
                    loc2.getWorld() == loc.getWorld()) {
                uuid = pair.getKey();
                break;
            }
        }

        if (uuid != null) {
            return file.getConfig().getLong("totems." + uuid.toString() + ".fuel-need");
        }

        // 0 is returned when no totem is at this block, which is earlier than any current time.
        return 0;
    }


    /**
     * Removes a totem from file and memory.
     *
     * @param uuid The unique identifier of Totem of protection.
     */
    public void removeTotem(UUID uuid) {
        // Setting the section to null drops the location and fuel-need entries together.
        file.getConfig().set("totems." + uuid.toString(), null);
        file.save();
        totems.remove(uuid);
    }


    /**
     * Removes a totem from file and memory using it's location.
     *
     * @param loc The Totem of protection location.
     */
    public void removeTotem(Location loc) {
        UUID uuid = null;

        for (Iterator<Map.Entry<UUID, Location>> it = totems.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Location> pair = it.next();
            Location loc2 = pair.getValue();
            // Same block-and-world match as in setRefuelTime.
            if (loc2.getBlockX() == loc.getBlockX() &&
                    loc2.getBlockY() == loc.getBlockY() &&
                    loc2.getBlockZ() == loc.getBlockZ() &&
                    loc2.getWorld() == loc.getWorld()) {
                uuid = pair.getKey();
                break;
            }
        }

        file.getConfig().set("totems." + uuid.toString(), null);
        file.save();
        totems.remove(uuid);
    }


    /**
     * This method returns a list of the Totem of protection locations.
     *
     * @return A list of Totem of protection locations.
     */
    public List<Location> getTotemLocations() {
        List<Location> locs = new ArrayList<>();
        // The list is new, but its Location objects are the stored ones, so changing one moves the
        // totem in memory.
        totems.forEach((key, value) -> locs.add(value));
        return locs;
    }


    /**
     * This method returns if it's maintaing the target value.
     *
     * @param uuid The unique identifier of this Totem of protection.
     * @return The maintaing is true otherwise false.
     */
    public boolean containsKey(UUID uuid) {
        return totems.containsKey(uuid);
    }


    /**
     * This method returns if it's maintaing the target value.
     *
     * @param loc The Totem of protection location.
     * @return The maintaing is true otherwise false.
     */
    public boolean containsValue(Location loc) {
        // This uses Location.equals, which compares exact coordinates, yaw and pitch, unlike the
        // block-based lookups above.
        return totems.containsValue(loc);
    }


    /**
     * This method returns if it's maintaing the target key and value.
     *
     * @param uuid The unique identifier of Totem of protection.
     * @param loc The Totem of protection location.
     * @return The maintaing is true otherwise false.
     */
    public boolean containsKeyAndValue(UUID uuid, Location loc) {
        return totems.containsKey(uuid) && totems.get(uuid).equals(loc);
    }


    /**
     * This method returns the totem's location based on UUID.
     *
     * @param uuid The unique identifier of this Totem of protection.
     * @return The Totem of protection's location.
     */
    public Location getLocation(UUID uuid) {
        // The stored Location itself is returned, not a copy.
        return totems.get(uuid);
    }


    /**
     * Loads the totems from the file to the memory and marks their blocks with metadata.
     */
    public void loadTotems() {
        // The file is reloaded and the map cleared first, so memory holds exactly what the file
        // holds.
        file.reload();
        totems.clear();

        if (file.getConfig().getConfigurationSection("totems") != null) {
            for (String uu : file.getConfig().getConfigurationSection("totems").getKeys(false)) {
                // Every key under "totems" must be a UUID string, or fromString throws and the
                // load stops.
                UUID uuid = UUID.fromString(uu);

                // Coordinates are saved as block integers, so the float cast keeps them exact
                // within the usual world bounds.
                float x = (float) file.getConfig().getDouble("totems." + uuid.toString() + ".location.x");
                float y = (float) file.getConfig().getDouble("totems." + uuid.toString() + ".location.y");
                float z = (float) file.getConfig().getDouble("totems." + uuid.toString() + ".location.z");
                // Bukkit.getWorld returns null for a world that is not loaded, and the totem is
                // then kept with a null world.
                World w = Bukkit.getWorld(file.getConfig().getString("totems." + uuid.toString() + ".location.world"));

                Location loc = new Location(w, x, y, z);
                totems.put(uuid, loc);
            }
        }

        // Set the metadata of the totem block and the three blocks below it
        for (Location loc : getTotemLocations()) {
            // The clone keeps the stored location from being shifted by the setY calls below.
            Location loc2 = loc.clone();
            loc2.getBlock().setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));
            loc2.setY(loc2.getY() - 1);
            loc2.getBlock().setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));
            loc2.setY(loc2.getY() - 1);
            loc2.getBlock().setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));
            loc2.setY(loc2.getY() - 1);
            loc2.getBlock().setMetadata("Totem", new FixedMetadataValue(Core.getInstance(), true));
        }

        // Print out that the totems file is loaded.
        Core.getInstance().getLog().info(Core.getInstance().getMessage().CONSOLE_NAME + "totems.yml is loaded!");
    }
}
