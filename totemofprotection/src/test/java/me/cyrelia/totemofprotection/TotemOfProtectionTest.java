/*
 * Drives the plugin through the server's console lines and checks the player messages, the console
 * log, the blocks and the YAML files it writes. Before each test, start builds a server on a fresh
 * temporary plugins folder and enables the plugin; after each test, stop disables it. Tests can
 * call stop and start themselves to restart with the same folder, so the saved files carry over.
 * The run helper clears the shared output buffer first, so each call returns only the lines its
 * own console commands printed.
 */
package me.cyrelia.totemofprotection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the stand-in server loads it, through the console's lines.
 */
class TotemOfProtectionTest {

    /**
     * Every expected player message begins with this prefix.
     */
    private static final String PREFIX = "§0[§6Totem§cOf§bProtection§0]§r ";
    /**
     * From the chest at y 63 up to the diamond block at y 66; the totem is stored at the diamond
     * block's location.
     */
    private static final String[] COLUMN = {"setblock 0 63 0 CHEST", "setblock 0 64 0 END_ROD", "setblock 0 65 0 IRON_BLOCK", "setblock 0 66 0 DIAMOND_BLOCK"};

    @TempDir
    File plugins;

    /**
     * The console and any Player built with this stream print into the same buffer.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.enablePlugin();
    }

    @AfterEach
    void stop() {
        server.disablePlugin();
    }

    /**
     * Runs the console lines and answers what they printed.
     */
    private String run(String... lines) {
        // Without this reset the result would also hold earlier output, including the enable log.
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * alex, who may create totems, builds one on the column at 0 63 0.
     */
    private String buildTotem() {
        run(COLUMN);
        // The click goes to the top block, the diamond block at y 66.
        return run("player alex totemp.create", "click alex 0 66 0");
    }

    private Path file(String name) {
        return plugins.toPath().resolve("TotemOfProtection").resolve(name);
    }

    private Block block(int y) {
        return Bukkit.getWorld("world").getBlockAt(new Location(Bukkit.getWorld("world"), 0, y, 0));
    }

    @Test
    void enableWritesTheDefaultFilesLogsAndKeepsValuesAlreadyThere() throws Exception {
        // Read without a reset, so the buffer still holds the log that enablePlugin wrote in
        // start.
        String log = output.toString(StandardCharsets.UTF_8);
        for (String loaded : new String[] {"lang.yml is loaded!", "totems.yml is loaded!", "config.yml is loaded!", "listeners successfully registered!", "commands successfully registered!"}) {
            assertTrue(log.contains("[TotemOfProtection] " + loaded), loaded);
        }
        assertEquals("working-seconds: 3600\nradius: 20\ndamage: 20\nneeded-item: EMERALD\n", Files.readString(file("config.yml")));
        assertTrue(Files.readString(file("lang.yml")).contains("no-perm: '&cYou don''t have permission to do that!'"));
        assertTrue(Files.exists(file("totems.yml")));

        // Only radius is left, set to 5, to check that the file keeps values already there.
        Files.writeString(file("config.yml"), "radius: 5\n");
        stop();
        start();
        // The kept key stays first and the missing defaults are added after it on the next enable.
        assertEquals("radius: 5\nworking-seconds: 3600\ndamage: 20\nneeded-item: EMERALD\n", Files.readString(file("config.yml")));
    }

    @Test
    void bothNamesShowTheDetailsFromPluginYml() {
        String details = run("totemofprotection");
        assertTrue(details.contains("§aVersion: §b1.0.0\n§aDescription: §bTotems that burn fuel from their chest and damage the monsters around them.\n"), details);
        assertEquals(details, run("totemop"));
    }

    @Test
    void helpAndUnknownSubCommandsListTheCommands() {
        String help = run("totemop help");
        assertTrue(help.contains("§6/totemop §areload§f : Use it for reload files"), help);
        assertEquals(help, run("totemop nothing"));
    }

    @Test
    void reloadRereadsTheFilesOnlyWithPermission() throws Exception {
        Files.writeString(file("lang.yml"), Files.readString(file("lang.yml")).replace("Successfully reloaded!", "Files read again"));
        Files.writeString(file("config.yml"), "working-seconds: 60\nradius: 7\ndamage: 4\nneeded-item: DIAMOND\n");
        // A reload loads totems.yml last, just before the reloaded message, which here comes from
        // the edited lang.yml.
        assertTrue(run("totemop reload").endsWith("[TotemOfProtection] totems.yml is loaded!\n" + PREFIX + "§aFiles read again\n"));
        assertEquals(7, Core.getInstance().getConfigManager().RADIUS);
        assertEquals(Material.DIAMOND, Core.getInstance().getConfigManager().NEEDED_ITEM);

        // bob holds totemp.create but not the reload permission.
        assertEquals("[bob] " + PREFIX + "§cYou don't have permission to do that!\n", run("player bob totemp.create", "as bob totemop reload"));
    }

    @Test
    void rightClickingTheDiamondBlockOfTheColumnBuildsATotem() throws Exception {
        assertEquals("[alex] " + PREFIX + "§aSuccessfully created a totem of protection!\n", buildTotem());
        assertTrue(Files.readString(file("totems.yml")).contains("x: 0\n      y: 66\n      z: 0\n      world: world\n"));
        for (int y = 63; y <= 66; y++) {
            assertTrue(block(y).hasMetadata("Totem"), "y " + y);
        }
    }

    @Test
    void buildRefusesWithoutPermissionASecondTotemAndAnotherPlayersTotem() {
        buildTotem();
        // bob has no permissions at all, so the check fails before ownership is looked at.
        assertEquals("[bob] " + PREFIX + "§cYou don't have permission to do that!\n", run("player bob", "click bob 0 66 0"));
        assertEquals("[alex] " + PREFIX + "§cYou already have a totem!\n", run("click alex 0 66 0"));
        // carol may create totems, but the column at 0 63 0 already belongs to alex.
        assertEquals("[carol] " + PREFIX + "§cThis is not your totem!\n", run("player carol totemp.create", "click carol 0 66 0"));
        run("setblock 5 63 0 CHEST", "setblock 5 64 0 END_ROD", "setblock 5 65 0 IRON_BLOCK", "setblock 5 66 0 DIAMOND_BLOCK");
        // A player owns at most one totem, so a second complete column is refused as well.
        assertEquals("[alex] " + PREFIX + "§cYou already have a totem!\n", run("click alex 5 66 0"));
    }

    @Test
    void anotherShapeOrALeftClickBuildsNothing() throws Exception {
        run(COLUMN);
        // With an iron block in place of the end rod the shape does not match, and the click
        // prints nothing.
        run("setblock 0 64 0 IRON_BLOCK", "player alex totemp.create");
        assertEquals("", run("click alex 0 66 0"));
        run("setblock 0 64 0 END_ROD");
        Player alex = new Player("alex", Set.of("totemp.create"), new PrintStream(output, true, StandardCharsets.UTF_8));
        // The event is fired straight at the plugin manager to test a left click on a complete
        // column.
        server.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.LEFT_CLICK_BLOCK, block(66)));
        assertEquals("", output.toString(StandardCharsets.UTF_8));
        // No totem was saved, so the file holds no world name.
        assertFalse(Files.readString(file("totems.yml")).contains("world"));
    }

    @Test
    void theOwnerBreakingTheDiamondBlockDestroysTheTotem() throws Exception {
        buildTotem();
        assertEquals("[alex] " + PREFIX + "§aSuccessfully destroyed the totem!\n", run("break alex 0 66 0"));
        assertEquals(Material.AIR, block(66).getType());
        // Breaking the totem also clears the metadata on the lower blocks.
        assertFalse(block(63).hasMetadata("Totem"));
        // Removing the totem's section leaves an empty totems map in the file.
        assertEquals("totems: {}\n", Files.readString(file("totems.yml")));
    }

    @Test
    void onlyTheOwnerOrAHolderOfDestroyOtherBreaksTheDiamondAndTheLowerBlocksStay() {
        buildTotem();
        // Without ownership or totemp.destroy.other, the diamond block stays.
        assertEquals("[bob] " + PREFIX + "§cThis is not your totem!\n", run("player bob", "break bob 0 66 0"));
        assertEquals(Material.DIAMOND_BLOCK, block(66).getType());
        // Even the owner may only destroy the totem through the diamond block.
        assertEquals("[alex] " + PREFIX + "§cIf you want to destroy the totem break the diamond block!\n", run("break alex 0 65 0"));
        assertEquals(Material.IRON_BLOCK, block(65).getType());
        assertEquals("[admin] " + PREFIX + "§aSuccessfully destroyed the totem!\n", run("player admin totemp.destroy.other", "break admin 0 66 0"));
    }

    @Test
    void onlyTheOwnerOpensTheFuelChest() {
        buildTotem();
        run("give 0 63 0 EMERALD 1");
        assertEquals("[bob] " + PREFIX + "§cThis is not your totem!\n", run("player bob", "click bob 0 63 0"));
        assertEquals("The chest holds [EMERALD x1]\n", run("click alex 0 63 0"));
    }

    @Test
    void aFuelledTotemDamagesTheMonstersWithinItsRadius() {
        buildTotem();
        // Worked case: radius 20 around 0 66 0 reaches the monster at 5 64 5 (distance about 7.3)
        // but not the one at 40 64 0 (distance about 40); the animal is skipped.
        run("give 0 63 0 EMERALD 2", "spawn monster 5 64 5", "spawn monster 40 64 0", "spawn animal 3 64 3");
        // The first emerald is not taken until tick 200, so after 199 ticks both are still there.
        assertEquals("The chest holds [EMERALD x2]\n", run("tick 199", "click alex 0 63 0"));
        assertEquals("The chest holds [EMERALD x1]\n", run("tick 1", "click alex 0 63 0"));
        // The near monster has left the entity list after the default damage of 20 against its
        // health of 20.
        assertEquals("monster at 40.0 64.0 0.0, health 20.0\nanimal at 3.0 64.0 3.0, health 20.0\n", run("tick 20", "entities"));
        // The emerald paid at tick 200 buys working-seconds of time, so the second one stays for
        // now.
        assertEquals("The chest holds [EMERALD x1]\n", run("tick 20", "click alex 0 63 0"));
    }

    @Test
    void withoutTheNeededItemNothingIsTakenOrDamaged() {
        buildTotem();
        run("give 0 63 0 DIAMOND 1", "spawn monster 5 64 5");
        // A diamond is not the default needed item, so after 240 ticks nothing is taken and the
        // monster keeps full health.
        assertEquals("monster at 5.0 64.0 5.0, health 20.0\nThe chest holds [DIAMOND x1]\n", run("tick 240", "entities", "click alex 0 63 0"));
        run("setblock 0 63 0 AIR");
        // With the chest gone, the totem still does no damage.
        assertEquals("monster at 5.0 64.0 5.0, health 20.0\n", run("tick 20", "entities"));
    }

    @Test
    void aRestartKeepsTheTotemItsGuardsAndItsPaidFuel() throws Exception {
        buildTotem();
        // After 200 ticks one emerald has been paid, and its refuel time is saved in totems.yml.
        run("give 0 63 0 EMERALD 2", "tick 200");
        stop();
        start();
        // The blocks are set again on the new server before fuel is added.
        run(COLUMN);
        run("give 0 63 0 EMERALD 1", "spawn monster 5 64 5", "player alex", "player bob", "tick 200");
        // The reloaded totem still refuses a player who does not own it.
        assertEquals("[bob] " + PREFIX + "§cThis is not your totem!\n", run("break bob 0 66 0"));
        assertEquals("[bob] " + PREFIX + "§cThis is not your totem!\n", run("click bob 0 63 0"));
        // The refuel time read back from the file is still in the future, so no emerald is taken,
        // while the monster has gone from the list.
        assertEquals("The chest holds [EMERALD x1]\n", run("entities", "click alex 0 63 0"));
    }
}
