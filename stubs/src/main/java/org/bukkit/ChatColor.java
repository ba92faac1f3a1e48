package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in of the Bukkit server API: chat colour codes.
 */
public final class ChatColor {

    private ChatColor() {
    }

    /**
     * Turns each altColorChar that stands before a colour or format code into '§'.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
