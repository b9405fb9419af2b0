// Stand-in for the Bukkit API: a few of the game's item types.
package org.bukkit;

public enum Material {
    /**
     * Bukkit lists every type.
     */
    AIR, STONE, DIRT, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, GLASS_PANE
}
