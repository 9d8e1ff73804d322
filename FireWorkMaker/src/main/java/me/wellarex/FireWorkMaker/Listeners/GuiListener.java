/*
 * Turns clicks in the firework designer menus into changes to each player's stored settings, and
 * discards those settings when the designer is really closed. Each clickable item carries string
 * tags in its persistent data container: a plugin marker, an optional move lock, a sound name and
 * an action name. The click handler checks the marker, applies the lock, plays the sound, then
 * dispatches on the action. Most actions edit the player's SettingsHandler from the plugin and
 * reopen a menu through the GUI handler. Every branch that reopens a menu first sets the open
 * flag, so the close raised by swapping menus only clears the flag instead of removing the
 * settings.
 */
package me.wellarex.FireWorkMaker.Listeners;

import me.wellarex.FireWorkMaker.Handlers.SettingsHandler;
import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class GuiListener implements Listener {

    /**
     * Gives access to the per-player settings, the GUI, price and Vault handlers, and the loaded
     * config.
     */
    private final Main plugin;

    public GuiListener(Main plugin){ this.plugin = plugin; }

    /**
     * Uses the open flag as a one-shot marker: a close that follows a menu swap consumes the flag
     * and keeps the settings. Any other close removes the player's settings, so later clicks in
     * unrelated inventories are ignored by the click handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void onInventoryClose(InventoryCloseEvent event){
        Player player = (Player)event.getPlayer();
        SettingsHandler settings = plugin.getPlayerSettings(player);

        // A player with no stored settings is not using the designer, so the close is ignored.
        if(settings != null){
            if(settings.getOpen()){
                settings.setOpen(false);
            } else {
                plugin.removePlayerSettings(player);
            }
        }
    }

    /**
     * Only players with stored settings are handled, and only items tagged by this plugin;
     * everything else passes through with the event left as it was.
     */
    @EventHandler(ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event){
        Player player = (Player)event.getWhoClicked();
        SettingsHandler settings = plugin.getPlayerSettings(player);

        if(settings != null){
            ItemStack itemStack = event.getCurrentItem();
            // Empty slots give no item, and items without meta cannot carry tags, so both are
            // ignored before any key lookup.
            if(itemStack == null) return;
            ItemMeta meta = itemStack.getItemMeta();
            if(meta == null) return;
            PersistentDataContainer data = meta.getPersistentDataContainer();
            // Keys are namespaced to the instance returned by Main.getMain(), so a tag written
            // under another namespace is not found.
            NamespacedKey key = new NamespacedKey(Main.getMain(), "plugin");
            if(data.has(key, PersistentDataType.STRING )){
                String pluginName = data.get(key, PersistentDataType.STRING);
                // The marker is compared case-insensitively, so "fireworkmaker" is accepted as
                // well.
                if(pluginName.equalsIgnoreCase("FireWorkMaker")){
                    NamespacedKey blockMoveKey = new NamespacedKey(Main.getMain(), "blockMove");
                    NamespacedKey actionKey = new NamespacedKey(Main.getMain(), "action");
                    NamespacedKey soundKey = new NamespacedKey(Main.getMain(), "sound");
                    // Each of these tags may be absent, in which case the lookup returns null.
                    String blockMove = data.get(blockMoveKey, PersistentDataType.STRING);
                    String action = data.get(actionKey, PersistentDataType.STRING);
                    String sound = data.get(soundKey, PersistentDataType.STRING);
                    // Cancelling keeps the item in place in the menu; only an explicit "true" in
                    // any case locks it, so a missing tag leaves the click free.
                    if(blockMove != null && blockMove.equalsIgnoreCase("true")){
                        event.setCancelled(true);
                    }
                    // Sound names other than the three listed play nothing.
                    switch(sound){
                        case "anvil":
                            player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_PLACE, SoundCategory.MASTER, .5f, 1);
                            break;
                        case "click":
                            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, SoundCategory.MASTER, .5f, 1);
                            break;
                        case "reset":
                            player.playSound(player.getLocation(), Sound.ENTITY_BAT_TAKEOFF, SoundCategory.MASTER, .5f, 2);
                            break;
                    }
                    // Actions not listed here, and "nothing", change no state.
                    switch (action){
                        case "continue1":
                        case "continue2":
                        case "continue3":
                        case "continue4":
                        case "continue5":
                            settings.setOpen(true);
                            // substring(8) drops the eight letters of "continue", so "continue3"
                            // sets an effect count of 3.
                            settings.setEffectCount(Integer.parseInt(action.substring(8)));
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "finish":
                            settings.setOpen(true);
                            plugin.getGuiHandler().openBuyMenu(player);
                            break;
                        case "back":
                            settings.setOpen(true);
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "menu":
                            // The configured command runs as the player; the open flag is not set,
                            // so if the command closes this menu the player's settings are
                            // removed.
                            player.performCommand(plugin.getCfg().getString("Settings.GUI.MenuButton.Command"));
                            break;
                        case "reset-COLOR":
                        case "reset-FADE":
                            settings.setOpen(true);
                            // Only the working color goes back to white; the saved effect is
                            // untouched until a setColor commit.
                            settings.setTempColor(Color.WHITE);
                            if(action.endsWith("COLOR")){
                                plugin.getGuiHandler().openColorMenu(player, "COLOR");
                            } else {
                                plugin.getGuiHandler().openColorMenu(player, "FADE");
                            }
                            break;
                        case "setColor-COLOR":
                        case "setColor-FADE":
                            settings.setOpen(true);
                            if(action.endsWith("COLOR")){
                                // Commits the working color to the currently selected effect, as
                                // its main color for COLOR or as its fade color for FADE.
                                settings.setColor(settings.getState(), settings.getTempColor());
                            } else {
                                settings.setFade(settings.getState(), settings.getTempColor());
                            }
                            // Resets the working color to white so the next color edit starts
                            // fresh.
                            settings.setTempColor(Utils.parseColor("WHITE"));
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "setState1":
                        case "setState2":
                        case "setState3":
                        case "setState4":
                        case "setState5":
                            settings.setOpen(true);
                            // "setState" also has eight letters, so "setState2" selects index 1;
                            // states are kept zero-based while the buttons count from one.
                            settings.setState(Integer.parseInt(action.substring(8))-1);
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "setTrail":
                            settings.setOpen(true);
                            // Flips the trail flag of the selected effect only; the flicker branch
                            // below works the same way.
                            settings.setTrail(settings.getState(), !settings.getTrail(settings.getState()));
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "setFlicker":
                            settings.setOpen(true);
                            settings.setFlicker(settings.getState(), !settings.getFlicker(settings.getState()));
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "setColor":
                            settings.setOpen(true);
                            // Seeds the working color from the selected effect's color so the
                            // color menu opens on the current value.
                            settings.setTempColor(settings.getColor(settings.getState()));
                            plugin.getGuiHandler().openColorMenu(player, "COLOR");
                            break;
                        case "setFadeColor":
                            // A middle click clears the fade color to null and stays in the main
                            // menu instead of opening the fade editor.
                            if(event.getClick() == ClickType.MIDDLE) {
                                settings.setOpen(true);
                                settings.setFade(settings.getState(), null);
                                settings.setTempColor(Color.WHITE);
                                plugin.getGuiHandler().openMainMenu(player);
                            }else {
                                settings.setOpen(true);
                                // With no fade set, the editor starts from white.
                                settings.setTempColor(settings.getFade(settings.getState()) == null ? Color.WHITE : settings.getFade(settings.getState()));
                                plugin.getGuiHandler().openColorMenu(player, "FADE");
                            }
                            break;
                        case "nextFlight":
                            // Power cycles through 0 to 4: a left click steps up and wraps 4 to 0,
                            // a right click steps down and wraps 0 to 4; other click types keep
                            // the value but still reopen the menu.
                            Integer i = settings.getPower();
                            if(event.getClick().isLeftClick()){
                                if(++i> 4) i = 0;
                            } else if(event.getClick().isRightClick()){
                                if(--i < 0) i = 4;
                            }
                            settings.setOpen(true);
                            settings.setPower(i);
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "nextType":
                            // Finds the position of the current type in
                            // FireworkEffect.Type.values(); a null type stops the loop at once, so
                            // it counts as position 0.
                            FireworkEffect.Type type = settings.getType(settings.getState());
                            i = 0;
                            for(FireworkEffect.Type t : FireworkEffect.Type.values()){
                                if(type == t || type == null){
                                    break;
                                }
                                i++;
                            }
                            // The wrap bounds 0 and 4 span the five FireworkEffect.Type constants;
                            // for example a type at position 4 with a left click wraps to position
                            // 0.
                            if(event.getClick().isLeftClick()){
                                if(++i> 4) i = 0;
                            } else if(event.getClick().isRightClick()){
                                if(--i < 0) i = 4;
                            }
                            settings.setOpen(true);
                            settings.setType(settings.getState(), FireworkEffect.Type.values()[i]);
                            plugin.getGuiHandler().openMainMenu(player);
                            break;
                        case "setColor-FADE-BLACK":
                        case "setColor-FADE-DARK_BLUE":
                        case "setColor-FADE-DARK_GREEN":
                        case "setColor-FADE-DARK_AQUA":
                        case "setColor-FADE-DARK_RED":
                        case "setColor-FADE-DARK_PURPLE":
                        case "setColor-FADE-GOLD":
                        case "setColor-FADE-LIGHT_GRAY":
                        case "setColor-FADE-GRAY":
                        case "setColor-FADE-BLUE":
                        case "setColor-FADE-GREEN":
                        case "setColor-FADE-AQUA":
                        case "setColor-FADE-RED":
                        case "setColor-FADE-LIGHT_PURPLE":
                        case "setColor-FADE-YELLOW":
                        case "setColor-FADE-WHITE":
                        case "setColor-COLOR-BLACK":
                        case "setColor-COLOR-DARK_BLUE":
                        case "setColor-COLOR-DARK_GREEN":
                        case "setColor-COLOR-DARK_AQUA":
                        case "setColor-COLOR-DARK_RED":
                        case "setColor-COLOR-DARK_PURPLE":
                        case "setColor-COLOR-GOLD":
                        case "setColor-COLOR-LIGHT_GRAY":
                        case "setColor-COLOR-GRAY":
                        case "setColor-COLOR-BLUE":
                        case "setColor-COLOR-GREEN":
                        case "setColor-COLOR-AQUA":
                        case "setColor-COLOR-RED":
                        case "setColor-COLOR-LIGHT_PURPLE":
                        case "setColor-COLOR-YELLOW":
                        case "setColor-COLOR-WHITE":
                            settings.setOpen(true);
                            // The third dash-separated part is the color name, so
                            // "setColor-FADE-DARK_RED" passes "DARK_RED" to Utils.parseColor; only
                            // the working color changes here.
                            settings.setTempColor(Utils.parseColor(action.split("-")[2]));
                            // The check is case-sensitive: FADE actions contain "Color" but not
                            // "COLOR", so they reach the else branch and reopen the fade menu.
                            if(action.contains("COLOR")){
                                plugin.getGuiHandler().openColorMenu(player, "COLOR");
                            } else {
                                plugin.getGuiHandler().openColorMenu(player, "FADE");
                            }
                            break;
                        case "setRedRGB-FADE":
                        case "setGreenRGB-FADE":
                        case "setBlueRGB-FADE":
                        case "setRedRGB-COLOR":
                        case "setGreenRGB-COLOR":
                        case "setBlueRGB-COLOR":
                            settings.setOpen(true);
                            Color color = settings.getTempColor();
                            Integer amount = 0;
                            // Left adds 1, right adds 10, shift-left subtracts 1 and shift-right
                            // subtracts 10; any other click leaves the amount at 0, so the menu
                            // just reopens.
                            switch (event.getClick()){
                                case LEFT:
                                    amount = 1;
                                    break;
                                case RIGHT:
                                    amount = 10;
                                    break;
                                case SHIFT_LEFT:
                                    amount = -1;
                                    break;
                                case SHIFT_RIGHT:
                                    amount = -10;
                                    break;
                            }
                            Integer red = color.getRed();
                            Integer green = color.getGreen();
                            Integer blue = color.getBlue();
                            // The channel comes from the action name, with blue as the fallback,
                            // and each result is clamped to 0 to 255. For example, red 250 with a
                            // right click gives 260 and is set to 255, while red 5 with a
                            // shift-right gives -5 and is set to 0. Bukkit's Color setters return
                            // a new Color, hence the reassignment.
                            if(action.contains("Red")){
                                if(red + amount > 255){
                                    color = color.setRed(255);
                                } else if(red + amount < 0){
                                    color = color.setRed(0);
                                } else {
                                    color = color.setRed(red + amount);
                                }
                            } else if(action.contains("Green")){
                                if(green + amount > 255){
                                    color = color.setGreen(255);
                                } else if(green + amount < 0){
                                    color = color.setGreen(0);
                                } else {
                                    color = color.setGreen(green + amount);
                                }
                            } else {
                                if(blue + amount > 255){
                                    color = color.setBlue(255);
                                } else if(blue + amount < 0){
                                    color = color.setBlue(0);
                                } else {
                                    color = color.setBlue(blue + amount);
                                }
                            }
                            // Stores the adjusted working color and reopens the same editor so the
                            // change is shown at once.
                            settings.setTempColor(color);
                            if(action.endsWith("COLOR")){
                                plugin.getGuiHandler().openColorMenu(player, "COLOR");
                            } else {
                                plugin.getGuiHandler().openColorMenu(player, "FADE");
                            }
                            break;
                        case "buy-1":
                        case "buy-2":
                        case "buy-4":
                        case "buy-8":
                        case "buy-16":
                        case "buy-32":
                        case "buy-64":
                            // The part after the dash is the stack count, so "buy-16" gives 16.
                            amount =  Integer.parseInt(action.split("-")[1]);
                            // Without a price handler the fireworks are given for free.
                            if(plugin.getPriceHandler() == null){
                                player.sendMessage(Utils.cc(Utils.parseArgs(plugin.getCfg().getString("Messages.Added"), amount+"")));
                                player.playSound(player.getLocation(), Sound.BLOCK_DISPENSER_DISPENSE, SoundCategory.MASTER, .5f, 1);
                            } else {
                                // The total is the per-firework price from the current settings
                                // times the count; for example a price of 2.5 with "buy-4" charges
                                // 10.0.
                                Double price = amount * plugin.getPriceHandler().getSettingsPrice(settings);
                                Economy eco = plugin.getVaultHandler().getEconomy();
                                // When the balance cannot cover the total, the method returns
                                // before anything is withdrawn or given.
                                if(!(eco.has(player, price))){
                                    player.sendMessage(Utils.cc(Utils.parseArgs(plugin.getCfg().getString("Messages.NoMoney"), amount+"")));
                                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, SoundCategory.MASTER, .5f, 1);
                                    return;
                                }
                                eco.withdrawPlayer(player, price);
                                player.sendMessage(Utils.cc(Utils.parseArgs(plugin.getCfg().getString("Messages.AddedPriced"), amount+"", price+"")));
                                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, SoundCategory.MASTER, .5f, 1);
                            }
                            // Both the free and the paid paths end by adding the built fireworks
                            // to the inventory; the current menu is not reopened and the open flag
                            // is left as it was.
                            player.getInventory().addItem(settings.buildFirework(plugin, amount));
                            break;
                        case "nothing":
                    }
                }
            }
        }
    }

}
