// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/** An item's name, lore, hidden flags and plug-in data. An empty lore is no lore: getLore gives null. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.flags = EnumSet.copyOf(flags);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
