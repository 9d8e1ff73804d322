/*
 * Builds and holds the GUI state that Main.reload creates anew on each reload: four menu objects,
 * the configured title strings, a map of head items keyed by color name, and a 45-slot template
 * inventory. The open methods only pass the call on to the matching menu object, while other
 * classes read the titles, heads and template through the getters. The constructor reads the
 * config, so the config must be loaded before a GuiHandler is built. Changes to titles or to the
 * menu button only show up after the next reload, because that is when a new instance is created.
 */
package me.wellarex.FireWorkMaker.Handlers;

import me.wellarex.FireWorkMaker.Handlers.Guis.BuyGui;
import me.wellarex.FireWorkMaker.Handlers.Guis.ColorGui;
import me.wellarex.FireWorkMaker.Handlers.Guis.CreateGui;
import me.wellarex.FireWorkMaker.Handlers.Guis.MainGui;
import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.UnsortedMap;
import me.wellarex.FireWorkMaker.Other.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("DataFlowIssue")
public class GuiHandler implements Listener {
    Main plugin;
    private final BuyGui buyGui;
    private final ColorGui colorGui;
    private final CreateGui createGui;
    private final MainGui mainGui;
    /**
     * Title strings are read once in the constructor and are not read from the config again
     * afterwards.
     */
    private final String titlePrefix;
    private final String titleCountSelect;
    private final String titleColorSelect;
    private final String titleEffectEdit;
    private final String titleBuy;
    /**
     * Sixteen entries, each built by Utils.getHead from a fixed string; getHeads hands out this
     * same map.
     */
    private final UnsortedMap<String, ItemStack> heads = new UnsortedMap<>();
    /**
     * A single template inventory, shared by every caller of getMainInventory.
     */
    private final Inventory mainInventory;

