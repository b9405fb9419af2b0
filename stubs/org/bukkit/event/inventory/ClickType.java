// Stand-in for the Bukkit API: the ways a player clicks a slot.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Bukkit has more kinds.
     */
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE, DROP
}
