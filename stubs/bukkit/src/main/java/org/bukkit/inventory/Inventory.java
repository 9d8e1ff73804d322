// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.inventory;

import java.util.HashMap;

/** Numbered slots of items; an item is copied on the way in and on the way out, as a server does. */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    /** The title it was made with (a Bukkit InventoryView holds it). */
    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot] == null ? null : items[slot].clone();
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int slot = 0; slot < items.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    /** Fills the slots from the array; slots past its end are emptied. */
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        }
        for (int slot = 0; slot < items.length; slot++) {
            setItem(slot, slot < contents.length ? contents[slot] : null);
        }
    }

    /** Puts the items in empty slots, in stacks of up to 64; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int index = 0; index < stacks.length; index++) {
            int amount = stacks[index].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                // Unlike Bukkit, this never tops up a part-filled stack of the same item and uses
                // 64 for every material.
                if (items[slot] == null) {
                    items[slot] = stacks[index].clone();
                    items[slot].setAmount(Math.min(amount, 64));
                    amount -= items[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = stacks[index].clone();
                rest.setAmount(amount);
                leftover.put(index, rest);
            }
        }
        return leftover;
    }
}
