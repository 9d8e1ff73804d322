package me.wellarex.FireWorkMaker.Other;

import me.wellarex.FireWorkMaker.Main;

import net.milkbowl.vault.economy.Economy;

/**
 * Holds the economy that Vault registered with the server. Main builds this only when a plugin
 * named Vault is loaded.
 */
public class Vault {
    private final Main plugin;
    private Economy economy = null;

    public Vault(Main plugin) {
        this.plugin = plugin;
    }

    public void hookEconomy() {
        // Throws when no economy is registered, so Main keeps this instance without one.
        economy = plugin.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
    }

    /**
     * Returns null until hookEconomy has run and found a provider, so callers must handle a null
     * economy.
     */
    public Economy getEconomy() {
        return economy;
    }
}
