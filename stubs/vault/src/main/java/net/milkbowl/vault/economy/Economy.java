// Stand-in for Vault, not the real thing: an economy kept in memory (see README).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** The economy that Vault registers with the services manager: the members FireWorkMaker calls. */
public interface Economy {
    boolean has(OfflinePlayer player, double amount);

    /** Takes the amount from the player's balance; false, and nothing taken, when it is too low. */
    boolean withdrawPlayer(OfflinePlayer player, double amount);
}
