package me.wellarex.FireWorkMaker;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * The plug-in and the Vault stand-in loaded from their plugin.yml into the stand-in server, with
 * Steve online, as a server runs them.
 */
class PluginRun {
    final Server server;
    final Player steve;
    final File config;

    /**
     * Starts the server; each pair of strings replaces text in the bundled config.yml, which is
     * written into the data folder first when there are any.
     */
    PluginRun(File root, String... replacements) throws Exception {
        // Creating the server also sets Bukkit's static server, which the plug-ins reach on load.
        server = new Server(root);
        config = new File(root, "plugins/FireWorkMaker/config.yml");
        if (replacements.length > 0) editConfig(replacements);
        // Each plug-in loads from the jar or classes folder its class came from. The economy is
        // loaded first.
        server.getPluginManager().loadPlugin(location(Economy.class));
        server.getPluginManager().loadPlugin(location(Main.class));
        server.getPluginManager().enablePlugins();
        steve = server.addPlayer("Steve");
    }

    private static File location(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    void editConfig(String... replacements) throws Exception {
        String text;
        if (config.exists()) {
            text = Files.readString(config.toPath());
        } else {
            // Before the first enable there is no config on disk, so the edit starts from the
            // plug-in's bundled copy.
            try (InputStream bundled = Main.class.getResourceAsStream("/config.yml")) {
                text = new String(bundled.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The strings come in pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last one.
        for (int i = 0; i < replacements.length; i += 2) {
            // Every occurrence is replaced. A search text that is absent leaves the config
            // silently unchanged.
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        // The data folder may not exist before the plug-in's first enable.
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), text);
    }

    void command(String line) {
        steve.performCommand(line);
    }

    /** Steve opens the editor of a firework with that many effects. */
    void openEditor(int effects) {
        command("fireworkmaker");
        // Count n sits in slot 19 + n, so 3 effects means slot 22.
        click(19 + effects);
    }

    void console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
    }

    void click(int slot) {
        steve.click(slot, ClickType.LEFT);
    }

    void click(int slot, ClickType type) {
        steve.click(slot, type);
    }

    /** The open menu's title, colour codes as '&'. */
    String title() {
        // This only works while a menu is open, because otherwise there is no open inventory.
        return steve.getOpenInventory().getTitle().replace('\u00a7', '&');
    }

    ItemStack item(int slot) {
        return steve.getOpenInventory().getItem(slot);
    }

    /** The lore of the item in the slot, colour codes as '&', one string. */
    String lore(int slot) {
        List<String> lore = item(slot).getItemMeta().getLore();
        // Lines are joined with " | " so one string can be matched across lines. An item without
        // lore fails here.
        return String.join(" | ", lore).replace('\u00a7', '&');
    }

    boolean printed(String line) {
        // This needs a whole-line match and also sees every line printed since the server started.
        return server.getOutput().contains(line);
    }
}
