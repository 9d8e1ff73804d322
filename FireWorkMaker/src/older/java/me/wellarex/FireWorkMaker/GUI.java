/*
 * Runs a step-by-step firework builder inside one 54-slot chest inventory whose title marks it as
 * the plugin's menu. Each step clears that inventory and refills it: effect count, then each
 * effect's options, then power, then amount. Clicks are routed by the clicked item's display name,
 * and every choice goes into the player's FireworkSetting from pl.getFWS, whose state number picks
 * the effect being edited. RGB values come through chat: a dye click sets a waiting flag and
 * closes the menu, then the chat handler parses the number and reopens a colour picker one tick
 * later. When pricing is on and the player lacks the bypass permission, lore shows costs and a
 * stored price is built up over the power and amount steps before buildFirework is told to charge.
 */
package me.wellarex.FireWorkMaker;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit listener whose three handlers recognise the menu only by its title text, so any change to
 * the title in getMenuInv must also be made in invClose and invClick, or their checks stop
 * matching.
 */
public class GUI implements Listener {

    /**
     * Plugin instance that supplies the config flags (pricingOption, rgbSettings,
     * bypassPricingPerm), the per-player settings lookup and removal, and the plugin handle the
     * scheduler needs for the delayed reopen in playerChat.
     */
    Main pl;
    /**
     * Left null unless pricing was on at construction. Every read of it in this class sits behind
     * a pricingOption check, so it is only used while that flag still has the value it had here.
     */
    Pricing prices;

    public GUI(Main plugin) {
        pl = plugin;
        // Prices are captured once, so later menus keep using whatever Pricing object the plugin
        // held when this listener was built.
        if (pl.pricingOption) {
            prices = pl.pricing;
        }
    }

    //Inventory
    public Inventory getMenuInv() {
        // Each call makes a new 54-slot (six rows of nine) inventory with no holder. Later screens
        // clear and refill this same inventory instead of opening a new one, so the title the
        // handlers match on stays the same through the whole flow.
        return Bukkit.createInventory(null, 54, "§7[§9§lFireWork Maker§7]");
    }

    /**
     * First screen: five rockets on the even slots of the third row (18, 20, 22, 24, 26), each
     * stack sized to its effect count. invClick reads them by display name while the player's
     * settings still report zero effects.
     */
    public void openMenu(Player p) {
        Inventory inv = getMenuInv();
        //Options
        if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
            inv.setItem(18, addItem(new ItemStack(Material.FIREWORK_ROCKET, 1), "§b1 Effect", Lists.newArrayList("§7Make a firework with 1 effect", " ", "§b§lCosts§7: §a$" + prices.effect1)));
            inv.setItem(20, addItem(new ItemStack(Material.FIREWORK_ROCKET, 2), "§b2 Effects", Lists.newArrayList("§7Make a firework with 2 effects", " ", "§b§lCosts§7: §a$" + prices.effect2)));
            inv.setItem(22, addItem(new ItemStack(Material.FIREWORK_ROCKET, 3), "§b3 Effects", Lists.newArrayList("§7Make a firework with 3 effects", " ", "§b§lCosts§7: §a$" + prices.effect3)));
            inv.setItem(24, addItem(new ItemStack(Material.FIREWORK_ROCKET, 4), "§b4 Effects", Lists.newArrayList("§7Make a firework with 4 effects", " ", "§b§lCosts§7: §a$" + prices.effect4)));
            inv.setItem(26, addItem(new ItemStack(Material.FIREWORK_ROCKET, 5), "§b5 Effects", Lists.newArrayList("§7Make a firework with 5 effects", " ", "§b§lCosts§7: §a$" + prices.effect5)));
        } else {
            inv.setItem(18, addItem(new ItemStack(Material.FIREWORK_ROCKET, 1), "§b1 Effect", Lists.newArrayList("§7Make a firework with 1 effect")));
            inv.setItem(20, addItem(new ItemStack(Material.FIREWORK_ROCKET, 2), "§b2 Effects", Lists.newArrayList("§7Make a firework with 2 effects")));
            inv.setItem(22, addItem(new ItemStack(Material.FIREWORK_ROCKET, 3), "§b3 Effects", Lists.newArrayList("§7Make a firework with 3 effects")));
            inv.setItem(24, addItem(new ItemStack(Material.FIREWORK_ROCKET, 4), "§b4 Effects", Lists.newArrayList("§7Make a firework with 4 effects")));
            inv.setItem(26, addItem(new ItemStack(Material.FIREWORK_ROCKET, 5), "§b5 Effects", Lists.newArrayList("§7Make a firework with 5 effects")));
        }

