/*
 * Loads the plugin's chat and console texts from lang.yml into public string fields. Construction
 * writes any missing default texts to the file, then reloads it and fills the fields; loadMessages
 * can be called again to pick up edits. Every in-game text has '&' color codes turned into
 * Minecraft color codes, while the console prefix is kept raw.
 */
package me.cyrelia.totemofprotection.managers;

import me.cyrelia.totemofprotection.Core;

import org.bukkit.ChatColor;

public class MessageManager {

    private FileManager lang = new FileManager("/lang.yml");

    /**
     * Used as the prefix for log lines here and in ConfigManager, so it stays untranslated.
     */
    public String CONSOLE_NAME;
    public String INGAME_NAME;
    public String NO_MORE_TOTEM;
    public String NO_PERM;
    public String RELOAD;
    public String SUCCESSFULLY_CREATED;
    public String SUCCESSFULLY_DESTROYED;
    public String NOT_YOUR_TOTEM;
    public String DESTROY_THE_DIAMOND;

    public MessageManager() {
        saveDefaults();
        loadMessages();
    }

    public void saveDefaults() {
        lang.getConfig().addDefault("console-name", "[TotemOfProtection] ");
        lang.getConfig().addDefault("in-game-name", "&0[&6Totem&cOf&bProtection&0]&r ");
        lang.getConfig().addDefault("no-more-totem", "&cYou already have a totem!");
        lang.getConfig().addDefault("no-perm", "&cYou don't have permission to do that!");
        lang.getConfig().addDefault("successfully-created", "&aSuccessfully created a totem of protection!");
        lang.getConfig().addDefault("successfully-destroyed", "&aSuccessfully destroyed the totem!");
        lang.getConfig().addDefault("not-your-totem", "&cThis is not your totem!");
        lang.getConfig().addDefault("destroy-diamond", "&cIf you want to destroy the totem break the diamond block!");
        lang.getConfig().addDefault("reload-config", "&aSuccessfully reloaded!");
        // copyDefaults makes the defaults added above part of the saved file, so keys a user
        // deleted or never had are written back, while existing values are kept.
        lang.getConfig().options().copyDefaults(true);
        lang.save();
    }

    public void save() {
        lang.save();
    }

    public void loadMessages() {
        lang.reload();
        CONSOLE_NAME = lang.getConfig().getString("console-name");
        // For example '&c' becomes '§c', which clients show as red.
        INGAME_NAME = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("in-game-name"));
        NO_PERM = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("no-perm"));
        NO_MORE_TOTEM = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("no-more-totem"));
        RELOAD = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("reload-config"));
        SUCCESSFULLY_CREATED = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("successfully-created"));
        SUCCESSFULLY_DESTROYED = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("successfully-destroyed"));
        NOT_YOUR_TOTEM = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("not-your-totem"));
        DESTROY_THE_DIAMOND = ChatColor.translateAlternateColorCodes('&', lang.getConfig().getString("destroy-diamond"));
        // Uses the value just loaded, so a changed console-name already shows in this line.
        Core.getInstance().getLog().info(CONSOLE_NAME + "lang.yml is loaded!");
    }

}
