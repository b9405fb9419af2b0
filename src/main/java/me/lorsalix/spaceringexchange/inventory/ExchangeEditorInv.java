/*
 * Builds an editable chest inventory for one player from a per-file GUI YAML and writes the edited
 * contents back to that file when the inventory closes. The constructor loads the file and calls
 * Template, which lays out saved items, fixed decoration and per-exchange state markers and fills
 * exchange_map. Listener then registers a per-instance listener that reads exchange_map and inv.
 * Clicks on decoration and state slots in the top inventory are cancelled. On close the listener
 * unregisters itself, stores each exchange's two required items and one reward item under keyed
 * slot paths, saves, and messages the player.
 */
package me.lorsalix.spaceringexchange.inventory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.util.SimpleLogger;
import me.lorsalix.lib.util.item.ItemUtil;
import me.lorsalix.spaceringexchange.Main;
import me.lorsalix.spaceringexchange.constants.SlotEnum;
import me.lorsalix.spaceringexchange.entity.ExchangeData;
import me.lorsalix.spaceringexchange.util.Config;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ExchangeEditorInv {

    public Player player;
    public File gui_file;
    public YamlConfiguration gui_config;
    public YamlConfiguration config;
    public Inventory inv;

    public Map<SlotEnum, ExchangeData> exchange_map = new HashMap<>();
    /**
     * Slots 4, 13, 22 through 49 step by 9, giving one slot per row in the fifth column of a
     * nine-wide grid. Template refills them with the decoration item and OnClick locks them.
     */
    List<Integer> decorate_index = Arrays.asList(4, 13, 22, 31, 40, 49);

    /**
     * Lookup table read by the string initializers and the decrypt helpers, so the static block
     * must fill it before either runs.
     */
    private static int[] intConstants;
    private static String[] stringConstants;
    private static String[] listenerStrings;

    static {
        initIntConstants();
        initStringConstants();
        initListenerStrings();
    }

    private static void initIntConstants() {

        intConstants = new int[14];
        intConstants[0] = (0xa ^ 0xc);
        intConstants[1] = (0xba ^ 0xa7) & ~(0x6b ^ 0x76);
        intConstants[2] = (0x80 ^ 0x9c) ^ (0xac ^ 0xb4);
        intConstants[3] = " ".length();
        intConstants[4] = 0x85 ^ 0x88;
        // This entry is 2, which the decrypt helpers pass as the cipher mode, matching
        // Cipher.DECRYPT_MODE.
        intConstants[5] = "  ".length();
        intConstants[6] = 0xbb ^ 0xaa ^ (0xbb ^ 0xbc);
        intConstants[7] = "   ".length();
        intConstants[8] = 0xb7 ^ 0xa8;
        intConstants[9] = 86 + 163 - 210 + 135 ^ 100 + 129 - 174 + 79;
        intConstants[10] = 0x34 ^ 0x31;
        intConstants[11] = 39 + 84 - 63 + 74 ^ 63 + 15 - 48 + 153;
        intConstants[12] = 0xab ^ 0x9d;
        intConstants[13] = (0xb6 ^ 0xb1) & ~(0x23 ^ 0x24) ^ (0xaa ^ 0xa2);
    }

    private static void initStringConstants() {

        // Template reads these entries as the inventory title, a top-level key it checks, the
        // section it then copies, and the config paths of the decoration and state items.
        stringConstants = new String[intConstants[10]];
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptWithHashedKey("", "");
    }

    private static void initListenerStrings() {

        // Read by OnClose for the missing-key check and its fill, the three slot key prefixes, the
        // message key, and the file-name replacement pair.
        listenerStrings = new String[9];
        listenerStrings[0] = decryptWithHashedKey("", "");
        listenerStrings[1] = xorDecode("", "");
        listenerStrings[2] = decryptWithHashedKey("", "");
        listenerStrings[3] = decryptWithHashedKey("", "");
        listenerStrings[4] = decryptDes("", "");
        listenerStrings[5] = xorDecode("", "");
        listenerStrings[6] = decryptDes("", "");
        listenerStrings[7] = decryptWithHashedKey("", "");
        listenerStrings[8] = decryptDes("", "");
    }


    // Base64-decodes the data, then XORs it with the repeating key.
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            char keyChar = key.toCharArray()[keyIndex % key.toCharArray().length];
            decrypted.append((char) (c ^ keyChar));
            keyIndex++;
        }
        return decrypted.toString();
    }

    /**
     * Decrypts Base64 input with DES, using the digest of the key string cut to intConstants[13]
     * bytes as the key. Any failure prints the stack trace and returns null, so that table entry
     * becomes null.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKey);
            byte[] decryptedBytes = cipher
                    .doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 data with a key made from the digest of the given key string.
    private static String decryptWithHashedKey(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], secretKey);
            byte[] decryptedBytes = cipher
                    .doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Template must run first because it fills inv and exchange_map, which the listener's handlers
     * read; the file loaded here is the one saved back on close.
     */
    public ExchangeEditorInv(Player player, File file) {
        this.player = player;
        this.config = Config.config;
        this.gui_file = file;
        this.gui_config = YamlConfiguration.loadConfiguration(file);

        Template();
        Listener();
    }

    public void Listener() {

        // A new anonymous listener is registered for each editor, and each handler first compares
        // the event's inventory with this editor's inv so other inventories are ignored.
        Bukkit.getPluginManager().registerEvents( new Listener() {

            @EventHandler
            public void OnClose(InventoryCloseEvent event) {
                if (!event.getInventory().equals(inv)) return;
                // Unregisters only this listener object, so other open editors keep theirs while
                // this one stops handling later events.
                HandlerList.unregisterAll(this);
                // When the file lacks this key, it is filled from the main config before saving.
                if (isNull(gui_config.getString(listenerStrings[0]))) {
                    gui_config.set(listenerStrings[1], config.getString(listenerStrings[2]));
                }
                // Reads the current stacks back from the inventory, so items placed or removed
                // while editing are written; an empty slot gives null, which removes that path
                // from the YAML.
                for (SlotEnum slotEnum : exchange_map.keySet()) {
                    int require_index_1 = slotEnum.getRequire1Index();
                    int require_index_2 = slotEnum.getRequire2Index();
                    int reward_index = slotEnum.getRewardIndex();

                    ItemStack require_item_1 = inv.getItem(require_index_1);
                    ItemStack require_item_2 = inv.getItem(require_index_2);
                    ItemStack reward_item = inv.getItem(reward_index);
                    gui_config.set(listenerStrings[3] + require_index_1, require_item_1);
                    gui_config.set(listenerStrings[4] + require_index_2, require_item_2);
                    gui_config.set(listenerStrings[5] + reward_index, reward_item);
                }
                try {
                    gui_config.save(gui_file);
                    // The message shows the file name with the listenerStrings[7] substring
                    // replaced by listenerStrings[8]. An IOException is printed and any other
                    // exception is dropped without notice.
                    SimpleLogger.sendDef(player, Config.getMessage(listenerStrings[6]), new String[]{gui_file.getName().replace(listenerStrings[7], listenerStrings[8])});
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ignored) {

                }
            }

            @EventHandler
            public void OnClick(InventoryClickEvent event) {
                if (!event.getInventory().equals(inv)) return;
                // Raw slots below inv.getSize() belong to the editor inventory; higher ones are
                // the player's own inventory and are never cancelled here.
                int slot = event.getRawSlot();
                ItemStack itemStack = event.getView().getItem(slot);
                // Clicks on empty slots are not cancelled, so an item can be placed into any empty
                // slot; only existing items in locked slots are protected.
                if(isNull(itemStack) || itemStack.getType().equals(Material.AIR)) return;
                if (!isGreaterOrEqual(slot, inv.getSize())) {
                    if (decorate_index.contains(slot)) {
                        event.setCancelled(true);
                        return;
                    }
                    for (SlotEnum slotEnum : exchange_map.keySet()) {
                        // A click on any exchange's state marker is cancelled, the same as for
                        // decoration slots.
                        if (!isNotEqual(slot, slotEnum.getStateIndex())) {
                            event.setCancelled(true);
                            return;
                        }
                    }
                }
            }
        }, Main.instance);
    }


    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }



    public void Template() {
        // An existing inventory is reused, so calling Template again lays items over the current
        // contents rather than opening a new window.
        if (isNull(inv)) {
            inv = Bukkit.createInventory(null, intConstants[12], stringConstants[intConstants[1]]);
        }
        // The key lookups use a deep flag taken from whether intConstants[1] is nonzero. The saved
        // section is copied only when the file has the top-level key, and each child key must be a
        // slot number because Integer.parseInt throws on anything else.
        if (gui_config.getKeys(intConstants[1] != 0).contains(stringConstants[intConstants[3]])) {
            ConfigurationSection decorate_section = gui_config
                    .getConfigurationSection(stringConstants[intConstants[5]]);
            for (String index : decorate_section.getKeys(intConstants[1] != 0)) {
                int slot = Integer.parseInt(index);
                inv.setItem(slot, decorate_section.getItemStack(index));
            }
        }
        // This runs after the saved items are copied, so the configured decoration overwrites
        // whatever was saved at those six slots.
        ItemStack decorate_item = ItemUtil.getItemStack(player,
                config.getConfigurationSection(stringConstants[intConstants[7]]));
        decorate_index.forEach(slot -> inv.setItem(slot, decorate_item));

        ItemStack state_item = ItemUtil.getItemStack(player,
                config.getConfigurationSection(stringConstants[intConstants[2]]));
        // Each exchange gets its state marker and an ExchangeData built from the saved file. The
        // map's keys later decide which slots OnClose saves and which clicks are cancelled.
        for (SlotEnum slotEnum : SlotEnum.getEnums()) {
            ExchangeData exchangeData = new ExchangeData(gui_config, slotEnum);
            inv.setItem(slotEnum.getStateIndex(), state_item);
            exchange_map.put(slotEnum, exchangeData);
        }
    }
}
