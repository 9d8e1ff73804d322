/*
 * Plays whole sessions of the plug-in. Each test starts a new PluginRun in its own temporary
 * folder, sends commands as Steve or the console, and clicks menu slots. It then checks the open
 * menu's title, the items and lore in given slots, and the lines the server printed. Titles and
 * lore are compared with '&' codes because PluginRun turns the section sign back into '&'. The
 * tests follow the menus from the effect-count menu through the per-effect editor, the colour menu
 * and the buy menu, and they rely on the fixed slot numbers of each.
 */
package me.wellarex.FireWorkMaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in played from the command and the clicks of a player. */
class FireworkMakerTest {
    /**
     * Every menu title begins with this text, so each title check is PREFIX plus that menu's own
     * part.
     */
    private static final String PREFIX = "&8Fireworks &7» ";

    /**
     * JUnit gives each test a new empty folder, so the config is written afresh each time and no
     * file carries over between tests.
     */
    @TempDir
    File root;

    @Test
    void enableWritesTheConfigAndLogsTheVersion() throws Exception {
        // Enabling finds no config.yml in the data folder, so Config.loadConfig writes the bundled
        // one there first.
        PluginRun run = new PluginRun(root);
        assertTrue(run.config.isFile());
        assertTrue(run.printed("[log INFO] [FireWorkMaker] Enabled plugin with version 2.0 by wellarex"));
    }

    @Test
    void commandOpensTheCountMenu() throws Exception {
        PluginRun run = new PluginRun(root);
        // The count buttons sit in slots 20 to 24 for one to five effects, each stack's amount
        // equal to its count. The price reads 0.0 because the bundled config has prices off, which
        // the other tests turn on by replacing "Prices: false".
        run.command("fireworkmaker");
        assertEquals(PREFIX + "&8Effect count", run.title());
        for (int count = 1; count <= 5; count++) {
            assertEquals(count, run.item(19 + count).getAmount());
            assertEquals("&7A firework with " + count + " effect(s) | &7Price: &a0.0", run.lore(19 + count));
        }
    }

    @Test
    void commandRefusesAPlayerWithoutPermissionAndTheConsole() throws Exception {
        PluginRun run = new PluginRun(root);
        // Without the use permission the command must open no menu and only print the refusal. The
        // console is refused as well, since it cannot hold a menu.
        run.steve.setPermission("fireworkmaker.use", false);
        run.command("fireworkmaker");
        assertNull(run.steve.getOpenInventory());
        assertTrue(run.printed("[to Steve] &cYou do not have permission."));
        run.console("fireworkmaker");
        assertTrue(run.printed("[to console] &cOnly a player can make fireworks."));
    }

    @Test
    void countButtonOpensTheEditorWithThatManyStages() throws Exception {
        PluginRun run = new PluginRun(root);
        // openEditor(3) clicks slot 22. The stage bar from slot 38 shows the current effect in
        // lime, the other chosen effects in yellow and the unused stages in red: 38 is lime, 39
        // and 40 are yellow, 41 and 42 are red.
        run.openEditor(3);
        assertEquals(PREFIX + "&8Effect 1", run.title());
        assertEquals(Material.LIME_STAINED_GLASS_PANE, run.item(38).getType());
        assertEquals(Material.YELLOW_STAINED_GLASS_PANE, run.item(39).getType());
        assertEquals(Material.YELLOW_STAINED_GLASS_PANE, run.item(40).getType());
        assertEquals(Material.RED_STAINED_GLASS_PANE, run.item(41).getType());
        assertEquals(Material.RED_STAINED_GLASS_PANE, run.item(42).getType());
    }

    @Test
    void editorButtonsChangeTheDesignAndRedraw() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(2);
        // Slot 19 steps the type forward from BALL to BALL_LARGE, and slot 25 raises the power.
        // Slot 22 switches flicker from gunpowder to glowstone dust, and slot 23 switches trail to
        // blaze powder and back to gunpowder.
        run.click(19);
        assertTrue(run.lore(19).contains("&a» BALL_LARGE"));
        run.click(25);
        assertEquals(2, run.item(25).getAmount());
        run.click(22);
        assertEquals(Material.GLOWSTONE_DUST, run.item(22).getType());
        run.click(23);
        assertEquals(Material.BLAZE_POWDER, run.item(23).getType());
        run.click(23);
        assertEquals(Material.GUNPOWDER, run.item(23).getType());

