package me.wellarex.FireWorkMaker.Other;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import com.google.common.collect.Lists;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.ConfigUtils.Config;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Static helpers for colour codes, config text and menu items.
 */
public class Utils {

    /**
     * Turns '&' colour codes into colours.
     */
    public static String cc(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> ccl(List<String> lines) {
        ArrayList<String> colored = Lists.newArrayList();
        for (String line : lines) colored.add(cc(line));
        return colored;
    }

    /**
     * Puts the arguments, in order, into the placeholders {0}, {1}, ...
     */
    public static String parseArgs(String text, String... args) {
        for (int i = 0; i < args.length; i++) {
            // Each placeholder is replaced wherever it occurs. Placeholders with no matching
            // argument stay as written: parseArgs("{0} for {1}", "16") gives "16 for {1}".
            text = text.replace("{" + i + "}", args[i]);
        }
        return text;
    }

    public static List<String> parseArgs(List<String> lines, String... args) {
        ArrayList<String> parsed = Lists.newArrayList();
        for (String line : lines) parsed.add(parseArgs(line, args));
        return parsed;
    }

    public static ItemStack createItemStack(Material material, String name, List<String> lore, String... tags) {
        return createItemStack(new ItemStack(material), name, lore, tags);
    }

    /**
     * Sets the name and the lore (none when null), and stores each "key::value" tag as a string in
     * the item's persistent data, under this plugin's namespace.
     */
    public static ItemStack createItemStack(ItemStack itemStack, String name, List<String> lore, String... tags) {
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        if (lore != null) meta.setLore(lore);
        for (String tag : tags) {
            // The limit of 2 keeps any later "::" in the value, so "action::a::b" stores "a::b". A
            // tag without "::" has no second part and fails with an exception.
            String[] parts = tag.split("::", 2);
            meta.getPersistentDataContainer().set(new NamespacedKey(Main.getMain(), parts[0]), PersistentDataType.STRING, parts[1]);
        }
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * The material named at path.Material.
     */
    public static Material getMaterialItem(Config cfg, String path) {
        // Material.valueOf needs the exact constant name and throws for an unknown one.
        return Material.valueOf(cfg.getString(path + ".Material"));
    }

    /**
     * The material named at path.Material.Enabled or path.Material.Disabled, by the toggle's value.
     */
    public static Material getMaterialItem(Config cfg, String path, Boolean enabled) {
        return Material.valueOf(cfg.getString(path + ".Material." + (enabled ? "Enabled" : "Disabled")));
    }

    /**
     * A player head whose profile carries the texture value as it is given.
     */
    public static ItemStack getHead(String texture) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // The UUID is name-based on the texture bytes, so the same texture always yields the same
        // profile id.
        PlayerProfile profile = Bukkit.createProfile(UUID.nameUUIDFromBytes(texture.getBytes(StandardCharsets.UTF_8)));
        profile.setProperty(new ProfileProperty("textures", texture));
        meta.setPlayerProfile(profile);
        head.setItemMeta(meta);
        return head;
    }

    public static String getHexFromRgb(Integer red, Integer green, Integer blue) {
        // Two hex digits per channel need values from 0 to 255: (255, 128, 0) gives "#FF8000".
        return String.format("#%02X%02X%02X", red, green, blue);
    }

    /**
     * The chat colour code that shows the hex colour.
     */
    public static String translateHexToColor(String hex) {
        // Expects the "#RRGGBB" form that getHexFromRgb produces.
        return ChatColor.of(hex).toString();
    }

    /**
     * The colour of a chat colour name. LIGHT_GRAY is chat's GRAY and GRAY is chat's DARK_GRAY,
     * as the dye colours go.
     */
    public static Color parseColor(String name) {
        String chatName = name.equals("LIGHT_GRAY") ? "GRAY" : name.equals("GRAY") ? "DARK_GRAY" : name;
        java.awt.Color color = ChatColor.valueOf(chatName).getColor();
        // Only the red, green and blue channels are copied.
        return Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue());
    }
}
