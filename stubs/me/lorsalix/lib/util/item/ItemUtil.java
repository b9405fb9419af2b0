// Replacement of the maker's library me.lorsalix.lib, written from its callers: an item described by a configuration section.
package me.lorsalix.lib.util.item;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class ItemUtil {

    private ItemUtil() {
    }

    /** An ItemStack of the section's material and amount, or null where there is no section. */
    public static ItemStack getItemStack(Player player, ConfigurationSection section) {
        if (section == null) return null;
        return new ItemStack(Material.valueOf(section.getString("material")), Integer.parseInt(section.getString("amount", "1")));
    }
}
