/*
 * Builds the purchase screen for a finished firework design. The screen is a 45-slot inventory
 * seeded with the shared main layout, plus a row of seven buy buttons and a back button. Each
 * button's stack size is its quantity, and its price is read from the player's current settings,
 * so those settings must exist before openGui runs.
 */
package me.wellarex.FireWorkMaker.Handlers.Guis;

import me.wellarex.FireWorkMaker.Handlers.SettingsHandler;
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

public class BuyGui {

    private final Main plugin;
    private final ItemStack backButton;

    public BuyGui(Main plugin) {
        this.plugin = plugin;
        // The back button is built once here from config, and the same ItemStack is placed into
        // every inventory this instance opens.
        this.backButton = createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Back"),
                cc(plugin.getCfg().getString("Settings.GUI.Back.DisplayName")),
                ccl(plugin.getCfg().getStringList("Settings.GUI.Back.Lore")),
                "plugin::FireWorkMaker", "blockMove::true", "action::back", "sound::click");
    }

    public void openGui(Player player) {
        SettingsHandler sh = this.plugin.getPlayerSettings(player);
        Inventory inventory = Bukkit.createInventory(null, 45,
                cc(plugin.getGuiHandler().getTitlePrefix() + plugin.getGuiHandler().getTitleBuy()));
        inventory.setContents(plugin.getGuiHandler().getMainInventory().getContents());

        // The sizes double from 1 to 64, and 64 is a full stack.
        Integer[] amounts = {1, 2, 4, 8, 16, 32, 64};
        for (Integer i = 0; i < amounts.length; i++) {
            Integer amount = amounts[i];
            // Price scales linearly with quantity: with a per-firework settings price of 2.5, the
            // 8 button shows 20.0. With no price handler, every button shows 0.0.
            Double price = amount * (plugin.getPriceHandler() == null ? 0D : plugin.getPriceHandler().getSettingsPrice(sh));
            ItemStack itemStack = createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Create"),
                    cc(plugin.getCfg().getString("Settings.GUI.Create.DisplayName")),
                    ccl(parseArgs(plugin.getCfg().getStringList("Settings.GUI.Create.Lore"), amount + "", price + "")),
                    "plugin::FireWorkMaker", "blockMove::true", "sound::buy", "action::buy-" + amount);
            itemStack.setAmount(amount);
            // Index i runs 0 to 6, so the buttons fill slots 19 through 25 in ascending quantity.
            inventory.setItem(19 + i, itemStack);
        }

        // The back button goes in the bottom-left slot, after the buy buttons, so it overwrites
        // whatever the main layout put at 36.
        inventory.setItem(36, backButton);
        player.openInventory(inventory);
    }

}
