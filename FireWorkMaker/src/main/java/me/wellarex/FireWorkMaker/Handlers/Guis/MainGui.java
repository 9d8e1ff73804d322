/*
 * Builds and opens a 45-slot editor inventory for one player's firework settings, where the player
 * edits one effect at a time. The per-player SettingsHandler supplies the effect index being
 * edited (its state) and that effect's values, and the plugin config supplies item materials,
 * names and lore templates. A fixed base layout comes from the GUI handler's main inventory, and
 * the editable buttons are then written over it. Each button carries tag strings such as an action
 * name, which the click handling reads. Prices come from an optional price handler and show as
 * zero when it is absent.
 */
package me.wellarex.FireWorkMaker.Handlers.Guis;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import me.wellarex.FireWorkMaker.Handlers.SettingsHandler;
import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class MainGui {

	/**
	 * Gives access to the config, the per-player settings, the GUI handler and the optional price
	 * handler.
	 */
	private final Main plugin;

	//Config strings loaded once on construction
	private final String each, eachSelect, eachFlight, eachSelectFlight, price, enabled, disabled;

	public MainGui(Main plugin) {
		this.plugin = plugin;

		// Because these fields are final and set only here, later edits to these config keys do
		// not reach this object until a new MainGui is built.
		each = plugin.getCfg().getString("Settings.GUI.Type.Lore.Each");
		eachSelect = plugin.getCfg().getString("Settings.GUI.Type.Lore.EachSelect");
		eachFlight = plugin.getCfg().getString("Settings.GUI.Flight.Lore.Each");
		eachSelectFlight = plugin.getCfg().getString("Settings.GUI.Flight.Lore.EachSelect");
		price = plugin.getCfg().getString("Settings.GUI.Type.Lore.Price");
		enabled = plugin.getCfg().getString("Messages.Enabled");
		disabled = plugin.getCfg().getString("Messages.Disabled");
	}

	public void openGui(Player player) {

		SettingsHandler settings = plugin.getPlayerSettings(player);
		// The state is the zero-based index of the effect being edited, so the title and the stage
		// buttons show it plus one. For example, state 0 is shown as effect 1.
		Integer state = settings.getState();

		// The title is the configured prefix followed by the edit-title template, with the
		// one-based effect number filled in.
		Inventory inventory = Bukkit.createInventory(null, 45, Utils.cc(plugin.getGuiHandler().getTitlePrefix() + Utils.parseArgs(plugin.getGuiHandler().getTitleEffectEdit(), (state + 1) + "")));

		//Set items that will always be the same
		inventory.setContents(plugin.getGuiHandler().getMainInventory().getContents());

		// The lore list is reused for each button in turn, so it is cleared before each new
		// button's lines are built.
		ItemStack type;
		ArrayList<String> lore = Lists.newArrayList();

		// This flag marks the first enum constant as selected when the current effect has no type
		// yet, so one line is always shown as selected.
		Boolean first = true;

		for (FireworkEffect.Type effectType : FireworkEffect.Type.values()) {

			// p is only read when a price handler exists. Without one, the literal "0.0" is used
			// in its place.
			Double p = (plugin.getPriceHandler() == null ? 0 : (plugin.getPriceHandler().getTypePrice(effectType)));

			// Each type gets one line, built from either the selected or the normal template. The
			// price template is filled in first and then passed in as the second argument.
			if (effectType == settings.getType(state) || (first && settings.getType(state) == null))
				lore.add(Utils.parseArgs(eachSelect, effectType.name(), Utils.parseArgs(price, plugin.getPriceHandler() == null ? "0.0" : p + "")));
			else lore.add(Utils.parseArgs(each, effectType.name(), Utils.parseArgs(price, plugin.getPriceHandler() == null ? "0.0" : p + "")));

			first = false;

		}

		lore.addAll(plugin.getCfg().getStringList("Settings.GUI.Type.Lore.Footer"));

		type = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Type"),
				Utils.cc(plugin.getCfg().getString("Settings.GUI.Type.DisplayName")),
				Utils.ccl(lore),
				"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::nextType");

		lore.clear();

		// Flight power runs from 0 to 4 in the settings but is shown as 1 to 5. For example, a
		// stored power of 2 gets the selected line labelled 3.
		for (Integer length : new Integer[] {0,1,2,3,4}) {

			Double p = (plugin.getPriceHandler() == null ? 0 : (plugin.getPriceHandler().getFlightPrice(length)));

			// equals compares Integer values here, so the match works even for boxed values
			// outside the small-integer cache.
			if (length.equals(settings.getPower()))
				lore.add(Utils.parseArgs(eachSelectFlight, (length + 1) + "", Utils.parseArgs(price, plugin.getPriceHandler() == null ? "0.0" : p + "")));
			else lore.add(Utils.parseArgs(eachFlight, (length + 1) + "", Utils.parseArgs(price, plugin.getPriceHandler() == null ? "0.0" : p + "")));

		}

		lore.addAll(plugin.getCfg().getStringList("Settings.GUI.Flight.Lore.Footer"));

		ItemStack flight = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Flight"),
				Utils.cc(plugin.getCfg().getString("Settings.GUI.Flight.DisplayName")),
				Utils.ccl(lore),
				"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::nextFlight");

		// The stack size shows the flight power as a count. For example, power 2 gives 3 items and
		// power 4 gives 5.
		flight.setAmount(settings.getPower() + 1);

		// The current effect's color is used without a null check, so every edited effect must
		// already have a color.
		Color c = settings.getColor(state);
		String hex = Utils.getHexFromRgb(c.getRed(), c.getGreen(), c.getBlue());

		// The color lore gets three arguments in order: the hex turned into a chat color, the raw
		// hex, and the effect price.
		ItemStack color = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.EffectColor"),
				Utils.cc(plugin.getCfg().getString("Settings.GUI.EffectColor.DisplayName")),
				Utils.parseArgs(Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.EffectColor.Lore")), Utils.translateHexToColor(hex),
						hex, plugin.getPriceHandler() == null ? "0" : (plugin.getPriceHandler().getEffectPrice() +"")),
				"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::setColor");

		// Leather armour is dyed with the actual effect color so the button previews it, and all
		// item flags are added to hide the armour attributes.
		if (color.getType() == Material.LEATHER_CHESTPLATE) {

			LeatherArmorMeta itemChestplateMeta = (LeatherArmorMeta) color.getItemMeta();

			itemChestplateMeta.setColor(c);
			itemChestplateMeta.addItemFlags(ItemFlag.values());
			color.setItemMeta(itemChestplateMeta);
		}

		ItemStack colorFade;

		// A missing fade uses the separate Unset config section, whose lore takes only the fade
		// price. A set fade uses the Set section with the same three arguments as the color
		// button.
		Color fade = settings.getFade(state);

		if (fade == null) {

			colorFade = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.FadeColor.Unset"),
					Utils.cc(plugin.getCfg().getString("Settings.GUI.FadeColor.Unset.DisplayName")),
					Utils.parseArgs(Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.FadeColor.Unset.Lore")), plugin.getPriceHandler() == null ? "0" : (plugin.getPriceHandler().getFadePrice() +"")),
					"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::setFadeColor");

			ItemMeta itemMeta = colorFade.getItemMeta();
			itemMeta.addItemFlags(ItemFlag.values());
			colorFade.setItemMeta(itemMeta);
		} else {

			String fadeHex = Utils.getHexFromRgb(fade.getRed(), fade.getGreen(), fade.getBlue());

			colorFade = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.FadeColor.Set"),
					Utils.cc(plugin.getCfg().getString("Settings.GUI.FadeColor.Set.DisplayName")),
					Utils.parseArgs(Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.FadeColor.Set.Lore")), Utils.translateHexToColor(fadeHex),
							fadeHex, plugin.getPriceHandler() == null ? "0" : (plugin.getPriceHandler().getFadePrice() +"")),
					"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::setFadeColor");

			if (colorFade.getType() == Material.LEATHER_CHESTPLATE) {

				LeatherArmorMeta itemChestplateMeta = (LeatherArmorMeta) colorFade.getItemMeta();

				itemChestplateMeta.setColor(fade);
				itemChestplateMeta.addItemFlags(ItemFlag.values());
				colorFade.setItemMeta(itemChestplateMeta);
			}

		}

		// The current flicker and trail booleans are passed to the material lookup and also choose
		// which of the enabled or disabled message strings fills the lore.
		ItemStack flicker = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Flicker", settings.getFlicker(state)),
				Utils.cc(plugin.getCfg().getString("Settings.GUI.Flicker.DisplayName")),
				Utils.parseArgs(Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.Flicker.Lore")), settings.getFlicker(state) ? enabled : disabled, plugin.getPriceHandler() == null ? "0" : (plugin.getPriceHandler().getFlickerPrice() + "")),
				"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::setFlicker");

		ItemStack trail = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Trail", settings.getTrail(state)),
				Utils.cc(plugin.getCfg().getString("Settings.GUI.Trail.DisplayName")),
				Utils.parseArgs(Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.Trail.Lore")), settings.getTrail(state) ? enabled : disabled, plugin.getPriceHandler() == null ? "0" : ((plugin.getPriceHandler().getTrailPrice() + ""))),
				"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::setTrail");

		// The finish button shows the total price that the price handler computes from the whole
		// settings object.
		ItemStack finish = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Finish"),
				Utils.cc(plugin.getCfg().getString("Settings.GUI.Finish.DisplayName")),
				Utils.parseArgs(Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.Finish.Lore")),
						plugin.getPriceHandler() == null ? "0" : (plugin.getPriceHandler().getSettingsPrice(settings)) + ""),
				"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::finish");

		// Five stage buttons, one per effect. Stages below the effect count are unlocked, and the
		// rest are locked with the no-op action.
		for (Integer i = 0; i < 5; i++) {

			ItemStack item;

			lore.clear();
			// Each stage's lore starts with a summary of that effect's type, color, fade, flicker
			// and trail, and the configured lore lines are appended after it.
			lore.add(Utils.cc(" &f&l» &7" + settings.getType(i)));

			if (settings.getColor(i) != null) {
				Color co = settings.getColor(i);

				lore.add(Utils.cc("   &l &f* &7Color &e(" + Utils.getHexFromRgb(co.getRed(), co.getGreen(), co.getBlue()) + ")"));
			}


			if (settings.getFade(i) != null) {
				Color co = settings.getFade(i);

				lore.add(Utils.cc("   &l &f* &7Fade &e(" +  Utils.getHexFromRgb(co.getRed(), co.getGreen(), co.getBlue()) + ")"));
			}


			if (settings.getFlicker(i)) lore.add(Utils.cc("   &l &f* &7Flicker"));
			if (settings.getTrail(i)) lore.add(Utils.cc("   &l &f* &7Trail"));

			// The stage being edited does nothing and plays no sound when clicked.
			if (i.equals(settings.getState()))
				item = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Stage.Selected"),
						Utils.parseArgs(Utils.cc(plugin.getCfg().getString("Settings.GUI.Stage.Selected.DisplayName")), (i + 1) + ""),
						Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.Stage.Selected.Lore")),
						"plugin::FireWorkMaker", "blockMove::true", "action::nothing", "sound::none");
			else {

				// Unlocked stages carry a one-based setState action. For example, i = 2 gives
				// "action::setState3".
				if (i < settings.getEffectCount()) {

					item = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Stage.Unlocked"),
							Utils.parseArgs(Utils.cc(plugin.getCfg().getString("Settings.GUI.Stage.Unlocked.DisplayName")), (i + 1) + ""),
							Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.Stage.Unlocked.Lore")),
							"plugin::FireWorkMaker", "blockMove::true", "sound::click", "action::setState" + (i + 1));

				} else {
					// Locked stages drop the summary built above, so they show only the configured
					// locked lore.
					lore.clear();
					item = Utils.createItemStack(Utils.getMaterialItem(plugin.getCfg(), "Settings.GUI.Stage.Locked"),
							Utils.parseArgs(Utils.cc(plugin.getCfg().getString("Settings.GUI.Stage.Locked.DisplayName")), (i + 1) + ""),
							Utils.ccl(plugin.getCfg().getStringList("Settings.GUI.Stage.Locked.Lore")),
							"plugin::FireWorkMaker", "blockMove::true", "sound::anvil", "action::nothing");

				}
			}

			// The summary is placed before the configured lore that createItemStack already put on
			// the item, and the combined list replaces that lore.
			ItemMeta itemMeta = item.getItemMeta();

			lore.addAll(itemMeta.getLore());

			itemMeta.setLore(lore);
			itemMeta.addItemFlags(ItemFlag.values());
			item.setItemMeta(itemMeta);

			// The stage buttons fill slots 38 to 42 of the bottom row.
			inventory.setItem(38 + i, item);
		}

		// Slots 19 to 23 and 25 hold the effect editors on the third row, and slot 44 holds finish
		// in the last slot. These overwrite whatever the base layout had in those slots.
		inventory.setItem(19, type);
		inventory.setItem(20, color);
		inventory.setItem(21, colorFade);
		inventory.setItem(22, flicker);
		inventory.setItem(23, trail);
		inventory.setItem(25, flight);
		inventory.setItem(44, finish);

		player.openInventory(inventory);
	}

}
