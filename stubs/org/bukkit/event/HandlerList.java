// Stand-in for the Bukkit API: the listeners registered with the stand-in server's plug-in manager.
package org.bukkit.event;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class HandlerList {
    private HandlerList() {
    }

    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregisterAll(listener);
    }

    public static List<Listener> getRegisteredListeners(JavaPlugin plugin) {
        return Bukkit.getPluginManager().getListeners(plugin);
    }
}
