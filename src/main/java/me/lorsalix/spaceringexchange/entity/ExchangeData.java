/*
 * Builds one exchange entry from a saved GUI config: two required items and one reward item. Each
 * item is looked up under a key prefix joined with the slot index that the given SlotEnum reports.
 * The static block fills the integer table first because the string table is sized and indexed by
 * it.
 */
package me.lorsalix.spaceringexchange.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import me.lorsalix.spaceringexchange.constants.SlotEnum;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ExchangeData {

    /**
     * The enum value whose slot indexes chose which config keys were read for this entry.
     */
    public SlotEnum slotEnum;
    /**
     * Holds the first and second required stacks in that order; an entry is null when its path is
     * absent, since getItemStack returns null for a missing path.
     */
    public List<ItemStack> require_list = new ArrayList<>();
    public List<ItemStack> reward_list = new ArrayList<>();

    /**
     * Index table for stringConstants; initIntConstants must run before initStringConstants reads
     * it, which the static block's order guarantees.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {

        intConstants = new int[4];
        intConstants[0] = (0x33 ^ 0x20) & ~(0x8e ^ 0x9d);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
    }

    private static void initStringConstants() {

        // One key prefix for each of the three lookups: first required item, second required item
        // and reward.
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = xorDecode("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
    }

    public ExchangeData(YamlConfiguration gui_config, SlotEnum slotEnum) {

        this.slotEnum = slotEnum;

        int require_index_1 = slotEnum.getRequire1Index();
        int require_index_2 = slotEnum.getRequire2Index();
        int reward_index = slotEnum.getRewardIndex();

        // The key is the prefix followed by the decimal slot index, so a require-1 index of 10
        // appends "10" to the prefix.
        ItemStack require_item_1 = gui_config.getItemStack(stringConstants[intConstants[0]] + require_index_1);
        ItemStack require_item_2 = gui_config.getItemStack(stringConstants[intConstants[1]] + require_index_2);
        ItemStack reward_item = gui_config.getItemStack(stringConstants[intConstants[2]] + reward_index);

        require_list.add(require_item_1);
        require_list.add(require_item_2);
        reward_list.add(reward_item);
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
}