        // Clicking stage 39 moves to effect 2, which starts at BALL without flicker. Power stays
        // at 2 there, so power belongs to the whole firework rather than to one effect. Stage 38
        // then lists effect 1's type and flicker in its lore.
        run.click(39);
        assertEquals(PREFIX + "&8Effect 2", run.title());
        assertTrue(run.lore(19).contains("&a» BALL &8"));
        assertEquals(Material.GUNPOWDER, run.item(22).getType());
        assertEquals(2, run.item(25).getAmount());
        assertTrue(run.lore(38).contains("&7BALL_LARGE"));
        assertTrue(run.lore(38).contains("&7Flicker"));
    }

    @Test
    void colourMenuPicksStoresAndGoesBack() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // Slot 20 opens the 54-slot colour menu. Slot 48 previews the current colour, white (255,
        // 255, 255) by default. The RED head in slot 24 gives chat red, 255, 85, 85.
        run.click(20);
        assertEquals(PREFIX + "&8Colour", run.title());
        assertEquals(54, run.steve.getOpenInventory().getSize());
        assertEquals("&7RGB 255, 255, 255 (#FFFFFF)", run.lore(48));
        assertEquals("&bRED", run.item(24).getItemMeta().getDisplayName().replace('\u00a7', '&'));
        run.click(24);
        assertEquals("&7RGB 255, 85, 85 (#FF5555)", run.lore(48));
        // Slot 48 confirms the pick and returns to the editor, whose colour button now shows the
        // stored hex.
        run.click(48);
        assertEquals(PREFIX + "&8Effect 1", run.title());
        assertTrue(run.lore(20).contains("#FF5555"));

        // On reopening, the menu previews the stored colour. Slot 10 then picks another colour,
        // but slot 45 goes back without keeping it, so the editor still shows #FF5555.
        run.click(20);
        assertEquals("&7RGB 255, 85, 85 (#FF5555)", run.lore(48));
        run.click(10);
        run.click(45);
        assertEquals(PREFIX + "&8Effect 1", run.title());
        assertTrue(run.lore(20).contains("#FF5555"));
    }

    @Test
    void colourMenuWithoutRgbHasOnlyTheChestplate() throws Exception {
        // With AllowRgb off, the bottom row keeps only the preview chestplate, which moves to slot
        // 49. Slot 47, the preview slot 48 and the RGB head slots 50 to 52 become black filler
        // panes.
        PluginRun run = new PluginRun(root, "AllowRgb: true", "AllowRgb: false");
        run.openEditor(1);
        run.click(20);
        assertEquals(Material.LEATHER_CHESTPLATE, run.item(49).getType());
        for (int slot : new int[] {47, 48, 50, 51, 52}) {
            assertEquals(Material.BLACK_STAINED_GLASS_PANE, run.item(slot).getType());
        }
    }

    @Test
    void fadeIsPickedStoredAndClearedWithAMiddleClick() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // A glass bottle means no fade is set. Picking yellow (slot 28, #FFFF55) and confirming
        // dyes a chestplate for the fade button, and the main colour stays white. A middle click
        // clears the fade without leaving the editor.
        assertEquals(Material.GLASS_BOTTLE, run.item(21).getType());
        run.click(21);
        run.click(28);
        run.click(48);
        assertEquals(Material.LEATHER_CHESTPLATE, run.item(21).getType());
        assertTrue(run.lore(21).contains("#FFFF55"));
        assertTrue(run.lore(20).contains("#FFFFFF"));
        run.click(21, ClickType.MIDDLE);
        assertEquals(PREFIX + "&8Effect 1", run.title());
        assertEquals(Material.GLASS_BOTTLE, run.item(21).getType());
    }

    @Test
    void finishOpensTheBuyMenuAndBackReturns() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // Slot 44 opens the buy menu. Slots 19 to 25 offer 1 to 64 rockets, the amount doubling
        // from one slot to the next, and slot 36 goes back.
        run.click(44);
        assertEquals(PREFIX + "&8Buy", run.title());
        int[] amounts = {1, 2, 4, 8, 16, 32, 64};
        for (int i = 0; i < 7; i++) {
            assertEquals(amounts[i], run.item(19 + i).getAmount());
            assertEquals("&7Amount: &e" + amounts[i] + " | &7Price: &a0.0", run.lore(19 + i));
        }
        run.click(36);
        assertEquals(PREFIX + "&8Effect 1", run.title());
    }

    @Test
    void buyingWithPricesOffGivesTheFirework() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // This sets BALL_LARGE, flicker and one power step, then buys from slot 22, which offers
        // 8. The power button read 2 after one click, yet the rocket has power 1, so the button's
        // amount is one above the meta's power. The rocket lands in inventory slot 0.
        run.click(19);
        run.click(22);
        run.click(25);
        run.click(44);
        run.click(22);
        assertTrue(run.printed("[to Steve] &a8 fireworks were added to your inventory."));
        ItemStack bought = run.steve.getInventory().getItem(0);
        assertEquals(Material.FIREWORK_ROCKET, bought.getType());
        assertEquals(8, bought.getAmount());
        FireworkMeta meta = (FireworkMeta) bought.getItemMeta();
        assertEquals(1, meta.getPower());
        assertEquals(1, meta.getEffects().size());
        FireworkEffect effect = meta.getEffects().get(0);
        assertEquals(FireworkEffect.Type.BALL_LARGE, effect.getType());
        assertEquals(Color.WHITE, effect.getColors().get(0));
        assertTrue(effect.hasFlicker());
        assertFalse(effect.hasTrail());
        assertTrue(meta.getLore().contains("\u00a77Made with FireWorkMaker"));
    }

    @Test
    void buyingWithPricesOnTakesTheMoneyOrRefuses() throws Exception {
        // With prices on, one default effect costs 10 for the count plus 1 for its colour. 8
        // rockets therefore cost 8 × 11 = 88.0, which leaves 12.0 of the 100.
        PluginRun run = new PluginRun(root, "Prices: false", "Prices: true");
        run.console("eco give Steve 100");
        run.openEditor(1);
        run.click(44);
        run.click(22);
        assertTrue(run.printed("[to Steve] &a8 fireworks were added to your inventory for 88.0."));
        run.console("eco balance Steve");
        assertTrue(run.printed("[to console] Steve has 12.0"));

        // The second buy of 8 cannot be paid. It must add nothing to inventory slot 1 and take
        // nothing, so the balance printed last is still 12.0.
        run.click(22);
        assertTrue(run.printed("[to Steve] &cYou cannot pay for 8 fireworks."));
        assertNull(run.steve.getInventory().getItem(1));
        run.console("eco balance Steve");
        assertEquals("[to console] Steve has 12.0", run.server.getOutput().get(run.server.getOutput().size() - 1));
    }

    @Test
    void menusKeepTheDesignAndClosingDropsIt() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // The flicker set here survives trips to the colour menu (20, back with 45) and the buy
        // menu (44, back with 36). Only closing the inventory drops Steve's settings, so a new
        // editor starts with flicker off again.
        run.click(22);
        run.click(20);
        run.click(45);
        run.click(44);
        run.click(36);
        assertEquals(Material.GLOWSTONE_DUST, run.item(22).getType());
        run.steve.closeInventory();
        assertNull(Main.getMain().getPlayerSettings(run.steve));
        run.openEditor(1);
        assertEquals(Material.GUNPOWDER, run.item(22).getType());
    }

    @Test
    void menuButtonRunsItsCommandAsThePlayer() throws Exception {
        // With the menu button enabled, slot 37 holds a compass. Clicking it runs the configured
        // command as Steve, which here reopens the count menu.
        PluginRun run = new PluginRun(root, "Enabled: false", "Enabled: true");
        run.openEditor(1);
        assertEquals(Material.COMPASS, run.item(37).getType());
        run.click(37);
        assertEquals(PREFIX + "&8Effect count", run.title());
    }

    @Test
    void reloadReadsTheChangedConfigWhenPermitted() throws Exception {
        PluginRun run = new PluginRun(root, "Prices: false", "Prices: true");
        // This changes the count menu's title and the one-effect price on disk, then reloads from
        // the console. The reply must give the elapsed time in whole milliseconds.
        run.editConfig("CountSelect: '&8Effect count'", "CountSelect: '&8How many?'", "1Effect: 10.0", "1Effect: 12.5");
        run.console("fireworkmaker reload");
        assertTrue(run.server.getOutput().stream().anyMatch(line -> line.matches("\\[to console] &aConfig reloaded in \\d+ ms\\.")));
        run.command("fireworkmaker");
        assertEquals(PREFIX + "&8How many?", run.title());
        assertTrue(run.lore(20).endsWith("&7Price: &a12.5"));

        // Steve holds fireworkmaker.use but not fireworkmaker.reload, so his first reload is
        // refused until that permission is granted.
        run.command("fireworkmaker reload");
        assertTrue(run.printed("[to Steve] &cYou do not have permission."));
        run.steve.setPermission("fireworkmaker.reload", true);
        run.command("fireworkmaker reload");
        assertTrue(run.server.getOutput().stream().anyMatch(line -> line.startsWith("[to Steve] &aConfig reloaded in ")));
    }

    @Test
    void stoppingTheServerClosesOpenMenus() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // Stopping the server must close Steve's open editor, which leaves him with no open
        // inventory.
        run.server.shutdown();
        assertNull(run.steve.getOpenInventory());
    }
}
