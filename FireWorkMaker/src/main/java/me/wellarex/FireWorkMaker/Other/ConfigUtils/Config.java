package me.wellarex.FireWorkMaker.Other.ConfigUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file in the plugin's data folder, read by dotted path ("Settings.GUI.Title.Prefix"). A
 * missing value reads as false, null, 0 or an empty list, as in Bukkit's own configuration.
 */
public class Config {
    private final JavaPlugin plugin;
    private final String resource;
    private final String file;
    private final Map<String, Object> values;

    /**
     * A file that cannot be read is logged and treated as empty, so every getter then returns its
     * default.
     */
    private Config(JavaPlugin plugin, String resource, String file) {
        this.plugin = plugin;
        this.resource = resource;
        this.file = file;
        Map<String, Object> loaded = null;
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(plugin.getDataFolder(), file)), StandardCharsets.UTF_8)) {
            loaded = new Yaml().load(reader);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not load " + file + ": " + e.getMessage());
        }
        // An empty YAML file loads as null and also becomes an empty map.
        this.values = loaded == null ? Maps.newHashMap() : loaded;
    }

    /**
     * Writes the bundled resource into the data folder when the file is not there yet, then loads
     * the file.
     */
    public static Config loadConfig(JavaPlugin plugin, String resource, String file) {
        if (!new File(plugin.getDataFolder(), file).exists()) {
            // With replace false, an existing file is never overwritten.
            plugin.saveResource(resource, false);
        }
        return new Config(plugin, resource, file);
    }

    /**
     * Returns the file loaded afresh; this instance keeps the values it had.
     */
    public Config reload() {
        return loadConfig(plugin, resource, file);
    }

    private Object get(String path) {
        Object value = values;
        // split takes a regular expression, so the dot is escaped; "a.b.c" walks three levels.
        for (String key : path.split("\\.")) {
            // A path that passes through a non-section value, such as a key under a boolean, reads
            // as missing.
            if (!(value instanceof Map<?, ?> section)) return null;
            value = section.get(key);
        }
        return value;
    }

    public Boolean getBoolean(String path) {
        // Only a YAML boolean reads true; the quoted string "true" reads false.
        return get(path) instanceof Boolean value && value;
    }

    public String getString(String path) {
        Object value = get(path);
        // Non-string scalars come back as text, e.g. 5 as "5".
        return value == null ? null : value.toString();
    }

    public Double getDouble(String path) {
        return get(path) instanceof Number value ? value.doubleValue() : 0.0;
    }

    public Integer getInt(String path) {
        // intValue truncates, so 2.9 reads as 2.
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = Lists.newArrayList();
        if (get(path) instanceof List<?> values) {
            // Each element goes through String.valueOf, so a null element becomes "null".
            for (Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }
}
