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

/**
 * Each totem is keyed by its owner's UUID, so a player has at most one entry.
 */
public class TotemManager {

    private FileManager file = new FileManager("/totems.yml");

    /**
     * This map mirrors totems.yml. Add and remove update the file first and then the map.
     */
    private Map<UUID, Location> totems = new HashMap<>();

    public TotemManager() {
        saveDefaults();
        loadTotems();
    }

    public void saveDefaults() {
        file.getConfig().options().copyDefaults(true);
        file.save();
    }

    public void addTotem(UUID uuid, Location loc) {
        // Only block coordinates are stored, so any fractional position is dropped.
        file.getConfig().set("totems." + uuid.toString() + ".location.x", loc.getBlockX());
        file.getConfig().set("totems." + uuid.toString() + ".location.y", loc.getBlockY());
        file.getConfig().set("totems." + uuid.toString() + ".location.z", loc.getBlockZ());
        file.getConfig().set("totems." + uuid.toString() + ".location.world", loc.getWorld().getName());
        // fuel-need is an epoch time in milliseconds. At creation it is set to the current time.
        file.getConfig().set("totems." + uuid.toString() + ".fuel-need", System.currentTimeMillis());
        file.save();
        totems.put(uuid, loc);
    }

    public long getRefuelTime(UUID uuid) {
        return file.getConfig().getLong("totems." + uuid.toString() + ".fuel-need");
    }

    public void setRefualTime(Location loc) {
        UUID uuid = null;
        Iterator it = totems.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            Location stored = (Location)pair.getValue();
            // A match needs the same block coordinates and the same World object, compared by
            // reference.
            if(stored.getBlockX() == loc.getBlockX() && stored.getBlockY() == loc.getBlockY() && stored.getBlockZ() == loc.getBlockZ() && stored.getWorld() == loc.getWorld()) {
                uuid = UUID.fromString(pair.getKey().toString());
                break;
            }
        }
        // For example, WORKING_SECONDS 3600 gives a fuel-need of now plus 3,600,000 ms.
        file.getConfig().set("totems." + uuid.toString() + ".fuel-need", System.currentTimeMillis() + (Core.getInstance().getConfigManager().WORKING_SECONDS * 1000));

    }

    /**
     * Returns 0 when no stored totem sits at the block of loc.
     */
    public long getRefuelTime(Location loc) {
        UUID uuid = null;
        Iterator it = totems.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            Location stored = (Location)pair.getValue();
            if(stored.getBlockX() == loc.getBlockX() && stored.getBlockY() == loc.getBlockY() && stored.getBlockZ() == loc.getBlockZ() && stored.getWorld() == loc.getWorld()) {
                uuid = UUID.fromString(pair.getKey().toString());
                break;
            }
        }
        if(uuid != null) {

            long refuel = file.getConfig().getLong("totems." + uuid.toString() + ".fuel-need");
            return refuel;
        }
        return 0;
    }

    public void removeTotem(UUID uuid) {
        // Setting the section to null deletes the whole entry, including location and fuel-need.
        file.getConfig().set("totems." + uuid.toString(), null);
        file.save();
        totems.remove(uuid);

    }

    public void removeTotem(Location loc) {
        UUID uuid = null;
        Iterator it = totems.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            Location stored = (Location)pair.getValue();
            if(stored.getBlockX() == loc.getBlockX() && stored.getBlockY() == loc.getBlockY() && stored.getBlockZ() == loc.getBlockZ() && stored.getWorld() == loc.getWorld()) {
                uuid = UUID.fromString(pair.getKey().toString());
                break;
            }
        }
        file.getConfig().set("totems." + uuid.toString(), null);
        file.save();
        totems.remove(uuid);
    }

    public List<Location> getTotemLocations() {
        List<Location> locs = new ArrayList<>();
        // Returns a new list, so callers can change it without touching the map.
        totems.forEach((key, value) -> locs.add(value));
        return locs;
    }

    public boolean containsKey(UUID uuid) {
        return totems.containsKey(uuid);
    }

    public boolean containsValue(Location loc) {
        // Location.equals compares exact coordinates and world, not block positions as the lookups
        // above do.
        return totems.containsValue(loc);
    }

    public boolean containsKeyAndValue(UUID uuid, Location loc) {
        return totems.get(uuid).equals(loc);
    }

    public Location getLocation(UUID uuid) {
        return totems.get(uuid);
    }

    public void loadTotems() {
        file.reload();
        // Clearing first keeps totems that were deleted from the file from surviving a reload.
        totems.clear();
        if(file.getConfig().getConfigurationSection("totems") != null) {
            for(String uu : file.getConfig().getConfigurationSection("totems").getKeys(false)) {
                UUID uuid = UUID.fromString(uu);
                // The stored integer coordinates are read back as doubles and then narrowed to
                // float.
                float x = (float) file.getConfig().getDouble("totems." + uuid.toString() + ".location.x");
                float y = (float) file.getConfig().getDouble("totems." + uuid.toString() + ".location.y");
                float z = (float) file.getConfig().getDouble("totems." + uuid.toString() + ".location.z");
                // Bukkit.getWorld returns null for a world that is not loaded, which leaves the
                // Location without a world.
                World w = Bukkit.getWorld(file.getConfig().getString("totems." + uuid.toString() + ".location.world"));
                Location loc = new Location(w, x, y, z);
                totems.put(uuid, loc);
            }
        }
        Core.getInstance().getLog().info(Core.getInstance().getMessage().CONSOLE_NAME + "totems.yml is loaded!");
    }
}
