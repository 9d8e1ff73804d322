// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Loads one plug-in's classes. The server's own class path comes first (the API and the libraries
 * a server provides); a class that neither it nor the plug-in has is taken from another plug-in,
 * as the classes of a softdepend are.
 */
public class PluginClassLoader extends URLClassLoader {
    private final List<PluginClassLoader> loaders;

    private PluginClassLoader(URL url, List<PluginClassLoader> loaders) {
        super(new URL[] {url}, Server.class.getClassLoader());
        this.loaders = loaders;
    }

    /** Reads the plugin.yml of a jar or classes folder, and makes its main class. */
    public static JavaPlugin load(Server server, File file, List<PluginClassLoader> loaders) throws Exception {
        PluginClassLoader loader = new PluginClassLoader(file.toURI().toURL(), loaders);
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            // Bukkit's own loader reports a missing plugin.yml as an InvalidDescriptionException;
            // this stub throws IllegalArgumentException.
            throw new IllegalArgumentException(file + " does not contain plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream stream = yml.openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(server.getPluginsFolder(), description.getName()), loader);
        loaders.add(loader);
        return plugin;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader other : loaders) {
                Class<?> found = other == this ? null : other.findOwnClass(name);
                if (found != null) {
                    return found;
                }
            }
            throw e;
        }
    }

    private Class<?> findOwnClass(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            try {
                return loaded != null ? loaded : super.findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }
}
