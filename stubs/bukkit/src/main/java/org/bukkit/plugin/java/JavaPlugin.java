// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** The base of a plug-in's main class; the server fills it in from the plugin.yml when it loads it. */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private PluginClassLoader loader;
    private Logger logger;
    private boolean enabled;

    final void init(Server server, PluginDescriptionFile description, File dataFolder, PluginClassLoader loader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = Logger.getLogger(description.getName());
        logger.setParent(server.getLogger());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** A command of the plugin.yml without an executor comes here; false means it was not handled. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** Sets the state, running onEnable or onDisable when it changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return logger;
    }

    /** Writes a file of the plug-in's jar into its data folder, over an existing one only if replace. */
    public void saveResource(String path, boolean replace) {
        URL resource = loader.findResource(path);
        if (resource == null) {
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        }
        File target = new File(dataFolder, path);
        if (target.exists() && !replace) {
            logger.warning("Could not save " + target.getName() + " to " + target + " because " + target.getName() + " already exists.");
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream stream = resource.openStream()) {
            Files.copy(stream, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + target.getName() + " to " + target, e);
        }
    }
}
