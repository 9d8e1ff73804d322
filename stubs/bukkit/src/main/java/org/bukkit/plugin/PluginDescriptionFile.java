// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, main class, version, authors, softdepend, commands, permissions. */
public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors = new ArrayList<>();
    private final List<String> softDepend;
    private final Map<String, Object> commands;
    private final Map<String, Map<String, Object>> permissions;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        // A missing name, main or version throws NullPointerException here; Bukkit throws
        // InvalidDescriptionException.
        name = yaml.get("name").toString();
        main = yaml.get("main").toString();
        version = yaml.get("version").toString();
        if (yaml.containsKey("author")) {
            authors.add(yaml.get("author").toString());
        }
        authors.addAll((List<String>) yaml.getOrDefault("authors", List.of()));
        softDepend = (List<String>) yaml.getOrDefault("softdepend", List.of());
        commands = (Map<String, Object>) yaml.getOrDefault("commands", Map.of());
        permissions = (Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of());
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Object> getCommands() {
        return commands;
    }

    /** The permission's default (true, false, op or not op), or null when it is not declared here. */
    public String getPermissionDefault(String node) {
        Map<String, Object> permission = permissions.get(node);
        return permission == null ? null : String.valueOf(permission.getOrDefault("default", "op"));
    }
}