        // The inventory opens only after every slot is filled, so the player never sees a
        // half-built screen.
        p.openInventory(inv);
    }

    public void openPowerSel(Player p, Inventory inv) {
        // Clearing first removes every item of the effect screen, including slot 53, so nothing
        // from the earlier step can still be clicked.
        inv.clear();
        if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
            // The price is rebuilt from zero on each visit and stored with setPrice, so coming
            // back to this screen never counts costs twice. The power click then adds its own cost
            // on top of this base.
            FireworkSetting fws = pl.getFWS(p);
            // Example: 2 effects, effect 1 BALL with flicker and a fade, effect 2 STAR with trail
            // gives effect2 + typeBall + effectColor + flicker + fadeColor + typeStar +
            // effectColor + trail. An effect count outside 1 to 5 leaves the base at 0.
            double price = 0;
            if (fws.getEffects() == 1) {
                price = prices.effect1;
            } else if (fws.getEffects() == 2) {
                price = prices.effect2;
            } else if (fws.getEffects() == 3) {
                price = prices.effect3;
            } else if (fws.getEffects() == 4) {
                price = prices.effect4;
            } else if (fws.getEffects() == 5) {
                price = prices.effect5;
            }

            // Effects are numbered from 1, matching setState(1) in invClick, so the loop runs from
            // 1 up to and including getEffects().
            for (int i = 1; i <= fws.getEffects(); i++) {
                // At most one type test matches per effect, and a null type adds nothing. SELECT
                // POWER refuses to open this screen while the current effect has no type, and NEXT
                // EFFECT applies the same check to every earlier effect.
                if (fws.getType(i) == FireworkEffect.Type.BALL) {
                    price += prices.typeBall;
                }
                if (fws.getType(i) == FireworkEffect.Type.BALL_LARGE) {
                    price += prices.typeBallLarge;
                }
                if (fws.getType(i) == FireworkEffect.Type.BURST) {
                    price += prices.typeBurst;
                }
                if (fws.getType(i) == FireworkEffect.Type.CREEPER) {
                    price += prices.typeCreeper;
                }
                if (fws.getType(i) == FireworkEffect.Type.STAR) {
                    price += prices.typeStar;
                }

                // effectColor is charged once for every effect, whether or not a colour was
                // picked. The fade cost depends on a non-null fade, while flicker and trail are
                // charged only when switched on.
                price += prices.effectColor;
                if (fws.getFlicker(i)) {
                    price += prices.flicker;
                }
                if (fws.getFade(i) != null) {
                    price += prices.fadeColor;
                }
                if (fws.getTrail(i)) {
                    price += prices.trail;
                }
            }

            // Stored before the items are drawn so the power click and openAmountSel both build on
            // this base total.
            fws.setPrice(price);

            // Power choices sit on slots 19, 22 and 25 of the third row. Total Due previews this
            // base plus that power's cost, which is the same sum the power click stores.
            inv.setItem(19, addItem(new ItemStack(Material.GUNPOWDER, 1), "§9Flight Duration§7: §b1", Lists.newArrayList("§7Make a firework with flight duration 1", " ", "§b§lCosts§7: §a$" + prices.power1, "§b§lTotal Due§7: §a$" + (price + prices.power1))));
            inv.setItem(22, addItem(new ItemStack(Material.GUNPOWDER, 2), "§9Flight Duration§7: §b2", Lists.newArrayList("§7Make a firework with flight duration 2", " ", "§b§lCosts§7: §a$" + prices.power2, "§b§lTotal Due§7: §a$" + (price + prices.power2))));
            inv.setItem(25, addItem(new ItemStack(Material.GUNPOWDER, 3), "§9Flight Duration§7: §b3", Lists.newArrayList("§7Make a firework with flight duration 3", " ", "§b§lCosts§7: §a$" + prices.power3, "§b§lTotal Due§7: §a$" + (price + prices.power3))));
        } else {
            inv.setItem(19, addItem(new ItemStack(Material.GUNPOWDER, 1), "§9Flight Duration§7: §b1", Lists.newArrayList("§7Make a firework with flight duration 1")));
            inv.setItem(22, addItem(new ItemStack(Material.GUNPOWDER, 2), "§9Flight Duration§7: §b2", Lists.newArrayList("§7Make a firework with flight duration 2")));
            inv.setItem(25, addItem(new ItemStack(Material.GUNPOWDER, 3), "§9Flight Duration§7: §b3", Lists.newArrayList("§7Make a firework with flight duration 3")));
        }
    }

    public void openAmountSel(Player p, Inventory inv) {
        // Clearing removes the power items so a second click on them cannot add a power cost
        // again.
        inv.clear();

        if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
            FireworkSetting fws = pl.getFWS(p);
            // Reads the total stored after the power click. The previews apply the same factors
            // the amount clicks use: 32 halves it, 64 keeps it, 128 doubles it and 256 quadruples
            // it. A stored 10.0 shows 5.0, 10.0, 20.0 and 40.0.
            double price = fws.getPrice();

            inv.setItem(19, addItem(new ItemStack(Material.FIREWORK_ROCKET, 32), "§9FireWork Amount§7: §b32", Lists.newArrayList("§7Gives 32 of this firework", " ", "§b§lCosts§7: §a50%", "§b§lTotal Due§7: §a$" + (price / 2.0))));
            inv.setItem(21, addItem(new ItemStack(Material.FIREWORK_ROCKET, 64), "§9FireWork Amount§7: §b64", Lists.newArrayList("§7Gives 64 of this firework", " ", "§b§lCosts§7: §a100%$", "§b§lTotal Due§7: §a$" + price)));
            // The 128 and 256 entries are drawn as 64-item stacks; the label carries the amount,
            // and invClick delivers those choices by adding a 64 firework two or four times.
            inv.setItem(23, addItem(new ItemStack(Material.FIREWORK_ROCKET, 64), "§9FireWork Amount§7: §b128", Lists.newArrayList("§7Gives 128 of this firework", " ", "§b§lCosts§7: §a200%$", "§b§lTotal Due§7: §a$" + (price * 2))));
            inv.setItem(25, addItem(new ItemStack(Material.FIREWORK_ROCKET, 64), "§9FireWork Amount§7: §b256", Lists.newArrayList("§7Gives 256 of this firework", " ", "§b§lCosts§7: §a400%$", "§b§lTotal Due§7: §a$" + (price * 4))));
        } else {
            inv.setItem(19, addItem(new ItemStack(Material.FIREWORK_ROCKET, 32), "§9FireWork Amount§7: §b32", Lists.newArrayList("§7Gives 32 of this firework")));
            inv.setItem(21, addItem(new ItemStack(Material.FIREWORK_ROCKET, 64), "§9FireWork Amount§7: §b64", Lists.newArrayList("§7Gives 64 of this firework")));
            inv.setItem(23, addItem(new ItemStack(Material.FIREWORK_ROCKET, 64), "§9FireWork Amount§7: §b128", Lists.newArrayList("§7Gives 128 of this firework")));
            inv.setItem(25, addItem(new ItemStack(Material.FIREWORK_ROCKET, 64), "§9FireWork Amount§7: §b256", Lists.newArrayList("§7Gives 256 of this firework")));
        }
    }

    /**
     * Draws sixteen preset colours in a 4 by 4 grid (columns 1, 3, 5 and 7 of rows 1 to 4). Each
     * lore shows the RGB of the Bukkit Color that a click applies. Returns the inventory so the
     * chat handler can pass it straight to openInventory.
     */
    public Inventory openEffectColorSelector(FireworkSetting fws, Inventory inv) {
        // Clearing first matters because the picker shares the effect screen's inventory, and
        // stale effect items would otherwise stay clickable.
        inv.clear();

        inv.setItem(10, addItem(new ItemStack(Material.WHITE_CONCRETE), "§9Type Color§7: §fWHITE", Lists.newArrayList("§bRGB§b(§4" + Color.WHITE.getRed() + "§b, §2" + Color.WHITE.getGreen() + "§b, §1" + Color.WHITE.getBlue() + "§b)")));
        inv.setItem(19, addItem(new ItemStack(Material.ORANGE_CONCRETE), "§9Type Color§7: §fORANGE", Lists.newArrayList("§bRGB§b(§4" + Color.ORANGE.getRed() + "§b, §2" + Color.ORANGE.getGreen() + "§b, §1" + Color.ORANGE.getBlue() + "§b)")));
        // MAGENTA and PINK both show and apply Color.FUCHSIA, and several names map to differently
        // named constants (LIGHT_BLUE to TEAL, CYAN to AQUA, BLUE to NAVY, BROWN to MAROON). The
        // text after the separator must match the switch cases in invClick once colour codes are
        // stripped.
        inv.setItem(28, addItem(new ItemStack(Material.MAGENTA_CONCRETE), "§9Type Color§7: §fMAGENTA", Lists.newArrayList("§bRGB§b(§4" + Color.FUCHSIA.getRed() + "§b, §2" + Color.FUCHSIA.getGreen() + "§b, §1" + Color.FUCHSIA.getBlue() + "§b)")));
        inv.setItem(37, addItem(new ItemStack(Material.LIGHT_BLUE_CONCRETE), "§9Type Color§7: §fLIGHT_BLUE", Lists.newArrayList("§bRGB§b(§4" + Color.TEAL.getRed() + "§b, §2" + Color.TEAL.getGreen() + "§b, §1" + Color.TEAL.getBlue() + "§b)")));
        inv.setItem(12, addItem(new ItemStack(Material.YELLOW_CONCRETE), "§9Type Color§7: §fYELLOW", Lists.newArrayList("§bRGB§b(§4" + Color.YELLOW.getRed() + "§b, §2" + Color.YELLOW.getGreen() + "§b, §1" + Color.YELLOW.getBlue() + "§b)")));
        inv.setItem(21, addItem(new ItemStack(Material.LIME_CONCRETE), "§9Type Color§7: §fLIME", Lists.newArrayList("§bRGB§b(§4" + Color.LIME.getRed() + "§b, §2" + Color.LIME.getGreen() + "§b, §1" + Color.LIME.getBlue() + "§b)")));
        inv.setItem(30, addItem(new ItemStack(Material.PINK_CONCRETE), "§9Type Color§7: §fPINK", Lists.newArrayList("§bRGB§b(§4" + Color.FUCHSIA.getRed() + "§b, §2" + Color.FUCHSIA.getGreen() + "§b, §1" + Color.FUCHSIA.getBlue() + "§b)")));
        inv.setItem(39, addItem(new ItemStack(Material.GRAY_CONCRETE), "§9Type Color§7: §fGRAY", Lists.newArrayList("§bRGB§b(§4" + Color.GRAY.getRed() + "§b, §2" + Color.GRAY.getGreen() + "§b, §1" + Color.GRAY.getBlue() + "§b)")));
        inv.setItem(14, addItem(new ItemStack(Material.LIGHT_GRAY_CONCRETE), "§9Type Color§7: §fLIGHT_GRAY", Lists.newArrayList("§bRGB§b(§4" + Color.SILVER.getRed() + "§b, §2" + Color.SILVER.getGreen() + "§b, §1" + Color.SILVER.getBlue() + "§b)")));
        inv.setItem(23, addItem(new ItemStack(Material.CYAN_CONCRETE), "§9Type Color§7: §fCYAN", Lists.newArrayList("§bRGB§b(§4" + Color.AQUA.getRed() + "§b, §2" + Color.AQUA.getGreen() + "§b, §1" + Color.AQUA.getBlue() + "§b)")));
        inv.setItem(32, addItem(new ItemStack(Material.PURPLE_CONCRETE), "§9Type Color§7: §fPURPLE", Lists.newArrayList("§bRGB§b(§4" + Color.PURPLE.getRed() + "§b, §2" + Color.PURPLE.getGreen() + "§b, §1" + Color.PURPLE.getBlue() + "§b)")));
        inv.setItem(41, addItem(new ItemStack(Material.BLUE_CONCRETE), "§9Type Color§7: §fBLUE", Lists.newArrayList("§bRGB§b(§4" + Color.NAVY.getRed() + "§b, §2" + Color.NAVY.getGreen() + "§b, §1" + Color.NAVY.getBlue() + "§b)")));
        inv.setItem(16, addItem(new ItemStack(Material.BROWN_CONCRETE), "§9Type Color§7: §fBROWN", Lists.newArrayList("§bRGB§b(§4" + Color.MAROON.getRed() + "§b, §2" + Color.MAROON.getGreen() + "§b, §1" + Color.MAROON.getBlue() + "§b)")));
        inv.setItem(25, addItem(new ItemStack(Material.GREEN_CONCRETE), "§9Type Color§7: §fGREEN", Lists.newArrayList("§bRGB§b(§4" + Color.GREEN.getRed() + "§b, §2" + Color.GREEN.getGreen() + "§b, §1" + Color.GREEN.getBlue() + "§b)")));
        inv.setItem(34, addItem(new ItemStack(Material.RED_CONCRETE), "§9Type Color§7: §fRED", Lists.newArrayList("§bRGB§b(§4" + Color.RED.getRed() + "§b, §2" + Color.RED.getGreen() + "§b, §1" + Color.RED.getBlue() + "§b)")));
        inv.setItem(43, addItem(new ItemStack(Material.BLACK_CONCRETE), "§9Type Color§7: §fBLACK", Lists.newArrayList("§bRGB§b(§4" + Color.BLACK.getRed() + "§b, §2" + Color.BLACK.getGreen() + "§b, §1" + Color.BLACK.getBlue() + "§b)")));

        // RGB editing appears only when rgbSettings is on. The dye names still carry the Type
        // Color prefix, so invClick handles them in the same branch as the presets and tells them
        // apart by their stripped text, such as RGB - Edit Red.
        if (pl.rgbSettings) {
            // With no colour set for the current effect, the lore shows 0 for each channel instead
            // of reading from a null Color.
            if (fws.getColor(fws.getState()) == null) {
                inv.setItem(47, addItem(new ItemStack(Material.RED_DYE), "§9Type Color§7: §4R§2G§1B §7- §fEdit Red", Lists.newArrayList("§7Click to change value", "§7Current: §40")));
                inv.setItem(49, addItem(new ItemStack(Material.GREEN_DYE), "§9Type Color§7: §4R§2G§1B §7- §fEdit Green", Lists.newArrayList("§7Click to change value", "§7Current: §20")));
                inv.setItem(51, addItem(new ItemStack(Material.BLUE_DYE), "§9Type Color§7: §4R§2G§1B §7- §fEdit Blue", Lists.newArrayList("§7Click to change value", "§7Current: §10")));
            } else {
                inv.setItem(47, addItem(new ItemStack(Material.RED_DYE), "§9Type Color§7: §4R§2G§1B §7- §fEdit Red", Lists.newArrayList("§7Click to change value", "§7Current: §4" + fws.getColor(fws.getState()).getRed())));
                inv.setItem(49, addItem(new ItemStack(Material.GREEN_DYE), "§9Type Color§7: §4R§2G§1B §7- §fEdit Green", Lists.newArrayList("§7Click to change value", "§7Current: §2" + fws.getColor(fws.getState()).getGreen())));
                inv.setItem(51, addItem(new ItemStack(Material.BLUE_DYE), "§9Type Color§7: §4R§2G§1B §7- §fEdit Blue", Lists.newArrayList("§7Click to change value", "§7Current: §1" + fws.getColor(fws.getState()).getBlue())));
            }
        }

        // Back is matched with equals rather than contains, and it sends the player to openEffect
        // for the same effect without changing any setting.
        inv.setItem(53, addItem(new ItemStack(Material.ARROW), "§9Back", Lists.newArrayList()));

        return inv;
    }

    /**
     * Same layout and colour table as the effect colour picker, but every name carries the Fade
     * Color prefix, so clicks set the fade of the current effect instead. A non-null fade also
     * adds fadeColor to the price that openPowerSel computes.
     */
    public Inventory openFadeColorSelector(FireworkSetting fws, Inventory inv) {
        inv.clear();

        inv.setItem(10, addItem(new ItemStack(Material.WHITE_CONCRETE), "§9Fade Color§7: §fWHITE", Lists.newArrayList("§bRGB§b(§4" + Color.WHITE.getRed() + "§b, §2" + Color.WHITE.getGreen() + "§b, §1" + Color.WHITE.getBlue() + "§b)")));
        inv.setItem(19, addItem(new ItemStack(Material.ORANGE_CONCRETE), "§9Fade Color§7: §fORANGE", Lists.newArrayList("§bRGB§b(§4" + Color.ORANGE.getRed() + "§b, §2" + Color.ORANGE.getGreen() + "§b, §1" + Color.ORANGE.getBlue() + "§b)")));
        inv.setItem(28, addItem(new ItemStack(Material.MAGENTA_CONCRETE), "§9Fade Color§7: §fMAGENTA", Lists.newArrayList("§bRGB§b(§4" + Color.FUCHSIA.getRed() + "§b, §2" + Color.FUCHSIA.getGreen() + "§b, §1" + Color.FUCHSIA.getBlue() + "§b)")));
        inv.setItem(37, addItem(new ItemStack(Material.LIGHT_BLUE_CONCRETE), "§9Fade Color§7: §fLIGHT_BLUE", Lists.newArrayList("§bRGB§b(§4" + Color.TEAL.getRed() + "§b, §2" + Color.TEAL.getGreen() + "§b, §1" + Color.TEAL.getBlue() + "§b)")));
        inv.setItem(12, addItem(new ItemStack(Material.YELLOW_CONCRETE), "§9Fade Color§7: §fYELLOW", Lists.newArrayList("§bRGB§b(§4" + Color.YELLOW.getRed() + "§b, §2" + Color.YELLOW.getGreen() + "§b, §1" + Color.YELLOW.getBlue() + "§b)")));
        inv.setItem(21, addItem(new ItemStack(Material.LIME_CONCRETE), "§9Fade Color§7: §fLIME", Lists.newArrayList("§bRGB§b(§4" + Color.LIME.getRed() + "§b, §2" + Color.LIME.getGreen() + "§b, §1" + Color.LIME.getBlue() + "§b)")));
        inv.setItem(30, addItem(new ItemStack(Material.PINK_CONCRETE), "§9Fade Color§7: §fPINK", Lists.newArrayList("§bRGB§b(§4" + Color.FUCHSIA.getRed() + "§b, §2" + Color.FUCHSIA.getGreen() + "§b, §1" + Color.FUCHSIA.getBlue() + "§b)")));
        inv.setItem(39, addItem(new ItemStack(Material.GRAY_CONCRETE), "§9Fade Color§7: §fGRAY", Lists.newArrayList("§bRGB§b(§4" + Color.GRAY.getRed() + "§b, §2" + Color.GRAY.getGreen() + "§b, §1" + Color.GRAY.getBlue() + "§b)")));
        inv.setItem(14, addItem(new ItemStack(Material.LIGHT_GRAY_CONCRETE), "§9Fade Color§7: §fLIGHT_GRAY", Lists.newArrayList("§bRGB§b(§4" + Color.SILVER.getRed() + "§b, §2" + Color.SILVER.getGreen() + "§b, §1" + Color.SILVER.getBlue() + "§b)")));
        inv.setItem(23, addItem(new ItemStack(Material.CYAN_CONCRETE), "§9Fade Color§7: §fCYAN", Lists.newArrayList("§bRGB§b(§4" + Color.AQUA.getRed() + "§b, §2" + Color.AQUA.getGreen() + "§b, §1" + Color.AQUA.getBlue() + "§b)")));
        inv.setItem(32, addItem(new ItemStack(Material.PURPLE_CONCRETE), "§9Fade Color§7: §fPURPLE", Lists.newArrayList("§bRGB§b(§4" + Color.PURPLE.getRed() + "§b, §2" + Color.PURPLE.getGreen() + "§b, §1" + Color.PURPLE.getBlue() + "§b)")));
        inv.setItem(41, addItem(new ItemStack(Material.BLUE_CONCRETE), "§9Fade Color§7: §fBLUE", Lists.newArrayList("§bRGB§b(§4" + Color.NAVY.getRed() + "§b, §2" + Color.NAVY.getGreen() + "§b, §1" + Color.NAVY.getBlue() + "§b)")));
        inv.setItem(16, addItem(new ItemStack(Material.BROWN_CONCRETE), "§9Fade Color§7: §fBROWN", Lists.newArrayList("§bRGB§b(§4" + Color.MAROON.getRed() + "§b, §2" + Color.MAROON.getGreen() + "§b, §1" + Color.MAROON.getBlue() + "§b)")));
        inv.setItem(25, addItem(new ItemStack(Material.GREEN_CONCRETE), "§9Fade Color§7: §fGREEN", Lists.newArrayList("§bRGB§b(§4" + Color.GREEN.getRed() + "§b, §2" + Color.GREEN.getGreen() + "§b, §1" + Color.GREEN.getBlue() + "§b)")));
        inv.setItem(34, addItem(new ItemStack(Material.RED_CONCRETE), "§9Fade Color§7: §fRED", Lists.newArrayList("§bRGB§b(§4" + Color.RED.getRed() + "§b, §2" + Color.RED.getGreen() + "§b, §1" + Color.RED.getBlue() + "§b)")));
        inv.setItem(43, addItem(new ItemStack(Material.BLACK_CONCRETE), "§9Fade Color§7: §fBLACK", Lists.newArrayList("§bRGB§b(§4" + Color.BLACK.getRed() + "§b, §2" + Color.BLACK.getGreen() + "§b, §1" + Color.BLACK.getBlue() + "§b)")));

        if (pl.rgbSettings) {
            // The current values come from getFade for the effect being edited; a null fade shows
            // zero for every channel.
            if (fws.getFade(fws.getState()) == null) {
                inv.setItem(47, addItem(new ItemStack(Material.RED_DYE), "§9Fade Color§7: §4R§2G§1B §7- §fEdit Red", Lists.newArrayList("§7Click to change value", "§7Current: §40")));
                inv.setItem(49, addItem(new ItemStack(Material.GREEN_DYE), "§9Fade Color§7: §4R§2G§1B §7- §fEdit Green", Lists.newArrayList("§7Click to change value", "§7Current: §20")));
                inv.setItem(51, addItem(new ItemStack(Material.BLUE_DYE), "§9Fade Color§7: §4R§2G§1B §7- §fEdit Blue", Lists.newArrayList("§7Click to change value", "§7Current: §10")));
            } else {
                inv.setItem(47, addItem(new ItemStack(Material.RED_DYE), "§9Fade Color§7: §4R§2G§1B §7- §fEdit Red", Lists.newArrayList("§7Click to change value", "§7Current: §4" + fws.getFade(fws.getState()).getRed())));
                inv.setItem(49, addItem(new ItemStack(Material.GREEN_DYE), "§9Fade Color§7: §4R§2G§1B §7- §fEdit Green", Lists.newArrayList("§7Click to change value", "§7Current: §2" + fws.getFade(fws.getState()).getGreen())));
                inv.setItem(51, addItem(new ItemStack(Material.BLUE_DYE), "§9Fade Color§7: §4R§2G§1B §7- §fEdit Blue", Lists.newArrayList("§7Click to change value", "§7Current: §1" + fws.getFade(fws.getState()).getBlue())));
            }
        }

        inv.setItem(53, addItem(new ItemStack(Material.ARROW), "§9Back", Lists.newArrayList()));

        return inv;
    }

    public void openEffect(Player p, Inventory inv) {
        // Draws the editor for the effect numbered by getState(). Row 0 holds five headers (type,
        // colour, flicker, fade, trail) with their choices below, and slot 53 moves on. Flicker
        // and trail show their current values, so the screen can be redrawn at any time, as Back
        // and the colour picks do.
        FireworkSetting fws = pl.getFWS(p);
        inv.clear();
        if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
            inv.setItem(0, addItem(new ItemStack(Material.FIREWORK_STAR), "§bTYPE", Lists.newArrayList("§7Select an explosion type below")));
            // The text after the separator in each type name is an exact FireworkEffect.Type
            // constant, because invClick passes it to Type.valueOf. A name that is not a constant
            // would make that call throw.
            inv.setItem(9, addItem(new ItemStack(Material.SNOWBALL), "§9Type§7: BALL", Lists.newArrayList("§b§lCosts§7: §a$" + prices.typeBall)));
            // BALL_LARGE uses the same snowball as BALL; addItemEnch makes it glow so the two look
            // different.
            inv.setItem(18, addItemEnch(new ItemStack(Material.SNOWBALL), "§9Type§7: BALL_LARGE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.typeBallLarge)));
            inv.setItem(27, addItem(new ItemStack(Material.MUSIC_DISC_11), "§9Type§7: BURST", Lists.newArrayList("§b§lCosts§7: §a$" + prices.typeBurst)));
            inv.setItem(36, addItem(new ItemStack(Material.CREEPER_HEAD), "§9Type§7: CREEPER", Lists.newArrayList("§b§lCosts§7: §a$" + prices.typeCreeper)));
            inv.setItem(45, addItem(new ItemStack(Material.NETHER_STAR), "§9Type§7: STAR", Lists.newArrayList("§b§lCosts§7: §a$" + prices.typeStar)));

            inv.setItem(2, addItem(new ItemStack(Material.BLACK_DYE), "§bCOLOR", Lists.newArrayList("§7Select a color below")));
            // The book opens the colour picker; the effectColor cost shown here is charged per
            // effect in openPowerSel.
            inv.setItem(29, addItem(new ItemStack(Material.BOOK), "§9All Effect Colors", Lists.newArrayList("§b§lCosts§7: §a$" + prices.effectColor)));

            inv.setItem(4, addItem(new ItemStack(Material.LEVER), "§bFLICKER", Lists.newArrayList("§7Toggle the flicker below")));
            // A slime ball means the flag is on and magma cream means off. A click flips the flag
            // and invClick redraws only slot 13.
            if (fws.getFlicker(fws.getState())) {
                inv.setItem(13, addItem(new ItemStack(Material.SLIME_BALL), "§9Flicker§7: TRUE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.flicker)));
            } else {
                inv.setItem(13, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Flicker§7: FALSE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.flicker)));
            }

            inv.setItem(6, addItem(new ItemStack(Material.BLACK_DYE), "§bFADE", Lists.newArrayList("§7Select a fade color below")));
            inv.setItem(33, addItem(new ItemStack(Material.BOOK), "§9All Fade Colors", Lists.newArrayList("§b§lCosts§7: §a$" + prices.fadeColor)));

            inv.setItem(8, addItem(new ItemStack(Material.LEVER), "§bTRAIL", Lists.newArrayList("§7Toggle the trail below")));
            // The trail toggle follows the flicker pattern on slot 17, and its click handler
            // redraws only that slot.
            if (fws.getTrail(fws.getState())) {
                inv.setItem(17, addItem(new ItemStack(Material.SLIME_BALL), "§9Trail§7: TRUE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.trail)));
            } else {
                inv.setItem(17, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Trail§7: FALSE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.trail)));
            }

            // On the last effect, slot 53 offers power selection; on earlier ones it offers the
            // next effect. If the state ever goes past the effect count, neither is drawn and slot
            // 53 stays empty.
            if (fws.getState() == fws.getEffects()) {
                inv.setItem(53, addItem(new ItemStack(Material.FIREWORK_ROCKET), "§bSELECT POWER", Lists.newArrayList("§7Click to finish the firework")));
            } else if (fws.getState() < fws.getEffects()) {
                inv.setItem(53, addItem(new ItemStack(Material.ARROW), "§bNEXT EFFECT", Lists.newArrayList("§7Click to continue to next effect")));
            }
        } else {
            // The free branch matches the priced one slot for slot but leaves the cost lore empty,
            // so a layout change must be made in both.
            inv.setItem(0, addItem(new ItemStack(Material.FIREWORK_STAR), "§bTYPE", Lists.newArrayList("§7Select an explosion type below")));
            inv.setItem(9, addItem(new ItemStack(Material.SNOWBALL), "§9Type§7: BALL", Lists.newArrayList()));
            inv.setItem(18, addItemEnch(new ItemStack(Material.SNOWBALL), "§9Type§7: BALL_LARGE", Lists.newArrayList()));
            inv.setItem(27, addItem(new ItemStack(Material.MUSIC_DISC_11), "§9Type§7: BURST", Lists.newArrayList()));
            inv.setItem(36, addItem(new ItemStack(Material.CREEPER_HEAD), "§9Type§7: CREEPER", Lists.newArrayList()));
            inv.setItem(45, addItem(new ItemStack(Material.NETHER_STAR), "§9Type§7: STAR", Lists.newArrayList()));

            inv.setItem(2, addItem(new ItemStack(Material.BLACK_DYE), "§bCOLOR", Lists.newArrayList("§7Select a color below")));
            inv.setItem(29, addItem(new ItemStack(Material.BOOK), "§9All Effect Colors", Lists.newArrayList()));

            inv.setItem(4, addItem(new ItemStack(Material.LEVER), "§bFLICKER", Lists.newArrayList("§7Toggle the flicker below")));
            if (fws.getFlicker(fws.getState())) {
                inv.setItem(13, addItem(new ItemStack(Material.SLIME_BALL), "§9Flicker§7: TRUE", Lists.newArrayList()));
            } else {
                inv.setItem(13, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Flicker§7: FALSE", Lists.newArrayList()));
            }

            inv.setItem(6, addItem(new ItemStack(Material.BLACK_DYE), "§bFADE", Lists.newArrayList("§7Select a fade color below")));
            inv.setItem(33, addItem(new ItemStack(Material.BOOK), "§9All Fade Colors", Lists.newArrayList()));

            inv.setItem(8, addItem(new ItemStack(Material.LEVER), "§bTRAIL", Lists.newArrayList("§7Toggle the trail below")));
            if (fws.getTrail(fws.getState())) {
                inv.setItem(17, addItem(new ItemStack(Material.SLIME_BALL), "§9Trail§7: TRUE", Lists.newArrayList()));
            } else {
                inv.setItem(17, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Trail§7: FALSE", Lists.newArrayList()));
            }

            if (fws.getState() == fws.getEffects()) {
                inv.setItem(53, addItem(new ItemStack(Material.FIREWORK_ROCKET), "§bSELECT POWER", Lists.newArrayList("§7Click to finish the firework")));
            } else if (fws.getState() < fws.getEffects()) {
                inv.setItem(53, addItem(new ItemStack(Material.ARROW), "§bNEXT EFFECT", Lists.newArrayList("§7Click to continue to next effect")));
            }
        }
    }

    //EventHandler
    @EventHandler
    public void invClose(InventoryCloseEvent e) {
        // Settings are dropped on any close of the menu unless a chat reply is pending. invClick
        // sets the waiting flag before calling closeInventory, so the close it causes keeps the
        // settings for playerChat.
        if (e.getView().getTitle().contains("§7[§9§lFireWork Maker§7]")) {
            // The cast assumes the closer is a player.
            Player p = (Player) e.getPlayer();
            FireworkSetting fws = pl.getFWS(p);

            if (!fws.isWaiting()) {
                pl.removeFWS(fws);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void playerChat(AsyncPlayerChatEvent e) {
        // Runs for every chat message, so it first asks whether this player's settings are waiting
        // for a value. Only then is the message cancelled, which keeps the reply out of public
        // chat. Bukkit may fire this event off the main server thread, which is why the menu is
        // reopened through the scheduler below.
        FireworkSetting fws = pl.getFWS(e.getPlayer());
        if (fws.isWaiting()) {
            e.setCancelled(true);
            // A quick length check before parsing, since nothing longer than three characters can
            // be 0 to 255. For example 1000 stops here, while 300 and -1 pass, parse, and are
            // caught by the range check.
            if (e.getMessage().length() > 3) {
                e.getPlayer().sendMessage("§7Between §b0 §7- §b255");
                return;
            }

            int n;
            // A failed parse, such as from letters, sends a message and leaves waiting set; the
            // length and range rejections do the same. The player can therefore just type again
            // without reopening the menu.
            try {
                n = Integer.parseInt(e.getMessage());
            } catch (Exception ex) {
                e.getPlayer().sendMessage("§cThat is not a number");
                return;
            }
            if (n < 0 || n > 255) {
                e.getPlayer().sendMessage("§7Between §b0 §7- §b255");
                return;
            }

            // The reply type set by the dye click decides which channel of which colour changes.
            // Only that channel takes n; the other two are copied from the current colour.
            switch (fws.getWaitingColor()) {
                case COLOR_RED:
                    // With no colour yet, the other channels start at 0. A first RED reply of 200
                    // gives RGB(200, 0, 0), and a later GREEN reply of 50 gives RGB(200, 50, 0).
                    if (fws.getColor(fws.getState()) == null) {
                        fws.setColor(fws.getState(), Color.fromRGB(n, 0, 0));
                    } else {
                        fws.setColor(fws.getState(), Color.fromRGB(n, fws.getColor(fws.getState()).getGreen(), fws.getColor(fws.getState()).getBlue()));
                    }
                    e.getPlayer().sendMessage("§bSet §4RED §bto " + n);
                    // The confirmation reads the colour back after setColor, so it shows the
                    // stored result rather than only the typed number.
                    e.getPlayer().sendMessage("§7New: §bRGB(§4" + fws.getColor(fws.getState()).getRed() + "§b, §2" + fws.getColor(fws.getState()).getGreen() + "§b, §1" + fws.getColor(fws.getState()).getBlue() + "§b)");
                    break;
                case COLOR_GREEN:
                    if (fws.getColor(fws.getState()) == null) {
                        fws.setColor(fws.getState(), Color.fromRGB(0, n, 0));
                    } else {
                        fws.setColor(fws.getState(), Color.fromRGB(fws.getColor(fws.getState()).getRed(), n, fws.getColor(fws.getState()).getBlue()));
                    }
                    e.getPlayer().sendMessage("§bSet §2GREEN §bto " + n);
                    e.getPlayer().sendMessage("§7New: §bRGB(§4" + fws.getColor(fws.getState()).getRed() + "§b, §2" + fws.getColor(fws.getState()).getGreen() + "§b, §1" + fws.getColor(fws.getState()).getBlue() + "§b)");
                    break;
                case COLOR_BLUE:
                    if (fws.getColor(fws.getState()) == null) {
                        fws.setColor(fws.getState(), Color.fromRGB(0, 0, n));
                    } else {
                        fws.setColor(fws.getState(), Color.fromRGB(fws.getColor(fws.getState()).getRed(), fws.getColor(fws.getState()).getGreen(), n));
                    }
                    e.getPlayer().sendMessage("§bSet §1BLUE §bto " + n);
                    e.getPlayer().sendMessage("§7New: §bRGB(§4" + fws.getColor(fws.getState()).getRed() + "§b, §2" + fws.getColor(fws.getState()).getGreen() + "§b, §1" + fws.getColor(fws.getState()).getBlue() + "§b)");
                    break;
                // The fade cases mirror the colour cases but write through setFade, which also
                // makes the fade count toward the price in openPowerSel.
                case FADE_RED:
                    if (fws.getFade(fws.getState()) == null) {
                        fws.setFade(fws.getState(), Color.fromRGB(n, 0, 0));
                    } else {
                        fws.setFade(fws.getState(), Color.fromRGB(n, fws.getFade(fws.getState()).getGreen(), fws.getFade(fws.getState()).getBlue()));
                    }
                    e.getPlayer().sendMessage("§bSet §4RED §bto " + n);
                    e.getPlayer().sendMessage("§7New: §bRGB(§4" + fws.getFade(fws.getState()).getRed() + "§b, §2" + fws.getFade(fws.getState()).getGreen() + "§b, §1" + fws.getFade(fws.getState()).getBlue() + "§b)");
                    break;
                case FADE_GREEN:
                    if (fws.getFade(fws.getState()) == null) {
                        fws.setFade(fws.getState(), Color.fromRGB(0, n, 0));
                    } else {
                        fws.setFade(fws.getState(), Color.fromRGB(fws.getFade(fws.getState()).getRed(), n, fws.getFade(fws.getState()).getBlue()));
                    }
                    e.getPlayer().sendMessage("§bSet §2GREEN §bto " + n);
                    e.getPlayer().sendMessage("§7New: §bRGB(§4" + fws.getFade(fws.getState()).getRed() + "§b, §2" + fws.getFade(fws.getState()).getGreen() + "§b, §1" + fws.getFade(fws.getState()).getBlue() + "§b)");
                    break;
                case FADE_BLUE:
                    if (fws.getFade(fws.getState()) == null) {
                        fws.setFade(fws.getState(), Color.fromRGB(0, 0, n));
                    } else {
                        fws.setFade(fws.getState(), Color.fromRGB(fws.getFade(fws.getState()).getRed(), fws.getFade(fws.getState()).getGreen(), n));
                    }
                    e.getPlayer().sendMessage("§bSet §1BLUE §bto " + n);
                    e.getPlayer().sendMessage("§7New: §bRGB(§4" + fws.getFade(fws.getState()).getRed() + "§b, §2" + fws.getFade(fws.getState()).getGreen() + "§b, §1" + fws.getFade(fws.getState()).getBlue() + "§b)");
                    break;
                // NONE while waiting means no channel was requested, so the settings are removed
                // and no menu is reopened.
                case NONE:
                    pl.removeFWS(fws);
                    return;
                default:
                    break;
            }

            // Waiting is cleared before the menu is reopened, so a later close of that screen
            // removes the settings as usual. A fade reply reopens the fade color picker.
            boolean fade = fws.getWaitingColor().name().startsWith("FADE");
            // The reset comes after fade is read; once the reply type is NONE its name no longer
            // starts with FADE, and the effect picker would open instead.
            fws.setWaiting(false);
            fws.setWaitingColor(ReplyType.NONE);

            // One tick later on the main thread, a fresh titled inventory is built and filled with
            // the picker that matches the edited colour, then opened for the player.
            Bukkit.getScheduler()
                    .runTaskLater(pl, () -> e.getPlayer()
                            .openInventory(fade ? openFadeColorSelector(fws, getMenuInv()) : openEffectColorSelector(fws, getMenuInv())), 1L);
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void invClick(InventoryClickEvent e) {
        // Clicks that hit no inventory, such as outside the window, are ignored.
        if (e.getClickedInventory() == null) {
            return;
        }
        if (e.getInventory() == null) {
            return;
        }

        //Make sure not another inventory
        if (e.getView().getTitle() == null) {
            return;
        }
        // Only 54-slot inventories are handled, so clicks in the player's own inventory below the
        // menu never reach the GUI logic. A shift-click there is cancelled, since it would move the
        // item into the menu.
        if (e.getClickedInventory().getSize() != 54) {
            // When shift-click is used on the player's own inventory with another open view, this
            // check lets it pass; it is blocked only under this menu's title.
            if (e.isShiftClick() && e.getView().getTitle().contains("§7[§9§lFireWork Maker§7]")) {
                e.setCancelled(true);
            }
            return;
        }
        // The menu is recognised by its title alone.
        if (e.getView().getTitle().contains("§7[§9§lFireWork Maker§7]")) {
            Inventory inv = e.getClickedInventory();
            // Every click in the menu is cancelled before any handling, so no item can be taken
            // out or moved in, whatever the click then does.
            e.setCancelled(true);

            Player p = (Player) e.getWhoClicked();
            FireworkSetting fws = pl.getFWS(p);

            // Zero effects means the first screen is showing. Any other value means the effect,
            // colour, power or amount screen, and these are told apart only by item name.
            if (fws.getEffects() == 0) {
                ItemStack clicked = e.getCurrentItem();
                // Empty slots and items without a name are ignored; the same guards appear in the
                // other branch.
                if (clicked == null) {
                    return;
                }
                if (!clicked.hasItemMeta()) {
                    return;
                }
                if (!clicked.getItemMeta().hasDisplayName()) {
                    return;
                }

                // Each pick sets the effect count and starts at effect 1, then redraws this
                // inventory as the effect editor without opening a new one.
                if (clicked.getItemMeta().getDisplayName().contains("§b1 Effect")) {
                    fws.setEffects(1);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bYour firework will have 1 effect");
                    fws.setState(1);
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§b2 Effects")) {
                    fws.setEffects(2);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bYour firework will have 2 effects");
                    fws.setState(1);
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§b3 Effects")) {
                    fws.setEffects(3);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bYour firework will have 3 effects");
                    fws.setState(1);
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§b4 Effects")) {
                    fws.setEffects(4);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bYour firework will have 4 effects");
                    fws.setState(1);
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§b5 Effects")) {
                    fws.setEffects(5);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bYour firework will have 5 effects");
                    fws.setState(1);
                    openEffect(p, inv);
                }
            } else {
                ItemStack clicked = e.getCurrentItem();
                if (clicked == null) {
                    return;
                }
                if (!clicked.hasItemMeta()) {
                    return;
                }
                if (!clicked.getItemMeta().hasDisplayName()) {
                    return;
                }

                // The checks run in order and the first name match wins. Type§7: does not match
                // Type Color§7: because of the space, and the amount checks rely on distinct
                // endings such as §b32 versus §b128.
                if (clicked.getItemMeta().getDisplayName().equals("§9Back")) {
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9Type§7:")) {
                    String name = clicked.getItemMeta().getDisplayName();
                    // Splitting on the separator keeps the text after it; for example the
                    // BALL_LARGE item yields BALL_LARGE, which valueOf turns into the enum
                    // constant.
                    name = name.split("§7: ")[1];

                    // A type pick stays on the effect screen without a redraw, and the choice
                    // shows only in the chat message.
                    fws.setType(fws.getState(), FireworkEffect.Type.valueOf(name));

                    p.sendMessage("§7[§9§lFireWork Maker§7] §bType set to " + name);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9Type Color§7:")) {
                    String name = clicked.getItemMeta().getDisplayName();
                    name = name.split("§7: ")[1];
                    // Stripping colour codes turns a dye name into plain text such as RGB - Edit
                    // Red, which matches the cases below; presets come out as WHITE, BLUE and so
                    // on.
                    name = ChatColor.stripColor(name);
                    // The message goes out before the switch, so it is also sent for the RGB dyes.
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bType Color set to " + name);
                    switch (name) {
                        case "WHITE":
                            fws.setColor(fws.getState(), Color.WHITE);
                            break;
                        case "ORANGE":
                            fws.setColor(fws.getState(), Color.ORANGE);
                            break;
                        case "MAGENTA":
                            fws.setColor(fws.getState(), Color.FUCHSIA);
                            break;
                        case "LIGHT_BLUE":
                            fws.setColor(fws.getState(), Color.TEAL);
                            break;
                        case "YELLOW":
                            fws.setColor(fws.getState(), Color.YELLOW);
                            break;
                        case "LIME":
                            fws.setColor(fws.getState(), Color.LIME);
                            break;
                        case "PINK":
                            fws.setColor(fws.getState(), Color.FUCHSIA);
                            break;
                        case "GRAY":
                            fws.setColor(fws.getState(), Color.GRAY);
                            break;
                        case "LIGHT_GRAY":
                            fws.setColor(fws.getState(), Color.SILVER);
                            break;
                        case "CYAN":
                            fws.setColor(fws.getState(), Color.AQUA);
                            break;
                        case "PURPLE":
                            fws.setColor(fws.getState(), Color.PURPLE);
                            break;
                        case "BLUE":
                            fws.setColor(fws.getState(), Color.NAVY);
                            break;
                        case "BROWN":
                            fws.setColor(fws.getState(), Color.MAROON);
                            break;
                        case "GREEN":
                            fws.setColor(fws.getState(), Color.GREEN);
                            break;
                        case "RED":
                            fws.setColor(fws.getState(), Color.RED);
                            break;
                        case "BLACK":
                            fws.setColor(fws.getState(), Color.BLACK);
                            break;
                        case "RGB - Edit Red":
                            // Waiting must be set before closeInventory, because invClose checks
                            // it; without it the close would drop the settings before the chat
                            // reply arrives.
                            fws.setWaiting(true);
                            fws.setWaitingColor(ReplyType.COLOR_RED);
                            p.sendMessage("§bPlease type in chat the new §4RED §bdesired value §7(Between §b0 §7- §b255§7)");
                            p.closeInventory();
                            return;
                        case "RGB - Edit Green":
                            fws.setWaiting(true);
                            fws.setWaitingColor(ReplyType.COLOR_GREEN);
                            p.sendMessage("§bPlease type in chat the new §2Green §bdesired value §7(Between §b0 §7- §b255§7)");
                            p.closeInventory();
                            return;
                        case "RGB - Edit Blue":
                            fws.setWaiting(true);
                            fws.setWaitingColor(ReplyType.COLOR_BLUE);
                            p.sendMessage("§bPlease type in chat the new §1Blue §bdesired value §7(Between §b0 §7- §b255§7)");
                            p.closeInventory();
                            return;
                    }
                    // After a preset colour, the effect screen is redrawn in the same inventory; a
                    // name that matches no case also ends up here with nothing changed.
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9Flicker§7:")) {
                    String name = clicked.getItemMeta().getDisplayName();
                    name = name.split("§7: ")[1];

                    // The label shows the current value, so TRUE turns the flag off and redraws
                    // slot 13 as FALSE, and FALSE does the reverse; the rest of the screen is left
                    // as it is.
                    switch (name) {
                        case "TRUE":
                            p.sendMessage("§7[§9§lFireWork Maker§7] §bFlicker set to False");
                            fws.setFlicker(fws.getState(), false);

                            if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                                inv.setItem(13, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Flicker§7: FALSE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.flicker)));
                            } else {
                                inv.setItem(13, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Flicker§7: FALSE", Lists.newArrayList()));
                            }
                            break;
                        case "FALSE":
                            p.sendMessage("§7[§9§lFireWork Maker§7] §bFlicker set to True");
                            fws.setFlicker(fws.getState(), true);

                            if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                                inv.setItem(13, addItem(new ItemStack(Material.SLIME_BALL), "§9Flicker§7: TRUE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.flicker)));
                            } else {
                                inv.setItem(13, addItem(new ItemStack(Material.SLIME_BALL), "§9Flicker§7: TRUE", Lists.newArrayList()));
                            }
                            break;
                    }
                } else if (clicked.getItemMeta().getDisplayName().contains("§9All Fade Colors")) {
                    // The fade picker and the colour picker below both redraw this same inventory;
                    // Back returns from either one to the effect screen.
                    openFadeColorSelector(fws, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9All Effect Colors")) {
                    openEffectColorSelector(fws, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9Fade Color§7:")) {
                    String name = clicked.getItemMeta().getDisplayName();
                    name = name.split("§7: ")[1];
                    name = ChatColor.stripColor(name);

                    p.sendMessage("§7[§9§lFireWork Maker§7] §bFade Color set to " + name);
                    switch (name) {
                        case "WHITE":
                            fws.setFade(fws.getState(), Color.WHITE);
                            break;
                        case "ORANGE":
                            fws.setFade(fws.getState(), Color.ORANGE);
                            break;
                        case "MAGENTA":
                            fws.setFade(fws.getState(), Color.FUCHSIA);
                            break;
                        case "LIGHT_BLUE":
                            fws.setFade(fws.getState(), Color.TEAL);
                            break;
                        case "YELLOW":
                            fws.setFade(fws.getState(), Color.YELLOW);
                            break;
                        case "LIME":
                            fws.setFade(fws.getState(), Color.LIME);
                            break;
                        case "PINK":
                            fws.setFade(fws.getState(), Color.FUCHSIA);
                            break;
                        case "GRAY":
                            fws.setFade(fws.getState(), Color.GRAY);
                            break;
                        case "LIGHT_GRAY":
                            fws.setFade(fws.getState(), Color.SILVER);
                            break;
                        case "CYAN":
                            fws.setFade(fws.getState(), Color.AQUA);
                            break;
                        case "PURPLE":
                            fws.setFade(fws.getState(), Color.PURPLE);
                            break;
                        case "BLUE":
                            fws.setFade(fws.getState(), Color.NAVY);
                            break;
                        case "BROWN":
                            fws.setFade(fws.getState(), Color.MAROON);
                            break;
                        case "GREEN":
                            fws.setFade(fws.getState(), Color.GREEN);
                            break;
                        case "RED":
                            fws.setFade(fws.getState(), Color.RED);
                            break;
                        case "BLACK":
                            fws.setFade(fws.getState(), Color.BLACK);
                            break;
                        case "RGB - Edit Red":
                            fws.setWaiting(true);
                            fws.setWaitingColor(ReplyType.FADE_RED);
                            p.sendMessage("§bPlease type in chat the new §4RED §bdesired value §7(Between §b0 §7- §b255§7)");
                            p.closeInventory();
                            return;
                        case "RGB - Edit Green":
                            fws.setWaiting(true);
                            fws.setWaitingColor(ReplyType.FADE_GREEN);
                            p.sendMessage("§bPlease type in chat the new §2Green §bdesired value §7(Between §b0 §7- §b255§7)");
                            p.closeInventory();
                            return;
                        case "RGB - Edit Blue":
                            fws.setWaiting(true);
                            fws.setWaitingColor(ReplyType.FADE_BLUE);
                            p.sendMessage("§bPlease type in chat the new §1Blue §bdesired value §7(Between §b0 §7- §b255§7)");
                            p.closeInventory();
                            return;
                    }
                    openEffect(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9Trail§7:")) {
                    String name = clicked.getItemMeta().getDisplayName();
                    name = name.split("§7: ")[1];

                    switch (name) {
                        case "TRUE":
                            fws.setTrail(fws.getState(), false);
                            p.sendMessage("§7[§9§lFireWork Maker§7] §bTrail set to False");
                            if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                                inv.setItem(17, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Trail§7: FALSE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.trail)));
                            } else {
                                inv.setItem(17, addItem(new ItemStack(Material.MAGMA_CREAM), "§9Trail§7: FALSE", Lists.newArrayList()));
                            }
                            break;
                        case "FALSE":
                            fws.setTrail(fws.getState(), true);
                            p.sendMessage("§7[§9§lFireWork Maker§7] §bTrail set to True");
                            if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                                inv.setItem(17, addItem(new ItemStack(Material.SLIME_BALL), "§9Trail§7: TRUE", Lists.newArrayList("§b§lCosts§7: §a$" + prices.trail)));
                            } else {
                                inv.setItem(17, addItem(new ItemStack(Material.SLIME_BALL), "§9Trail§7: TRUE", Lists.newArrayList()));
                            }
                            break;
                    }
                } else if (clicked.getItemMeta().getDisplayName().contains("§bSELECT POWER")) {
                    // Only the current, final effect is checked here; earlier effects were checked
                    // when NEXT EFFECT moved past them.
                    if (fws.getType(fws.getState()) == null) {
                        p.sendMessage("§7[§9§lFireWork Maker§7] §cYou don't have a selected type!");
                        return;
                    }
                    // openPowerSel recomputes and stores the base price before the power items are
                    // shown.
                    openPowerSel(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("Duration§7: §b1")) {
                    fws.setPower(1);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bPower set to 1");
                    if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                        // Adds the chosen power's cost to the base stored by openPowerSel,
                        // matching the Total Due shown on that item.
                        fws.setPrice(fws.getPrice() + prices.power1);
                    }
                    openAmountSel(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("Duration§7: §b2")) {
                    fws.setPower(2);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bPower set to 2");
                    if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                        fws.setPrice(fws.getPrice() + prices.power2);
                    }
                    openAmountSel(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("Duration§7: §b3")) {
                    fws.setPower(3);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bPower set to 3");
                    if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                        fws.setPrice(fws.getPrice() + prices.power3);
                    }
                    openAmountSel(p, inv);
                } else if (clicked.getItemMeta().getDisplayName().contains("§9FireWork Amount§7: §b32")) {
                    fws.setAmount(32);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bAmount set to 32");
                    if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                        // The stored total is scaled before buildFirework, which is told whether
                        // to charge. A stored 10.0 becomes 5.0, and the null branch below doubles
                        // it back to 10.0.
                        fws.setPrice(fws.getPrice() / 2);
                    }

                    // A null result gives nothing and leaves the menu open. Otherwise the stack
                    // goes into the player's inventory and the close that follows passes through
                    // invClose.
                    ItemStack firework = fws.buildFirework(pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm));
                    if (firework == null) {
                        // The menu stays open, so the stored price is scaled back for the next
                        // amount click.
                        fws.setPrice(fws.getPrice() * 2);
                        return;
                    }

                    p.getInventory().addItem(firework);
                    p.closeInventory();
                } else if (clicked.getItemMeta().getDisplayName().contains("§9FireWork Amount§7: §b64")) {
                    fws.setAmount(64);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bAmount set to 64");

                    // The 64 choice keeps the stored price, so a null result needs no rollback.
                    ItemStack firework = fws.buildFirework(pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm));
                    if (firework == null) {
                        return;
                    }

                    p.getInventory().addItem(firework);
                    p.closeInventory();
                } else if (clicked.getItemMeta().getDisplayName().contains("§9FireWork Amount§7: §b128")) {
                    // The amount is set to 64 and the 64 stack is added twice, giving 128. The
                    // price is doubled first and halved back if buildFirework returns null.
                    fws.setAmount(64);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bAmount set to 128");
                    if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                        fws.setPrice(fws.getPrice() * 2);
                    }

                    ItemStack firework = fws.buildFirework(pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm));
                    if (firework == null) {
                        fws.setPrice(fws.getPrice() / 2);
                        return;
                    }

                    for (int i = 0; i < 2; i++) {
                        p.getInventory().addItem(firework);
                    }
                    p.closeInventory();
                } else if (clicked.getItemMeta().getDisplayName().contains("§9FireWork Amount§7: §b256")) {
                    // Same pattern with a factor of four: a stored 10.0 is charged as 40.0, and a
                    // null result restores 10.0 before returning.
                    fws.setAmount(64);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bAmount set to 256");
                    if (pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm)) {
                        fws.setPrice(fws.getPrice() * 4);
                    }

                    ItemStack firework = fws.buildFirework(pl.pricingOption && !p.hasPermission(pl.bypassPricingPerm));
                    if (firework == null) {
                        fws.setPrice(fws.getPrice() / 4);
                        return;
                    }

                    for (int i = 0; i < 4; i++) {
                        p.getInventory().addItem(firework);
                    }
                    p.closeInventory();
                } else if (clicked.getItemMeta().getDisplayName().contains("§bNEXT EFFECT")) {
                    // An effect without a type cannot be left, so every effect before the last has
                    // a type by the time the price is computed.
                    if (fws.getType(fws.getState()) == null) {
                        p.sendMessage("§7[§9§lFireWork Maker§7] §cYou didn't select a type for this effect");
                        return;
                    }
                    // Moving the state forward makes every later setter and openEffect work on the
                    // next effect, while earlier effects keep their settings.
                    fws.setState(fws.getState() + 1);
                    p.sendMessage("§7[§9§lFireWork Maker§7] §bNext Effect");
                    openEffect(p, inv);
                }
            }
        }
    }

    //Util
    public ItemStack addItem(ItemStack item, String name, List<String> lore) {
        // Sets the name and lore on the given stack and returns that same stack, so calls can sit
        // inside setItem. The meta has to be written back with setItemMeta, or the changes made to
        // it are lost.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack addItemEnch(ItemStack item, String name, List<String> lore) {
        // Adding an enchantment gives the item its glint. HIDE_ENCHANTS below keeps the
        // enchantment line off the tooltip, so only the glow is left.
        item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }
}
