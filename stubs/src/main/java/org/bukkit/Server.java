package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of the Bukkit server API: a server with the one world "world", which loads the plug-in
 * named by the plugin.yml on its class path and runs it from console lines. main reads the lines
 * from standard input, with the data folder under plugins/ in the working directory.
 */
public class Server {

    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;
    private long currentTick;

    /**
     * The console holds every permission.
     */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * Bukkit's Server is an interface that a running server implements; this stub is a class whose
     * main loop drives the plug-in from console lines instead of from players in a game.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            try {
                running = server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.disablePlugin();
    }

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Only the one world named "world" is found here, and any other name gives null, where a
     * Bukkit server looks up each of its loaded worlds by name.
     */
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Reads plugin.yml, creates its main class with its data folder, registers its commands with
     * their aliases, and enables it.
     */
    @SuppressWarnings("unchecked")
    public void enablePlugin() throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        description.getCommands().forEach((name, properties) -> {
            Command command = new Command(name);
            commands.put(name, command);
            for (String alias : (List<String>) properties.getOrDefault("aliases", List.of())) {
                commands.put(alias, command);
            }
        });
        plugin.onEnable();
    }

    public void disablePlugin() {
        plugin.onDisable();
    }

    /**
     * Bukkit schedules repeating tasks through its BukkitScheduler, which returns a task that can
     * be cancelled; here the task runs only on the tick console line and cannot be cancelled.
     */
    public void runTaskTimer(Runnable task, long delay, long period) {
        long first = currentTick + delay;
        tasks.add(() -> {
            if (currentTick >= first && (currentTick - first) % period == 0) {
                task.run();
            }
        });
    }

    /**
     * Runs a command line typed by the sender; a leading '/' may stand before the command.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        // Bukkit's dispatchCommand returns whether the command was found; this stub returns
        // nothing.
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /**
     * Runs one console line; false once the line is stop.
     */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "":
                break;
            case "player":
                players.put(words[1], new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)), out));
                break;
            case "setblock":
                blockAt(words, 1).setType(Material.valueOf(words[4]));
                break;
            case "give":
                ((Chest) blockAt(words, 1).getState()).getInventory().addItem(new ItemStack(Material.valueOf(words[4]), Integer.parseInt(words[5])));
                break;
            case "spawn":
                Location at = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                world.getEntities().add(words[1].equals("monster") ? new Monster(at) : new Entity(at));
                break;
            case "click":
                Block clicked = blockAt(words, 2);
                if (call(new PlayerInteractEvent(players.get(words[1]), Action.RIGHT_CLICK_BLOCK, clicked)) && clicked.getState() instanceof Chest chest) {
                    List<ItemStack> items = new ArrayList<>();
                    chest.getInventory().forEach(item -> {
                        if (item != null) {
                            items.add(item);
                        }
                    });
                    out.println("The chest holds " + items);
                }
                break;
            case "break":
                Block broken = blockAt(words, 2);
                if (call(new BlockBreakEvent(broken, players.get(words[1])))) {
                    broken.setType(Material.AIR);
                }
                break;
            case "as":
                dispatchCommand(players.get(words[1]), line.trim().split("\\s+", 3)[2]);
                break;
            case "tick":
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    currentTick++;
                    new ArrayList<>(tasks).forEach(Runnable::run);
                }
                break;
            case "entities":
                for (Entity entity : world.getEntities()) {
                    Location loc = entity.getLocation();
                    out.println((entity instanceof Monster ? "monster" : "animal") + " at " + loc.getX() + " " + loc.getY() + " " + loc.getZ() + ", health " + entity.getHealth());
                }
                break;
            case "stop":
                return false;
            default:
                dispatchCommand(console, line);
        }
        return true;
    }

    /**
     * Calls the event and answers whether it went through uncancelled.
     */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    private Block blockAt(String[] words, int from) {
        return world.getBlockAt(new Location(world, Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2])));
    }
}
