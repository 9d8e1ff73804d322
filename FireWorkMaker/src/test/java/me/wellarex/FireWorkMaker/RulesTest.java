/*
 * Checks the rules behind the menus. These are the price sums shown in lore, type and power
 * wrapping in both directions, RGB steps held within 0 to 255, and clicks on untagged slots being
 * cancelled without effect. Each test runs a fresh PluginRun in its own temporary folder, with
 * prices turned on where they are checked.
 */
package me.wellarex.FireWorkMaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under the menus: prices, the wrap-around of type and power, the colour clamp, the tags. */
class RulesTest {
    @TempDir
    File root;

    @Test
    void priceAddsCountPowerAndEachEffectsParts() throws Exception {
        PluginRun run = new PluginRun(root, "Prices: false", "Prices: true");
        run.command("fireworkmaker");
        for (int count = 1; count <= 5; count++) {
            // The count buttons show only the count's share, 10 per effect, so they read 10.0 to
            // 50.0.
            assertTrue(run.lore(19 + count).endsWith("&7Price: &a" + count * 10 + ".0"));
        }
        run.click(21);
        run.click(19);
        run.click(19);
        run.click(21);
        run.click(29);
        run.click(48);
        run.click(23);
        run.click(25);
        run.click(25);
        // 2 effects 20 + power 3 at 2 + STAR 3 + colour 1 + fade 2 + trail 1.5 + BALL 0 + colour 1
        assertEquals("&7Price of one: &a30.5", run.lore(44));
        // Buy slot 21 offers 4 rockets, so the price is 4 × 30.5 = 122.0.
        run.click(44);
        assertEquals("&7Amount: &e4 | &7Price: &a122.0", run.lore(21));
    }

    @Test
    void typeAndPowerWrapAtBothEnds() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        // A right click steps the type backwards, so BALL wraps to CREEPER, and a left click wraps
        // it forward again. A right click on power 1 wraps to 5, and a shift-left click on 5 wraps
        // to 1.
        run.click(19, ClickType.RIGHT);
        assertTrue(run.lore(19).contains("&a» CREEPER"));
        run.click(19, ClickType.LEFT);
        assertTrue(run.lore(19).contains("&a» BALL &8"));
        run.click(25, ClickType.RIGHT);
        assertEquals(5, run.item(25).getAmount());
        run.click(25, ClickType.SHIFT_LEFT);
        assertEquals(1, run.item(25).getAmount());
    }

    @Test
    void rgbHeadsStepAndHoldWithin0To255() throws Exception {
        PluginRun run = new PluginRun(root);
        run.openEditor(1);
        run.click(20);
        // On slot 50 (red), shift-left gives -1 and shift-right gives -10, so 255 becomes 254 and
        // then 244. Left gives +1 and right gives +10, so 244 becomes 245, then 255, then stays at
        // 255. The colour must be clamped before Color.fromRGB, which throws outside 0 to 255,
        // hence the check for no SEVERE log line.
        run.click(50, ClickType.SHIFT_LEFT);
        run.click(50, ClickType.SHIFT_RIGHT);
        assertEquals("&7RGB 244, 255, 255 (#F4FFFF)", run.lore(48));
        run.click(50, ClickType.LEFT);
        run.click(50, ClickType.RIGHT);
        run.click(50, ClickType.RIGHT);
        assertEquals("&7RGB 255, 255, 255 (#FFFFFF)", run.lore(48));
        // Slot 10 picks black. Green -10 stays at 0 and blue +10 gives 10, and slot 47 then resets
        // the preview to white.
        run.click(10);
        run.click(51, ClickType.SHIFT_RIGHT);
        run.click(52, ClickType.RIGHT);
        assertEquals("&7RGB 0, 0, 10 (#00000A)", run.lore(48));
        assertTrue(run.lore(52).startsWith("&7Blue: 10"));
        run.click(47);
        assertEquals("&7RGB 255, 255, 255 (#FFFFFF)", run.lore(48));
        assertTrue(run.server.getOutput().stream().noneMatch(line -> line.startsWith("[log SEVERE]")));
    }

    @Test
    void untaggedButtonsAreNoOpsThatBlockTheClick() throws Exception {
        PluginRun run = new PluginRun(root);
        run.command("fireworkmaker");
        // steve.click returns the event, so the test can check that a click on border slot 0 is
        // cancelled.
        InventoryClickEvent border = run.steve.click(0, ClickType.LEFT);
        assertTrue(border.isCancelled());
        // This opens a one-effect editor. The current stage (38) and the unused red stage (41) are
        // clicked, the unused one plays the anvil sound, and the editor stays on effect 1.
        run.click(20);
        run.click(38);
        run.click(41);
        assertTrue(run.printed("[sound Steve] BLOCK_ANVIL_PLACE"));
        assertEquals("&8Fireworks &7» &8Effect 1", run.title());
        assertTrue(run.server.getOutput().stream().noneMatch(line -> line.startsWith("[log SEVERE]")));
    }
}
