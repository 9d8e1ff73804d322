// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

/** Loads, enables and disables the plug-ins, and passes each event to their listeners. */
public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<PluginClassLoader> loaders = new ArrayList<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    private record RegisteredHandler(Plugin plugin, Listener listener, Method method, boolean ignoreCancelled) {
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads every jar in the folder, in name order. */
    public void loadPlugins(File folder) {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                loadPlugin(jar);
            } catch (Exception e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar + "' in folder '" + folder + "'", e);
            }
        }
    }

    /** Loads a plug-in from a jar or a classes folder holding its plugin.yml, and registers its commands. */
    public Plugin loadPlugin(File file) throws Exception {
        JavaPlugin plugin = PluginClassLoader.load(server, file, loaders);
        plugins.add(plugin);
        for (String command : plugin.getDescription().getCommands().keySet()) {
            server.getCommandMap().put(command.toLowerCase(), new PluginCommand(command, plugin));
        }
        return plugin;
    }

    /** Enables each plug-in after the loaded plug-ins that it softdepends on. */
    public void enablePlugins() {
        List<JavaPlugin> waiting = new ArrayList<>(plugins);
        plugins.clear();
        while (!waiting.isEmpty()) {
            JavaPlugin next = waiting.stream()
                    .filter(p -> p.getDescription().getSoftDepend().stream().noneMatch(d -> waiting.stream().anyMatch(w -> w.getName().equals(d))))
                    .findFirst().orElse(waiting.get(0));
            waiting.remove(next);
            plugins.add(next);
            enablePlugin(next);
        }
    }

    public void enablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        javaPlugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            javaPlugin.setEnabled(true);
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
        }
    }

    /** Disables the plug-ins in the reverse of the order they were enabled in. */
    public void disablePlugins() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (JavaPlugin plugin : reversed) {
            if (plugin.isEnabled()) {
                plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
                plugin.setEnabled(false);
            }
        }
    }

    public Plugin getPlugin(String name) {
        // Matches the name in any case; Bukkit looks up the exact name.
        return plugins.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The default that the permission has in the plugin.yml declaring it; op when none declares it. */
    public boolean hasDefaultPermission(String node, boolean op) {
        String value = plugins.stream().map(p -> p.getDescription().getPermissionDefault(node))
                .filter(d -> d != null).findFirst().orElse("op").toLowerCase();
        return switch (value) {
            case "true" -> true;
            case "false" -> false;
            case "op" -> op;
            default -> !op;
        };
    }

    /** Registers each method of the listener marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are seen here; Bukkit also registers non-public handler methods, and
        // refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler marker = method.getAnnotation(EventHandler.class);
            if (marker != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new RegisteredHandler(plugin, listener, method, marker.ignoreCancelled()));
            }
        }
    }

    /**
     * Calls each handler of the event's type, except those of disabled plug-ins and, for a cancelled
     * event, those that ignore cancelled events. A handler's exception is logged and the rest still run.
     */
    public void callEvent(Event event) {
        // Handlers run in registration order; Bukkit orders them by event priority first.
        for (RegisteredHandler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event) || !handler.plugin().isEnabled()) {
                continue;
            }
            if (handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
