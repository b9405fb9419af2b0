/*
 * Shows one player a 54-slot exchange screen read from a YAML file and trades items when a reward
 * slot is clicked. The constructor puts each SlotEnum exchange's require and reward items on the
 * screen and files its ExchangeData under the reward slot. It then registers a listener bound to
 * this screen, which stays until that screen closes, so each new screen adds a listener of its
 * own.
 */
package me.lorsalix.spaceringexchange.inventory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.lorsalix.spaceringexchange.Main;
import me.lorsalix.spaceringexchange.constants.SlotEnum;
import me.lorsalix.spaceringexchange.entity.ExchangeData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ExchangeInv {

    public Player player;
    public Inventory inv;

    /**
     * Keyed by reward slot index; any other slot gives null, and that null is how clicks off a
     * reward slot are ignored.
     */
    public Map<Integer, ExchangeData> reward_map = new HashMap<>();

    private static int[] constants;
    /**
     * Indexed by ClickType ordinal; a type given no entry keeps 0 and falls to the switch's
     * default, so a middle click or a drop does nothing.
     */
    private static final int[] clickTypeSwitchMap;
    
    private static void initConstants() {
        (constants = new int[4])[0] = " ".length();
        constants[1] = (0x4C ^ 0x4E);
        constants[2] = (0x3D ^ 0x3E);
        constants[3] = (0xA2 ^ 0xA6);
    }
    
    static {
        // Must run first: the entries below read constants, which is null until then.
        initConstants();
        clickTypeSwitchMap = new int[ClickType.values().length];
        // Each entry is filled independently; a missing constant only skips its own entry
        try {
            clickTypeSwitchMap[ClickType.SHIFT_RIGHT.ordinal()] = constants[0];
            "".length();
            if (" ".length() == -" ".length()) {
                throw null;
            }
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            clickTypeSwitchMap[ClickType.SHIFT_LEFT.ordinal()] = constants[1];
            "".length();
            if (" ".length() != " ".length()) {
                throw null;
            }
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            clickTypeSwitchMap[ClickType.RIGHT.ordinal()] = constants[2];
            "".length();
            if (-" ".length() >= 0) {
                throw null;
            }
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            clickTypeSwitchMap[ClickType.LEFT.ordinal()] = constants[3];
            "".length();
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
    }

    public ExchangeInv(Player player, File file) {
        this.player = player;
        YamlConfiguration gui_config = YamlConfiguration.loadConfiguration(file);
        inv = Bukkit.createInventory(null, 54, file.getName());
        for (SlotEnum slotEnum : SlotEnum.getEnums()) {
            ExchangeData exchangeData = new ExchangeData(gui_config, slotEnum);
            // These reads need at least two require entries and one reward entry for every
            // exchange.
            inv.setItem(slotEnum.getRequire1Index(), exchangeData.require_list.get(0));
            inv.setItem(slotEnum.getRequire2Index(), exchangeData.require_list.get(1));
            inv.setItem(slotEnum.getRewardIndex(), exchangeData.reward_list.get(0));
            reward_map.put(slotEnum.getRewardIndex(), exchangeData);
        }
        Listener();
    }

    public void Listener() {

        Bukkit.getPluginManager().registerEvents(new Listener() {

            @EventHandler
            public void OnClose(InventoryCloseEvent event) {
                // this is the anonymous listener, so only this screen's handlers are removed, and
                // closing some other screen leaves them registered.
                if (event.getInventory().equals(inv)) HandlerList.unregisterAll(this);
            }

            @EventHandler
            public void OnClick(InventoryClickEvent event) {
                if (!event.getInventory().equals(inv)) return;
                int slot = event.getRawSlot();
                // Raw slots from 54 up are the player's own inventory below the screen; those
                // clicks are not cancelled, so the player can still move items there.
                if (slot >= inv.getSize()) return;
                // Cancelled before the reward lookup, so no slot of the screen, require and state
                // slots included, can be taken or changed by clicking.
                event.setCancelled(true);
                ExchangeData exchangeData = reward_map.get(slot);
                if (exchangeData == null) return;
                // The switch map: 1 SHIFT_RIGHT, 2 SHIFT_LEFT, 3 RIGHT, 4 LEFT.
                switch (clickTypeSwitchMap[event.getClick().ordinal()]) {
                    // Example: an exchange requires DIAMOND x2 and COAL x1 and the player holds 7
                    // and 9; a left click leaves 5 and 8, then a shift-click trades twice more,
                    // down to 1 and 6, and stops when the third check finds one diamond.
                    case 1:
                    case 2:
                        // With nothing required, a shift-click exchanges once.
                        while (exchange(exchangeData) && hasRequire(exchangeData)) {
                        }
                        break;
                    case 3:
                    case 4:
                        exchange(exchangeData);
                        break;
                    default:
                        break;
                }
            }
        }, Main.instance);
    }

    private static boolean isEmpty(ItemStack itemStack) {
        return itemStack == null || itemStack.getType().equals(Material.AIR);
    }

    private static boolean hasRequire(ExchangeData exchangeData) {
        // True when at least one require slot holds an item; an empty list gives false, since
        // allMatch is true on it.
        return !exchangeData.require_list.stream().allMatch(ExchangeInv::isEmpty);
    }

    // Takes the require items from the player and gives the reward, where the player holds them all.
    public boolean exchange(ExchangeData exchangeData) {
        ItemStack reward_item = exchangeData.reward_list.get(0);
        // Without a reward nothing is taken from the player.
        if (isEmpty(reward_item)) return false;
        // Empty require slots are dropped and the rest copied, so the stacks handed to the
        // inventory are not the ones held in ExchangeData.
        ItemStack[] require = exchangeData.require_list.stream()
                .filter(itemStack -> !isEmpty(itemStack)).map(ItemStack::clone).toArray(ItemStack[]::new);
        for (ItemStack itemStack : require) {
            int amount = 0;
            // Similar stacks are summed, so requiring DIAMOND x2 and DIAMOND x3 checks for 5
            // diamonds, not for 2 and 3 separately.
            for (ItemStack other : require) {
                if (itemStack.isSimilar(other)) amount += other.getAmount();
            }
            if (!player.getInventory().containsAtLeast(itemStack, amount)) return false;
        }
        // Reached only after every check has passed, so a refused exchange takes nothing.
        player.getInventory().removeItem(require);
        player.getInventory().addItem(reward_item.clone());
        return true;
    }
}
