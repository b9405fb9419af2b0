// Stand-in for the Bukkit API (no registry serves it): the server's players, its plug-in manager and new inventories.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /** The players the stand-in server knows, by name. */
    public static final Map<String, Player> players = new LinkedHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    public static Player getPlayer(String name) {
        return players.get(name);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Holder and title are ignored here; Bukkit keeps both for the inventory.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size);
    }
}
