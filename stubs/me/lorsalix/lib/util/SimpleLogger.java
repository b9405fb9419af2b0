// Replacement of the maker's library me.lorsalix.lib, written from its callers: sends a message with its {0}, {1}... filled in.
package me.lorsalix.lib.util;

import org.bukkit.command.CommandSender;

public final class SimpleLogger {

    private SimpleLogger() {
    }

    /** A null message, as a missing configuration gives, sends nothing. */
    public static void sendDef(CommandSender sender, String message, String... params) {
        if (message == null) return;
        for (int i = 0; i < params.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(params[i]));
        }
        sender.sendMessage(message);
    }
}
