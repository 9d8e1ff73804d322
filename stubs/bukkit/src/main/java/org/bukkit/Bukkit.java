// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/** Static access to the one running server, as plug-ins use it. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getCommandMap().get(name.toLowerCase());
    }

    public static Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            // The owner is dropped below, whereas a Bukkit inventory returns it from getHolder.
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots");
        }
        return new Inventory(size, title);
    }

    /** Paper's profile factory: a profile that can carry a textures property as it is given. */
    public static PlayerProfile createProfile(UUID id) {
        return new PlayerProfile(id);
    }
}
