// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * The part of a server that runs plug-ins: it loads them from root/plugins, enables and disables
 * them, runs their commands and events, and keeps the players online. Everything it shows a person
 * (messages, sounds, the log) goes through print, with colour codes shown as '&' codes.
 */
public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commandMap = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final List<String> output = new ArrayList<>();
    private final Logger logger = Logger.getAnonymousLogger();
    private Consumer<String> printer = line -> { };

    public Server(File root) {
        this.pluginsFolder = new File(root, "plugins");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ";
                print("[log " + record.getLevel() + "] " + name + record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    trace.toString().lines().forEach(line -> print("    " + line));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Loads every jar in the plugins folder and enables them, each after those it softdepends on. */
    public void start() {
        pluginManager.loadPlugins(pluginsFolder);
        pluginManager.enablePlugins();
    }

    public void shutdown() {
        pluginManager.disablePlugins();
    }

    public Player addPlayer(String name) {
        return new Player(this, name);
    }

    /** Runs a typed command line, without its slash, as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commandMap.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), e);
            return false;
        }
    }

    public void print(String line) {
        line = line.replace('\u00a7', '&');
        output.add(line);
        printer.accept(line);
    }

    public void setPrinter(Consumer<String> printer) {
        this.printer = printer;
    }

    public List<String> getOutput() {
        return output;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Map<String, PluginCommand> getCommandMap() {
        return commandMap;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }
}
