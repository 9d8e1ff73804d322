/*
 * Bukkit plugin entry point that loads config.yml, reads its options and, when pricing is on,
 * loads prices and hooks a Vault economy provider before building the firework GUI. onEnable runs
 * reload, which reads the file, before loadConfig, which reads options from it, and only then
 * creates the economy helper and the GUI. Per-player FireworkSetting objects are created lazily
 * and shared through the settings list. The FireWorkMaker or FWM command opens the GUI for players
 * holding the configured permission.
 */
package me.wellarex.FireWorkMaker;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener 
{	
	Logger Log = Bukkit.getLogger();
	
	/**
	 * Stays null unless pricing is enabled and a Vault provider is found, so it may only be used
	 * when pricingOption is true.
	 */
	public Economy econ = null;

	File configFile;
	FileConfiguration config;
	
	GUI gui;
	
	/**
	 * Created only when pricingOption is true; otherwise it stays null.
	 */
	public EcoMan em;
	public Pricing pricing;

	boolean pricingOption;
	boolean rgbSettings;

	String guiPerm, bypassPricingPerm; 

	/**
	 * Holds at most one entry per player name, added by getFWS and dropped only by removeFWS.
	 */
	List<FireworkSetting> settings = Lists.newArrayList();
	
    @Override
    public void onEnable() 
    {	
    	// Built before any config exists; its prices are filled in later by loadPricing, and only
    	// when pricing is enabled.
    	pricing = new Pricing(this);
    	
    	// Must come before loadConfig, which reads the config field that reload sets.
    	reload();
    	
    	loadConfig();
    	// loadConfig disables the plugin when GUIPermission is missing; nothing more may be set up.
    	if(!isEnabled()) return;
        
        if(pricingOption) {
        	
            // A failed price load only logs a warning, and startup continues.
            if(!pricing.loadPricing(config))
            	Log.warning("Failed to load Pricing");

            // Vault is required only when pricing is on, and its absence disables the whole
            // plugin.
            if (!setupEconomy ()) {
            	
                Log.severe (String.format("[%s] - Disabled due to no Vault dependency found!", getDescription ().getName()));
                
                getServer ().getPluginManager ().disablePlugin (this);
                
                return;
                
            }
            
            em = new EcoMan(this);
            
        }
                
        gui = new GUI(this);
        
        Bukkit.getPluginManager().registerEvents(gui, this); //Register GUI handler events
        Bukkit.getPluginManager().registerEvents(this, this);
        
        Log.info("---------- [ FireWork Maker v1.7.5 ] ----------");
		Log.info(" ");
		Log.info("                   Enabled!                ");
		Log.info(" ");
        Log.info("-----------------------------------------------");
    }
    
    /**
     * Returns true only when the Vault plugin is present and a non-null Economy provider is
     * registered, which is then stored in econ.
     */
    private boolean setupEconomy () {
        
    	if (getServer ().getPluginManager ().getPlugin ("Vault") == null)
            return false;
        
    	RegisteredServiceProvider < Economy > rsp = getServer ().getServicesManager ().getRegistration (Economy.class);
       
    	if (rsp == null) 
            return false;
        
    	econ = rsp.getProvider ();
        return econ != null;
    }
    
    @Override 
    public void onDisable() {
    	
    	Log.info("---------- [ FireWork Maker v1.7.5 ] ----------");
		Log.info(" ");
		Log.info("                   Disabled!               ");
		Log.info(" ");
        Log.info("-----------------------------------------------");
        
    }
    
    public void reload() {
    	
    	configFile = new File(getDataFolder().toString() + File.separatorChar + "config.yml");
    	
        if (!configFile.exists()) {
        	
    		// With replace set to false, this writes the bundled default config.yml only into the
    		// empty slot.
    		saveResource("config.yml", false);
    		Log.info("Config File Didn't Exist ----");
    		
    	}

    	// If the file cannot be opened, the stack trace is printed and config keeps its previous
    	// value.
    	try {
			config = YamlConfiguration.loadConfiguration(new InputStreamReader(new FileInputStream(configFile), Charsets.UTF_8));
			Log.info("Config File Loaded ----");
    	} catch (FileNotFoundException e) { e.printStackTrace(); }  
        }
        
    public FireworkSetting getFWS(Player p) {
    	
    	// Matches by name, not by Player object, so a player who rejoins gets back their earlier
    	// setting.
    	for(FireworkSetting fws : settings)
    		if(fws.getPlayer().getName().equals(p.getName())) return fws;
    	
    	// A new setting captures the pricing flag as it stands when the setting is created.
    	FireworkSetting fws = new FireworkSetting(p, pricingOption);
    	
    	settings.add(fws);
    	
    	return fws;
    }
    
    public void removeFWS(FireworkSetting fws) { settings.remove(fws); }
    
    public void loadConfig() {
    	
    	boolean reloadconfig = false;
    	
    	// getBoolean yields false when the key is absent, so pricing defaults to off.
    	pricingOption = config.getBoolean("Pricing");

    	if(config.contains("RGBSettings"))
    		rgbSettings = config.getBoolean("RGBSettings");
    	
    	else {
    		
        	Log.warning("Config is missing RGBSettings option, Adding it now");
        	
        	reloadconfig = true;
        	
        	rgbSettings = true;
        
    	}
    	
    	// getString yields null when the key is absent, which the check below relies on.
    	guiPerm = config.getString("GUIPermission");
    	bypassPricingPerm = config.getString("BypassPricingPermission");
    	
    	if(guiPerm == null) {
    		
    		Log.info("!!!!!");
    		Log.info("Invalid GUIPermission Node");
    		Log.info("Please Ensure your config contain this line - GUIPermission: 'fireworkmaker.use'");
    		Log.info("!!!!!");
        	
    		getServer().getPluginManager().disablePlugin(this);
        	
        }
    	
    	// Writes the added key to disk and re-reads the file; the in-memory flag was already set
    	// above, and a failed save is silently ignored.
    	if(reloadconfig) {
    		
    		config.set("RGBSettings", true);
        	
    		try { config.save(configFile); } catch (IOException e) { }
        	
    		reload();
    		
    	}
    }

	public boolean onCommand(CommandSender theSender, Command cmd,	String commandLabel, String[] args) {
		
		// Console senders are ignored, and true is always returned, so Bukkit never prints a usage
		// message.
		if((commandLabel.equalsIgnoreCase("FireWorkMaker") || commandLabel.equalsIgnoreCase("FWM")) && (theSender instanceof Player)) {
			Player p = (Player) theSender;
	    	
	    	if(p.hasPermission(guiPerm))
	    		gui.openMenu(p);
		}
		return true;
	}
}
