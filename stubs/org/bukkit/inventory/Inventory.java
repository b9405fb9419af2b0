// Stand-in for the Bukkit API: a row of item slots; stacks hold at most 64 items.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    /**
     * One limit for every type here; in Bukkit a stack also keeps to its material's own maximum,
     * such as 16 or 1.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** Adds the items to similar stacks, then to empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    ItemStack present = slots[slot];
                    if (pass == 0 ? !items[i].isSimilar(present) : present != null) continue;
                    if (present == null) slots[slot] = present = new ItemStack(items[i].getType(), 0);
                    int moved = Math.min(left, MAX_STACK - present.getAmount());
                    present.setAmount(present.getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) leftover.put(i, new ItemStack(items[i].getType(), left));
        }
        return leftover;
    }

    /** Takes the items out of similar stacks; returns what was not there, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (!items[i].isSimilar(slots[slot])) continue;
                int taken = Math.min(left, slots[slot].getAmount());
                slots[slot].setAmount(slots[slot].getAmount() - taken);
                if (slots[slot].getAmount() == 0) slots[slot] = null;
                left -= taken;
            }
            if (left > 0) leftover.put(i, new ItemStack(items[i].getType(), left));
        }
        return leftover;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack present : slots) {
            if (item.isSimilar(present)) found += present.getAmount();
        }
        return found >= amount;
    }
}
