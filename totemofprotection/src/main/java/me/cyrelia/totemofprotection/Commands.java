/*
 * Handles the totemofprotection command: with no arguments it prints the plugin details taken from
 * the plugin description, "reload" reloads configuration, messages and totems for senders holding
 * totemp.reload, and any other first argument prints the help list.
 */
package me.cyrelia.totemofprotection;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("totemofprotection")) {
            if (args.length == 0) {
                sender.sendMessage("§b=========[§aDetails§b]=========");
                sender.sendMessage("§aAuthor: §bPluginDev");
                sender.sendMessage("§aVersion: §b" + Core.getInstance().getDescription().getVersion());
                sender.sendMessage("§aDescription: §b" + Core.getInstance().getDescription().getDescription());
                sender.sendMessage("§6Use: §c/totemop help");

            } else if (args.length > 0) {

                // The first argument is lower-cased before matching, so RELOAD and Reload both
                // reach the reload case.
                switch (args[0].toLowerCase()) {
                    case "reload":
                        if (sender.hasPermission("totemp.reload")) {
                            Core.getInstance().getConfigManager().loadConfig();
                            Core.getInstance().getMessage().loadMessages();
                            Core.getInstance().getTotemManager().loadTotems();
                            // The reply reads the message fields after loadMessages has run, so it
                            // uses the freshly loaded text.
                            sender.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().RELOAD);
                        } else {
                            sender.sendMessage(Core.getInstance().getMessage().INGAME_NAME + Core.getInstance().getMessage().NO_PERM);
                        }
                        return true;

                    case "help":
                    // Unknown subcommands fall through to the help case rather than reporting an
                    // error.
                    default:
                        sender.sendMessage("§b=========[§aCommands§b]=========");
                        sender.sendMessage("§6/totemop §ahelp§f : Use it for list commands.");
                        sender.sendMessage("§6/totemop §areload§f : Use it for reload files");
                        break;
                }
            }
        }
        // Returning true on every path means Bukkit never prints the command's usage string.
        return true;
    }
}
