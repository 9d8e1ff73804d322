// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * An online player. What a client would do (click a slot) is the stand-in's click method; what
 * the player would see or hear is printed by the server.
 */
public class Player implements HumanEntity, CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final Inventory inventory = new Inventory(36, null);
    private final Map<String, Boolean> permissions = new HashMap<>();
    private Inventory openInventory;
    private boolean op;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    /** A permission set on the player wins; else its plugin.yml default, where op counts. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node.toLowerCase());
        return set != null ? set : server.getPluginManager().hasDefaultPermission(node, op);
    }

    /** Sets one permission on the player, over its default (a permission attachment in Bukkit). */
    public void setPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        // Only names the sound; Bukkit also uses location, category, volume and pitch.
        server.print("[sound " + name + "] " + sound);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The open menu, or null when the player has none open. */
    public Inventory getOpenInventory() {
        // Null here when no menu is open; Bukkit never gives null, but the player's own crafting
        // view.
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(this));
            openInventory = null;
        }
    }

    /** The player clicks a slot of the open menu. */
    public InventoryClickEvent click(int slot, ClickType click) {
        InventoryClickEvent event = new InventoryClickEvent(this, click, openInventory.getItem(slot));
        server.getPluginManager().callEvent(event);
        return event;
    }
}
