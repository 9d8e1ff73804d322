/*
 * Opens a 54-slot colour picker for the player's settings. It copies the main layout, clears the
 * top row and moves slots 36–44 down to the bottom row. It then lays out one head button per entry
 * in the GUI handler's head map, a back button, and a preview chestplate dyed with the player's
 * temporary colour. When Settings.AllowRgb is true it also adds a reset button and three heads
 * showing the red, green and blue components. The type argument is used only as a suffix in the
 * action strings.
 */
package me.wellarex.FireWorkMaker.Handlers.Guis;

import me.wellarex.FireWorkMaker.Handlers.SettingsHandler;
import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import static me.wellarex.FireWorkMaker.Other.Utils.cc;
import static me.wellarex.FireWorkMaker.Other.Utils.ccl;
import static me.wellarex.FireWorkMaker.Other.Utils.createItemStack;
import static me.wellarex.FireWorkMaker.Other.Utils.parseArgs;

public class ColorGui {

    private final Main plugin;
    private final ItemStack backButton;

    public ColorGui(Main plugin) {
        this.plugin = plugin;
        this.backButton = createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Back"),
                cc(plugin.getCfg().getString("Settings.GUI.Back.DisplayName")),
                ccl(plugin.getCfg().getStringList("Settings.GUI.Back.Lore")),
                "plugin::FireWorkMaker", "blockMove::true", "action::back", "sound::click");
    }

    public void openGui(Player player, String type) {
        SettingsHandler sh = this.plugin.getPlayerSettings(player);
        Inventory inventory = Bukkit.createInventory(null, 54,
                cc(plugin.getGuiHandler().getTitlePrefix() + plugin.getGuiHandler().getTitleColorSelect()));
        inventory.setContents(plugin.getGuiHandler().getMainInventory().getContents());

        // Slots 0–8 are the top row of the copied main layout and are emptied before the colour
        // buttons go in.
        for (Integer i = 0; i < 9; i++) {
            inventory.setItem(i, null);
        }

        // move the bottom row of the main layout down one row
        for (Integer i = 36; i < 45; i++) {
            // Targets 45–53 never overlap sources 36–44, so each item is copied before its source
            // slot is cleared and nothing is lost.
            inventory.setItem(i + 9, inventory.getItem(i));
            inventory.setItem(i, null);
        }

        ItemStack reset = createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Reset"),
                cc(plugin.getCfg().getString("Settings.GUI.Reset.DisplayName")),
                ccl(plugin.getCfg().getStringList("Settings.GUI.Reset.Lore")),
                "plugin::FireWorkMaker", "blockMove::true", "action::reset-" + type, "sound::reset");

        // The temporary colour starts as white in SettingsHandler. Its channels and hex form fill
        // the preview lore placeholders in the order red, green, blue, hex.
        Color tempColor = sh.getTempColor();
        ItemStack leather = createItemStack(Material.LEATHER_CHESTPLATE,
                cc(plugin.getCfg().getString("Settings.GUI.FinalColor.DisplayName")),
                parseArgs(ccl(plugin.getCfg().getStringList("Settings.GUI.FinalColor.Lore")), tempColor.getRed() + "",
                        tempColor.getGreen() + "", tempColor.getBlue() + "", Utils.getHexFromRgb(tempColor.getRed(),
                                tempColor.getGreen(), tempColor.getBlue())),
                "plugin::FireWorkMaker", "action::setColor-" + type, "sound::click");
        // The cast relies on the item being a leather chestplate. The colour is set on the meta,
        // which is then written back, since changes to a fetched meta don't reach the item until
        // setItemMeta.
        LeatherArmorMeta leatherMeta = (LeatherArmorMeta) leather.getItemMeta();
        leatherMeta.setColor(tempColor);
        leatherMeta.addItemFlags(ItemFlag.values());
        leather.setItemMeta(leatherMeta);

        // The head map must hold a RED entry, as GREEN and BLUE below must too. Each head is
        // cloned so that edits for this button don't alter the head stored in the map.
        ItemStack redRGB = createItemStack(this.plugin.getGuiHandler().getHeads().get("RED").clone(),
                cc(plugin.getCfg().getString("Settings.GUI.RgbColor.Red.DisplayName")),
                parseArgs(ccl(plugin.getCfg().getStringList("Settings.GUI.RgbColor.Red.Lore")),
                        sh.getTempColor().getRed() + ""), "plugin::FireWorkMaker",
                "action::setRedRGB-" + type, "sound::click");

        ItemStack greenRGB = createItemStack(this.plugin.getGuiHandler().getHeads().get("GREEN").clone(),
                cc(plugin.getCfg().getString("Settings.GUI.RgbColor.Green.DisplayName")),
                parseArgs(ccl(plugin.getCfg().getStringList("Settings.GUI.RgbColor.Green.Lore")),
                        sh.getTempColor().getGreen() + ""), "plugin::FireWorkMaker",
                "action::setGreenRGB-" + type, "sound::click");

        ItemStack blueRGB = createItemStack(this.plugin.getGuiHandler().getHeads().get("BLUE").clone(),
                cc(plugin.getCfg().getString("Settings.GUI.RgbColor.Blue.DisplayName")),
                parseArgs(ccl(plugin.getCfg().getStringList("Settings.GUI.RgbColor.Blue.Lore")),
                        sh.getTempColor().getBlue() + ""), "plugin::FireWorkMaker",
                "action::setBlueRGB-" + type, "sound::click");

        // Colour buttons start at slot 10 and follow the head map's key iteration order.
        Integer i = 10;
        for (String color : this.plugin.getGuiHandler().getHeads().keySet()) {
            ItemStack itemStack = createItemStack(this.plugin.getGuiHandler().getHeads().get(color).clone(),
                    parseArgs(cc(plugin.getCfg().getString("Settings.GUI.Color.DisplayName")), color),
                    ccl(plugin.getCfg().getStringList("Settings.GUI.Color.Lore")),
                    "plugin::FireWorkMaker", "blockMove::true", "action::setColor-" + type + "-" + color,
                    "sound::click");
            inventory.setItem(i++, itemStack);
            // skip the border slots at the row edges
            if (i == 17) {
                i = 19;
            }
            if (i == 26) {
                i = 28;
            }
        }

        inventory.setItem(45, backButton);
        // With RGB enabled, the bottom row holds back at 45, reset at 47, preview at 48 and the
        // red, green and blue heads at 50–52. Otherwise only the preview is added, in the middle
        // slot 49.
        if (plugin.getCfg().getBoolean("Settings.AllowRgb")) {
            inventory.setItem(47, reset);
            inventory.setItem(48, leather);
            inventory.setItem(50, redRGB);
            inventory.setItem(51, greenRGB);
            inventory.setItem(52, blueRGB);
        } else {
            inventory.setItem(49, leather);
        }

        player.openInventory(inventory);
    }


}
