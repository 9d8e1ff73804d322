/*
 * The plugin entry point. It holds the static instance, the config, the handlers rebuilt by
 * reload, and the per-player SettingsHandler map. onEnable loads the config, calls reload to build
 * the handlers, registers the command and GuiListener, and only then sets init, so that later
 * reloads read the config file again. priceHandler exists only when Settings.Prices is true, and
 * vaultHandler only when the Vault plugin is present; otherwise their getters return null.
 */
package me.wellarex.FireWorkMaker;

import com.google.common.collect.Maps;

import java.util.HashMap;

import me.wellarex.FireWorkMaker.Commands.FireworkMakerCMD;
import me.wellarex.FireWorkMaker.Handlers.GuiHandler;
import me.wellarex.FireWorkMaker.Handlers.PriceHandler;
import me.wellarex.FireWorkMaker.Handlers.SettingsHandler;
import me.wellarex.FireWorkMaker.Listeners.GuiListener;
import me.wellarex.FireWorkMaker.Other.ConfigUtils.Config;
import me.wellarex.FireWorkMaker.Other.Vault;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    private static Main instance;
    private Vault vaultHandler=null;
    private PriceHandler priceHandler=null;
    private GuiHandler guiHandler=null;
    private Config cfg = null;
    private Boolean init = false;
    /**
     * Keyed by Player. addPlayerSettings replaces any existing entry with a fresh SettingsHandler.
     */
    private final HashMap<Player,SettingsHandler> userdata= Maps.newHashMap();
    private final Main plugin = this;
    public static Main getMain(){
        return instance;
    }

    public void onEnable() {
        instance=this;
        cfg= Config.loadConfig(this,"config.yml","config.yml");
        // At this point init is still false, so this first reload skips cfg.reload and uses the
        // config that was just loaded.
        reload();

        // The command must be declared in plugin.yml, because otherwise getPluginCommand returns
        // null.
        Bukkit.getPluginCommand("fireworkmaker").setExecutor(new FireworkMakerCMD(this));

        Bukkit.getPluginManager().registerEvents(new GuiListener(this), this);
        init = true;
        getLogger().info("Enabled plugin with version "+ getDescription().getVersion()+" by "+getDescription().getAuthors().toString().replace("[",  "").replace("]", ""));
    }

    public void onDisable() {
        // Closes the open inventory of every player who still has a settings entry.
        for(Player player:userdata.keySet()){
            player.closeInventory();
        }
    }

    public void reload() {
        // All three handlers are cleared before the rebuild, so if a step below throws, the
        // getters return null rather than handlers built from the old config.
        vaultHandler=null;
        priceHandler=null;
        guiHandler=null;
        if(init) {
            cfg=cfg.reload();
        }
        // The handler constructors read getCfg(), so they must run after the config reload above.
        if (plugin.getCfg().getBoolean("Settings.Prices")){
            priceHandler=new PriceHandler(this);
        }
        guiHandler = new GuiHandler(this);
        if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
            // If the Vault constructor throws, vaultHandler stays null. If hookEconomy throws, the
            // unhooked instance is kept. Either way the cause is logged.
            try {
                vaultHandler=new Vault(this);
                vaultHandler.hookEconomy();
            }catch (Exception e){
                getLogger().warning("Could not hook into Vault's economy: "+e);
            }
        }
    }

    public PriceHandler getPriceHandler() {
        return priceHandler;
    }

    public Vault getVaultHandler(){
        return vaultHandler;
    }
    public GuiHandler getGuiHandler(){
        return guiHandler;
    }
    public SettingsHandler getPlayerSettings(Player player) {
        // Returns null for a player who has no entry, the same result that get would give.
        return userdata.getOrDefault(player,null);
    }

    public void removePlayerSettings(Player player){
        userdata.remove(player);
    }
    public void addPlayerSettings(Player player){
        userdata.put(player,new SettingsHandler(player));
    }
    public Config getCfg() {
        return cfg;
    }
}
