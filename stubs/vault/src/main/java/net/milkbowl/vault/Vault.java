// Stand-in for Vault, not the real thing: an economy kept in memory (see README).
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers an Economy whose balances, by player name, are kept in memory and start at 0. The
 * command "eco give <player> <amount>" adds to a balance, "eco balance <player>" reads it.
 */
public class Vault extends JavaPlugin implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
    }

    private double balance(String name) {
        return balances.getOrDefault(name.toLowerCase(), 0.0);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return balance(player.getName()) >= amount;
    }

    /**
     * Vault's Economy returns an EconomyResponse here, not a boolean.
     */
    @Override
    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        if (!has(player, amount)) {
            return false;
        }
        balances.put(player.getName().toLowerCase(), balance(player.getName()) - amount);
        return true;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("vault.eco")) {
            sender.sendMessage("You may not use this command.");
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            balances.put(args[1].toLowerCase(), balance(args[1]) + Double.parseDouble(args[2]));
            sender.sendMessage(args[1] + " now has " + balance(args[1]));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("balance")) {
            sender.sendMessage(args[1] + " has " + balance(args[1]));
        } else {
            sender.sendMessage("Usage: eco give <player> <amount> | eco balance <player>");
        }
        return true;
    }
}
