// Stand-in for the Bukkit API: a player of the stand-in server; what it is sent is printed.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
    private final String name;
    /**
     * Only 36 slots here; Bukkit's PlayerInventory adds armor and off-hand slots.
     */
    private final Inventory inventory = new Inventory(36);
    private boolean op;
    private InventoryView openView;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The open screen, or null where none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    /**
     * Returns nothing here; Bukkit's openInventory returns the new InventoryView.
     */
    public void openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(top, inventory);
    }

    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }
}