    public GuiHandler(Main plugin) {
        this.plugin=plugin;
        buyGui=new BuyGui(plugin);
        colorGui=new ColorGui(plugin);
        createGui=new CreateGui(plugin);
        mainGui=new MainGui(plugin);

        titlePrefix= plugin.getCfg().getString("Settings.GUI.Title.Prefix");
        titleCountSelect= plugin.getCfg().getString("Settings.GUI.Title.CountSelect");
        titleColorSelect= plugin.getCfg().getString("Settings.GUI.Title.ColorSelect");
        titleEffectEdit= plugin.getCfg().getString("Settings.GUI.Title.EffectEdit");
        titleBuy= plugin.getCfg().getString("Settings.GUI.Title.Buy");

        // Each color name is stored together with the head item that Utils.getHead returns for the
        // string beside it.
        heads.put("BLACK", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTY3YTJmMjE4YTZlNmUzOGYyYjU0NWY2YzE3NzMzZjRlZjliYmIyODhlNzU0MDI5NDljMDUyMTg5ZWUifX19"));
        heads.put("DARK_BLUE", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmE0NjA1MzAxMmM2OGYyODlhYmNmYjE3YWI4MDQyZDVhZmJhOTVkY2FhOTljOTljMWUwMzYwODg2ZDM1In19fQ=="));
        heads.put("DARK_GREEN", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmM5ZTYwMWVkOTE5OGRiYjM0YzUxZGRmMzIzOTI5ZjAxYTVmOTU4YWIxMTEzM2UzZTA0MDdiNjk4MzkzYjNmIn19fQ=="));
        heads.put("DARK_AQUA", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTViOWE0ODQ2N2YwMjEyYWE2ODg2NGU2MzQyMTE2ZjhmNzlhMjc1NDU0YmYyMTVmNjdmNzAxYTZmMmM4MTgifX19"));
        heads.put("DARK_RED", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGY0ZGMzYzM3NTNiZjViMGI3ZjA4MWNkYjQ5YjgzZDM3NDI4YTEyZTQxODdmNjM0NmRlYzA2ZmFjNTRjZSJ9fX0="));
        heads.put("DARK_PURPLE", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTMyYWUyY2I4ZDJhZTYxNTE0MWQyYzY1ODkyZjM2NGZjYWRkZjczZmRlYzk5YmUxYWE2ODc0ODYzZWViNWMifX19"));
        heads.put("GOLD", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTQzYzc5Y2Q5YzJkMzE4N2VhMDMyNDVmZTIxMjhlMGQyYWJiZTc5NDUyMTRiYzU4MzRkZmE0MDNjMTM0ZTI3In19fQ=="));
        heads.put("LIGHT_GRAY", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzhlMjk1NzY5OWJjOThhNGI1ZDYzNGFiNzE4NjdlZWIxODZiOTM0YmRiNjVkMmM0YjlkY2MyYjYxM2NmNSJ9fX0="));
        heads.put("GRAY", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmExN2U5NzAzN2NlMzUzZjg1ZjVjNjVkZjQzNWQyOTQ0OWE4OGRhNDQ0MmU0MzYxY2Y5OWFiYmUxZjg5MmZiIn19fQ=="));
        heads.put("BLUE", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjgxNTdiNGRjNWVmYzIxNzM1Mjg5NDQ3MWMxMTZkMzlhMDM0ZmMzOTdjMjQ1MzlhOWQwZWViMmE0NjVjYSJ9fX0="));
        heads.put("GREEN", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjhmZmYyMmM2ZTY1NDZkMGQ4ZWI3Zjk3NjMzOTg0MDdkZDJhYjgwZjc0ZmUzZDE2YjEwYTk4M2VjYWYzNDdlIn19fQ=="));
        heads.put("AQUA", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODNkMWM0NjM3NTZjYTMzYzlkNmNlYmQyNDIzNzk1ZDhhNGQ4N2U3MTk0YjUwMzU3OWU4ZTExMjI1MTY2ZmUifX19"));
        heads.put("RED", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWZkZTNiZmNlMmQ4Y2I3MjRkZTg1NTZlNWVjMjFiN2YxNWY1ODQ2ODRhYjc4NTIxNGFkZDE2NGJlNzYyNGIifX19"));
        heads.put("LIGHT_PURPLE", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWUzZGNkYmVlYTM1ZjdlY2IxNjY3NGFjNmZmZWQ3OTA2Nzc1MTM5ZTIyYzc4YmY3Mjk1Mzg2ZDMxOTRlOWY2In19fQ=="));
        heads.put("YELLOW", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzY0MTY4MmY0MzYwNmM1YzlhZDI2YmM3ZWE4YTMwZWU0NzU0N2M5ZGZkM2M2Y2RhNDllMWMxYTI4MTZjZjBiYSJ9fX0="));
        heads.put("WHITE", Utils.getHead("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzY2YTVjOTg5MjhmYTVkNGI1ZDViOGVmYjQ5MDE1NWI0ZGRhMzk1NmJjYWE5MzcxMTc3ODE0NTMyY2ZjIn19fQ=="));

        // The holder is null and the size is 45, which is five rows of nine slots; Bukkit requires
        // chest sizes to be multiples of 9.
        mainInventory=Bukkit.createInventory(null,45);
        // Filler item with a blank "&r" name. The trailing key::value strings are passed as they
        // are to Utils.createItemStack, and the menu button below uses the same keys with
        // action::menu and sound::click.
        ItemStack blank = Utils.createItemStack(Material.BLACK_STAINED_GLASS_PANE,Utils.cc("&r"),null,"plugin::FireWorkMaker","blockMove::true","action::nothing","sound::none");
        // Fill the top and bottom rows with blank panes
        for (Integer i = 0; i < 45; i++) {
            // Slots 0–8 make up row one and slots 36–44 make up row five. For example, slot 9 and
            // slot 35 fail both tests and stay empty, which leaves rows two to four free for menu
            // content.
            if (i <= 8 || i >= 36) mainInventory.setItem(i, blank);
        }
        // The button is placed after the filler loop, so a configured slot in the top or bottom
        // row replaces the glass pane there. The slot must lie in 0–44 for this inventory.
        if (plugin.getCfg().getBoolean("Settings.GUI.MenuButton.Enabled")) {
            ItemStack menuButton = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.MenuButton"),
                Utils.cc(plugin.getCfg().getString("Settings.GUI.MenuButton.DisplayName")),
                Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.MenuButton.Lore")),
                "plugin::FireWorkMaker","blockMove::true","action::menu", "sound::click");

            mainInventory.setItem(plugin.getCfg().getInt("Settings.GUI.MenuButton.Slot"), menuButton);
        }
    }

    public void openMainMenu(Player player){
        mainGui.openGui(player);
    }
    /**
     * The type string is passed through to ColorGui unchanged.
     */
    public void openColorMenu(Player player, String type){ colorGui.openGui(player,type);}
    public void openCreateMenu(Player player){ createGui.openGui(player);}
    public void openBuyMenu(Player player){ buyGui.openGui(player);}

    /**
     * Returns the live map rather than a copy, so any change made by a caller is seen by every
     * menu that uses the heads.
     */
    public UnsortedMap<String, ItemStack> getHeads() {
        return heads;
    }

    /**
     * Returns the shared template itself, so writing to it changes what every later reader sees.
     */
    public Inventory getMainInventory() {
        return mainInventory;
    }

    public String getTitleColorSelect() {
        return titleColorSelect;
    }

    public String getTitleCountSelect() {
        return titleCountSelect;
    }

    public String getTitlePrefix() {
        return titlePrefix;
    }

    public String getTitleEffectEdit() {
        return titleEffectEdit;
    }

    public String getTitleBuy() {
        return titleBuy;
    }
}
