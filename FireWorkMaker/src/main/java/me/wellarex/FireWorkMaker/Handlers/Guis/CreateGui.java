/*
 * Opens the first step of the firework maker: a 45-slot screen where the player picks how many
 * effects the firework will have, from one to five. Each count button's stack size equals the
 * count, and its lore shows that count's price. addPlayerSettings is called for the player just
 * before the inventory opens.
 */
package me.wellarex.FireWorkMaker.Handlers.Guis;

import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import static me.wellarex.FireWorkMaker.Other.Utils.cc;
import static me.wellarex.FireWorkMaker.Other.Utils.ccl;
import static me.wellarex.FireWorkMaker.Other.Utils.createItemStack;
import static me.wellarex.FireWorkMaker.Other.Utils.parseArgs;

public class CreateGui {

    private final Main plugin;

    public CreateGui(Main plugin) {
        this.plugin = plugin;
    }

    public void openGui(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 45,
                cc(plugin.getGuiHandler().getTitlePrefix() + plugin.getGuiHandler().getTitleCountSelect()));
        inventory.setContents(plugin.getGuiHandler().getMainInventory().getContents());

        for (Integer i = 0; i < 5; i++) {
            ItemStack stack = createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Count"),
                    parseArgs(cc(plugin.getCfg().getString("Settings.GUI.Count.DisplayName")), (i + 1) + ""),
                    parseArgs(ccl(plugin.getCfg().getStringList("Settings.GUI.Count.Lore")),
                            (plugin.getPriceHandler() == null ? 0D : plugin.getPriceHandler().getEffectCountPrice(i+1)) + "", ""+(i+1)),
                    "plugin::FireWorkMaker", "blockMove::true", "action::continue" + (i + 1), "sound::click");
            stack.setAmount(i+1);
            // Index i runs 0 to 4, so the buttons fill slots 20 through 24.
            inventory.setItem(20 + i, stack);
        }

        plugin.addPlayerSettings(player);
        player.openInventory(inventory);
    }


}
