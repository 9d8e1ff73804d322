/*
 * Runs a chest-menu wizard in which a player builds a custom firework item effect by effect and
 * receives a stack of it. openMenu asks for the effect count, and each later page is drawn into
 * the same 54-slot inventory by clearing and refilling it, so the menu title never changes and
 * invClickFree keeps recognising the clicks. The per-player choices live in the public maps, keyed
 * by player name and then by effect number; state holds the effect number being edited.
 * invClickFree routes each click by the clicked item's display name, buildFirework reads the maps
 * once a flight duration is picked, and invClose drops every entry for the player when the menu
 * closes.
 */
package me.wellarex.FireWorkMaker;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener that both draws the wizard pages and reacts to clicks and closes on them; it must be
 * registered for its handlers to run.
 */
public class GUIFree implements Listener {
	Main pl;
	public GUIFree(Main plugin)
	{
		pl = plugin;
	}
	/**
	 * Effect count chosen on the first page, 1 to 5; its presence for a player is what tells
	 * invClickFree that the count page is already done.
	 */
	public Map<String,Integer> effectAmount = new HashMap<String,Integer>();
	/**
	 * Number of the effect being edited, starting at 1 and raised by NEXT EFFECT up to
	 * effectAmount; it is the inner key for type, color, flicker, fade and trail.
	 */
	public Map<String,Integer> state = new HashMap<String,Integer>();
	/**
	 * Explosion type per effect number; buildFirework refuses to build while any effect from 1 to
	 * effectAmount has none.
	 */
	public Map<String,Map<Integer,FireworkEffect.Type>> type = new HashMap<String,Map<Integer,FireworkEffect.Type>>();
	public Map<String,Map<Integer,Color>> color = new HashMap<String,Map<Integer,Color>>();
	/**
	 * Flicker flag per effect number; openEffect stores false for the current number if none is
	 * set yet, and the flicker toggle relies on that entry.
	 */
	public Map<String,Map<Integer,Boolean>> flicker = new HashMap<String,Map<Integer,Boolean>>();
	public Map<String,Map<Integer,Color>> fade = new HashMap<String,Map<Integer,Color>>();
	/**
	 * Trail flag per effect number, given a false default by openEffect in the same way as
	 * flicker.
	 */
	public Map<String,Map<Integer,Boolean>> trail = new HashMap<String,Map<Integer,Boolean>>();
	/**
	 * Flight power chosen on the last page, 1 to 3, read by buildFirework.
	 */
	public Map<String,Integer> power = new HashMap<String,Integer>();
	@SuppressWarnings("deprecation")
	public void openMenu(Player p)
	{
		// This title is the marker that invClose and invClickFree search for with contains, so it
		// must stay identical in all three places.
		Inventory inv = Bukkit.createInventory(null, 54,ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]");
		// The stack size of each firework icon equals the effect count it offers, and the slot
		// pattern 18, 20, 22, 24, 26 spaces them across the third row.
		inv.setItem(18, addItem(new ItemStack(Material.FIREWORK,1),ChatColor.AQUA + "1 Effect",Lists.newArrayList(ChatColor.GRAY + "Make a firework with 1 effect")));
		inv.setItem(20, addItem(new ItemStack(Material.FIREWORK,2),ChatColor.AQUA + "2 Effects",Lists.newArrayList(ChatColor.GRAY + "Make a firework with 2 effects")));
		inv.setItem(22, addItem(new ItemStack(Material.FIREWORK,3),ChatColor.AQUA + "3 Effects",Lists.newArrayList(ChatColor.GRAY + "Make a firework with 3 effects")));
		inv.setItem(24, addItem(new ItemStack(Material.FIREWORK,4),ChatColor.AQUA + "4 Effects",Lists.newArrayList(ChatColor.GRAY + "Make a firework with 4 effects")));
		inv.setItem(26, addItem(new ItemStack(Material.FIREWORK,5),ChatColor.AQUA + "5 Effects",Lists.newArrayList(ChatColor.GRAY + "Make a firework with 5 effects")));
		p.openInventory(inv);
	}
	/**
	 * Replaces the effect page with three flight-duration buttons; it is reached only from the
	 * SELECT POWER button, after the last effect.
	 */
	@SuppressWarnings("deprecation")
	public void openPowerSel(Player p, Inventory inv)
	{
		inv.clear();
		// The label ends in "Duration", a gray ": ", aqua and the digit, which is the exact text
		// the click handler matches to pick power 1, 2 or 3.
		inv.setItem(19, addItem(new ItemStack(Material.SULPHUR,1),ChatColor.BLUE + "Flight Duration"+ChatColor.GRAY+": "+ChatColor.AQUA+"1",
				Lists.newArrayList(ChatColor.GRAY + "Make a firework with flight duration 1")));
		inv.setItem(22, addItem(new ItemStack(Material.SULPHUR,2),ChatColor.BLUE + "Flight Duration"+ChatColor.GRAY+": "+ChatColor.AQUA+"2",
				Lists.newArrayList(ChatColor.GRAY + "Make a firework with flight duration 2")));
		inv.setItem(25, addItem(new ItemStack(Material.SULPHUR,3),ChatColor.BLUE + "Flight Duration"+ChatColor.GRAY+": "+ChatColor.AQUA+"3",
				Lists.newArrayList(ChatColor.GRAY + "Make a firework with flight duration 3")));
	}
	/**
	 * Fills the shared inventory with sixteen wool buttons, one per colour, laid out in four
	 * columns at slots 10/19/28/37, 12/21/30/39, 14/23/32/41 and 16/25/34/43.
	 */
	@SuppressWarnings("deprecation")
	public void openEffectColorSelector(Player p,Inventory inv)
	{
		inv.clear();
		// The wool data value 0 to 15 picks the wool dye shade that matches the label; the text
		// after the gray ": " is what the click handler strips of colour codes and switches on.
		inv.setItem(10, addItem(new ItemStack(Material.WOOL,1,(short)0),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"WHITE",Lists.newArrayList()));
		inv.setItem(19, addItem(new ItemStack(Material.WOOL,1,(short)1),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"ORANGE",Lists.newArrayList()));
		inv.setItem(28, addItem(new ItemStack(Material.WOOL,1,(short)2),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"MAGENTA",Lists.newArrayList()));
		inv.setItem(37, addItem(new ItemStack(Material.WOOL,1,(short)3),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"LIGHT_BLUE",Lists.newArrayList()));
		inv.setItem(12, addItem(new ItemStack(Material.WOOL,1,(short)4),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"YELLOW",Lists.newArrayList()));
		inv.setItem(21, addItem(new ItemStack(Material.WOOL,1,(short)5),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"LIME",Lists.newArrayList()));
		inv.setItem(30, addItem(new ItemStack(Material.WOOL,1,(short)6),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"PINK",Lists.newArrayList()));
		inv.setItem(39, addItem(new ItemStack(Material.WOOL,1,(short)7),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"GRAY",Lists.newArrayList()));
		inv.setItem(14, addItem(new ItemStack(Material.WOOL,1,(short)8),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"LIGHT_GRAY",Lists.newArrayList()));
		inv.setItem(23, addItem(new ItemStack(Material.WOOL,1,(short)9),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"CYAN",Lists.newArrayList()));
		inv.setItem(32, addItem(new ItemStack(Material.WOOL,1,(short)10),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"PURPLE",Lists.newArrayList()));
		inv.setItem(41, addItem(new ItemStack(Material.WOOL,1,(short)11),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"BLUE",Lists.newArrayList()));
		inv.setItem(16, addItem(new ItemStack(Material.WOOL,1,(short)12),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"BROWN",Lists.newArrayList()));
		inv.setItem(25, addItem(new ItemStack(Material.WOOL,1,(short)13),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"GREEN",Lists.newArrayList()));
		inv.setItem(34, addItem(new ItemStack(Material.WOOL,1,(short)14),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"RED",Lists.newArrayList()));
		inv.setItem(43, addItem(new ItemStack(Material.WOOL,1,(short)15),ChatColor.BLUE + "Type Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"BLACK",Lists.newArrayList()));
	}
	/**
	 * Same layout as the effect-colour page, but labels start with "Fade Color" so the click is
	 * stored in the fade map instead of color.
	 */
	@SuppressWarnings("deprecation")
	public void openFadeColorSelector(Player p,Inventory inv)
	{
		inv.clear();
		inv.setItem(10, addItem(new ItemStack(Material.WOOL,1,(short)0),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"WHITE",Lists.newArrayList()));
		inv.setItem(19, addItem(new ItemStack(Material.WOOL,1,(short)1),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"ORANGE",Lists.newArrayList()));
		inv.setItem(28, addItem(new ItemStack(Material.WOOL,1,(short)2),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"MAGENTA",Lists.newArrayList()));
		inv.setItem(37, addItem(new ItemStack(Material.WOOL,1,(short)3),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"LIGHT_BLUE",Lists.newArrayList()));
		inv.setItem(12, addItem(new ItemStack(Material.WOOL,1,(short)4),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"YELLOW",Lists.newArrayList()));
		inv.setItem(21, addItem(new ItemStack(Material.WOOL,1,(short)5),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"LIME",Lists.newArrayList()));
		inv.setItem(30, addItem(new ItemStack(Material.WOOL,1,(short)6),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"PINK",Lists.newArrayList()));
		inv.setItem(39, addItem(new ItemStack(Material.WOOL,1,(short)7),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"GRAY",Lists.newArrayList()));
		inv.setItem(14, addItem(new ItemStack(Material.WOOL,1,(short)8),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"LIGHT_GRAY",Lists.newArrayList()));
		inv.setItem(23, addItem(new ItemStack(Material.WOOL,1,(short)9),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"CYAN",Lists.newArrayList()));
		inv.setItem(32, addItem(new ItemStack(Material.WOOL,1,(short)10),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"PURPLE",Lists.newArrayList()));
		inv.setItem(41, addItem(new ItemStack(Material.WOOL,1,(short)11),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"BLUE",Lists.newArrayList()));
		inv.setItem(16, addItem(new ItemStack(Material.WOOL,1,(short)12),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"BROWN",Lists.newArrayList()));
		inv.setItem(25, addItem(new ItemStack(Material.WOOL,1,(short)13),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"GREEN",Lists.newArrayList()));
		inv.setItem(34, addItem(new ItemStack(Material.WOOL,1,(short)14),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"RED",Lists.newArrayList()));
		inv.setItem(43, addItem(new ItemStack(Material.WOOL,1,(short)15),ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+": "+ChatColor.WHITE+"BLACK",Lists.newArrayList()));
	}
	/**
	 * Draws the editing page for the effect numbered by state, so state and effectAmount must hold
	 * entries for the player before it is called.
	 */
	@SuppressWarnings("deprecation")
	public void openEffect(Player p, Inventory inv)
	{
		// Clearing first matters because the same inventory also holds the count, colour or power
		// pages when this is called.
		inv.clear();
		// Top-row slots 0, 2, 4, 6 and 8 are column headers; the clickable options sit in the rows
		// below each header.
		inv.setItem(0, addItem(new ItemStack(Material.FIREWORK_CHARGE),ChatColor.AQUA + "TYPE",Lists.newArrayList(ChatColor.GRAY+"Select an explosion type below")));
		// The text after the gray ": " must be a FireworkEffect.Type constant name, since the
		// click handler passes it to Type.valueOf.
		inv.setItem(9, addItem(new ItemStack(Material.PAPER),ChatColor.BLUE + "Type"+ChatColor.GRAY+": "+"BALL",Lists.newArrayList()));
		inv.setItem(18, addItem(new ItemStack(Material.PAPER),ChatColor.BLUE + "Type"+ChatColor.GRAY+": "+"BALL_LARGE",Lists.newArrayList()));
		inv.setItem(27, addItem(new ItemStack(Material.PAPER),ChatColor.BLUE + "Type"+ChatColor.GRAY+": "+"BURST",Lists.newArrayList()));
		inv.setItem(36, addItem(new ItemStack(Material.PAPER),ChatColor.BLUE + "Type"+ChatColor.GRAY+": "+"CREEPER",Lists.newArrayList()));
		inv.setItem(45, addItem(new ItemStack(Material.PAPER),ChatColor.BLUE + "Type"+ChatColor.GRAY+": "+"STAR",Lists.newArrayList()));
		inv.setItem(2, addItem(new ItemStack(Material.INK_SACK),ChatColor.AQUA + "COLOR",Lists.newArrayList(ChatColor.GRAY+"Select a color below")));
		// Opens the full colour page rather than holding the colour itself; the chosen colour is
		// stored per effect and the page returns here afterwards.
		inv.setItem(29, addItem(new ItemStack(Material.BOOK), ChatColor.BLUE + "All Effect Colors",Lists.newArrayList()));
		inv.setItem(4, addItem(new ItemStack(Material.LEVER),ChatColor.AQUA + "FLICKER",Lists.newArrayList(ChatColor.GRAY+"Toggle the flicker below")));
		// Creates the player's flicker map and a false entry for the current effect, so both the
		// button drawn below and the later toggle find a value.
		if(!flicker.containsKey(p.getName()))
		{
			flicker.put(p.getName(), new HashMap<Integer,Boolean>());
		}
		if(!flicker.get(p.getName()).containsKey(state.get(p.getName())))
		{
			flicker.get(p.getName()).put(state.get(p.getName()), false);
		}
		// The toggle button shows the stored value: slime ball with TRUE, magma cream with FALSE,
		// and clicking it flips to the other.
		if(flicker.get(p.getName()).get(state.get(p.getName())) == true)
		{
			inv.setItem(13, addItem(new ItemStack(Material.SLIME_BALL),ChatColor.BLUE + "Flicker"+ChatColor.GRAY+": "+"TRUE",Lists.newArrayList()));
		}
		else
		{
			inv.setItem(13, addItem(new ItemStack(Material.MAGMA_CREAM),ChatColor.BLUE + "Flicker"+ChatColor.GRAY+": "+"FALSE",Lists.newArrayList()));
		}
		inv.setItem(6, addItem(new ItemStack(Material.INK_SACK),ChatColor.AQUA + "FADE",Lists.newArrayList(ChatColor.GRAY+"Select a fade color below")));
		inv.setItem(33, addItem(new ItemStack(Material.BOOK), ChatColor.BLUE + "All Fade Colors",Lists.newArrayList()));
		inv.setItem(8, addItem(new ItemStack(Material.LEVER),ChatColor.AQUA + "TRAIL",Lists.newArrayList(ChatColor.GRAY+"Toggle the trail below")));
		// Same lazy default as flicker, giving each new effect number a trail entry of false.
		if(!trail.containsKey(p.getName()))
		{
			trail.put(p.getName(), new HashMap<Integer,Boolean>());
		}
		if(!trail.get(p.getName()).containsKey(state.get(p.getName())))
		{
			trail.get(p.getName()).put(state.get(p.getName()), false);
		}
		if(trail.get(p.getName()).get(state.get(p.getName())) == true)
		{
			inv.setItem(17, addItem(new ItemStack(Material.SLIME_BALL),ChatColor.BLUE + "Trail"+ChatColor.GRAY+": "+"TRUE",Lists.newArrayList()));
		}
		else
		{
			inv.setItem(17, addItem(new ItemStack(Material.MAGMA_CREAM),ChatColor.BLUE + "Trail"+ChatColor.GRAY+": "+"FALSE",Lists.newArrayList()));
		}
		// Both values are small boxed Integers from 1 to 5, which Java's autobox cache shares, so
		// == compares them by value; when editing the last effect the action button finishes,
		// otherwise it advances.
		if(state.get(p.getName()) == effectAmount.get(p.getName()))
		{
			// Example: with 3 effects, states 1 and 2 show NEXT EFFECT and state 3 shows SELECT
			// POWER.
			inv.setItem(53, addItem(new ItemStack(Material.FIREWORK),ChatColor.AQUA+"SELECT POWER",Lists.newArrayList(ChatColor.GRAY+"Click to finish the firework")));
		}
		else if(state.get(p.getName()) < effectAmount.get(p.getName()))
		{
			inv.setItem(53, addItem(new ItemStack(Material.ARROW),ChatColor.AQUA+"NEXT EFFECT",Lists.newArrayList(ChatColor.GRAY+"Click to continue to next effect")));
		}
	}
	
	
	/**
	 * Ends a player's session whenever a wizard inventory closes, including when closed mid-way or
	 * after the firework is handed out.
	 */
	@EventHandler
	public void invClose(InventoryCloseEvent e)
	{
		// The title test uses contains, so the match holds even with the extra colour codes the
		// title carries.
		if(e.getInventory().getName().contains(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"))
		{
			Player p = (Player) e.getPlayer();
			String name = p.getName();
			// Every per-player map is cleared, so the next openMenu starts from the count page
			// with no leftover choices.
			if(state.containsKey(name))
			{
				state.remove(name);
			}
			if(effectAmount.containsKey(name))
			{
				effectAmount.remove(name);
			}
			if(type.containsKey(name))
			{
				type.remove(name);
			}
			if(color.containsKey(name))
			{
				color.remove(name);
			}
			if(flicker.containsKey(name))
			{
				flicker.remove(name);
			}
			if(fade.containsKey(name))
			{
				fade.remove(name);
			}
			if(trail.containsKey(name))
			{
				trail.remove(name);
			}
			if(power.containsKey(name))
			{
				power.remove(name);
			}
		}
	}
	

	/**
	 * Drives the wizard: the branch depends on whether the player has an effect count yet, and
	 * inside that on the display name of the clicked item.
	 */
	@EventHandler
	public void invClickFree(InventoryClickEvent e)
	{
		// A click outside any window gives no clicked inventory, so the handler stops before
		// reading names from it.
		if(e.getClickedInventory() == null || e.getInventory() == null)
		{
			return;
		}
		if(e.getClickedInventory().getName() == null)
		{
			return;
		}
		// Only 54-slot inventories are handled, which matches every menu this class builds. The
		// title check below then narrows it to this plugin's menus. A shift-click in the player's
		// own inventory under the menu is cancelled, since it would move the item into the menu.
		if(e.getClickedInventory().getSize() != 54)
		{
			if(e.isShiftClick() && e.getInventory().getName().contains(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"))
			{
				e.setCancelled(true);
			}
			return;
		}
		// Cancelling the event keeps every button in place; the items are only markers and are
		// never handed over through the click.
		if(e.getClickedInventory().getName().contains(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"))
		{
			Inventory inv = e.getClickedInventory();
			e.setCancelled(true);
			Player p = (Player)e.getWhoClicked();
			// No effect count yet means the player is still on the first page, so only the five
			// count buttons are recognised.
			if(!effectAmount.containsKey(p.getName()))
			{
				ItemStack clicked = e.getCurrentItem();
				// Empty slots and items without a display name cannot be buttons, so these checks
				// end the click quietly.
				if(clicked == null)
				{
					return;
				}
				if(!clicked.hasItemMeta())
				{
					return;
				}
				if(!clicked.getItemMeta().hasDisplayName())
				{
					return;
				}
				// Each count button stores the count, starts editing effect 1 and redraws the same
				// inventory as the first effect page.
				if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA + "1 Effect"))
				{
					effectAmount.put(p.getName(), 1);
					p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.AQUA+"Your firework will have 1 effect");
					state.put(p.getName(), 1);
					openEffect(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA + "2 Effects"))
				{
					effectAmount.put(p.getName(), 2);
					p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.AQUA+"Your firework will have 2 effects");
					state.put(p.getName(), 1);
					openEffect(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA + "3 Effects"))
				{
					effectAmount.put(p.getName(), 3);
					p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.AQUA+"Your firework will have 3 effects");
					state.put(p.getName(), 1);
					openEffect(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA + "4 Effects"))
				{
					effectAmount.put(p.getName(), 4);
					p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.AQUA+"Your firework will have 4 effects");
					state.put(p.getName(), 1);
					openEffect(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA + "5 Effects"))
				{
					effectAmount.put(p.getName(), 5);
					p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.AQUA+"Your firework will have 5 effects");
					state.put(p.getName(), 1);
					openEffect(p,inv);
				}
			}
			else
			{
				// Any later page: the same null and display-name checks apply before matching
				// labels.
				ItemStack clicked = e.getCurrentItem();
				if(clicked == null)
				{
					return;
				}
				if(!clicked.hasItemMeta())
				{
					return;
				}
				if(!clicked.getItemMeta().hasDisplayName())
				{
					return;
				}
				// The pattern "Type" followed directly by the gray colour code and a colon does
				// not match "Type Color" labels, since those have " Color" before the gray code.
				if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "Type"+ChatColor.GRAY+":"))
				{
					String name = clicked.getItemMeta().getDisplayName();
					// Example: a label of blue "Type", gray ": " and "BALL" splits into the prefix
					// and "BALL", which is index 1.
					name = name.split(ChatColor.GRAY+": ")[1];
					if(!type.containsKey(p.getName()))
					{
						type.put(p.getName(), new HashMap<Integer,FireworkEffect.Type>());
					}
					// The type is stored under the current effect number, so picking again for the
					// same effect overwrites the earlier choice.
					type.get(p.getName()).put(state.get(p.getName()), FireworkEffect.Type.valueOf(name));
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "Type Color"+ChatColor.GRAY+":"))
				{
					String name = clicked.getItemMeta().getDisplayName();
					// The colour name after the gray ": " still starts with a white colour code,
					// which stripColor removes before the switch.
					name = name.split(ChatColor.GRAY+": ")[1];
					name = ChatColor.stripColor(name);
					if(!color.containsKey(p.getName()))
					{
						color.put(p.getName(), new HashMap<Integer,Color>());
					}
					// Maps each wool label to a Bukkit Color constant; a name with no case leaves
					// the map unchanged.
					switch(name)
					{
					case "WHITE":
						color.get(p.getName()).put(state.get(p.getName()), Color.WHITE);
						break;
					case "ORANGE":
						color.get(p.getName()).put(state.get(p.getName()), Color.ORANGE);
						break;
					case "MAGENTA":
						color.get(p.getName()).put(state.get(p.getName()), Color.FUCHSIA);
						break;
					case "LIGHT_BLUE":
						color.get(p.getName()).put(state.get(p.getName()), Color.TEAL);
						break;
					case "YELLOW":
						color.get(p.getName()).put(state.get(p.getName()), Color.YELLOW);
						break;
					case "LIME":
						color.get(p.getName()).put(state.get(p.getName()), Color.LIME);
						break;
					case "PINK":
						color.get(p.getName()).put(state.get(p.getName()), Color.FUCHSIA);
						break;
					case "GRAY":
						color.get(p.getName()).put(state.get(p.getName()), Color.GRAY);
						break;
					case "LIGHT_GRAY":
						color.get(p.getName()).put(state.get(p.getName()), Color.SILVER);
						break;
					case "CYAN":
						color.get(p.getName()).put(state.get(p.getName()), Color.AQUA);
						break;
					case "PURPLE":
						color.get(p.getName()).put(state.get(p.getName()), Color.PURPLE);
						break;
					case "BLUE":
						color.get(p.getName()).put(state.get(p.getName()), Color.BLUE);
						break;
					case "BROWN":
						color.get(p.getName()).put(state.get(p.getName()), Color.MAROON);
						break;
					case "GREEN":
						color.get(p.getName()).put(state.get(p.getName()), Color.GREEN);
						break;
					case "RED":
						color.get(p.getName()).put(state.get(p.getName()), Color.RED);
						break;
					case "BLACK":
						color.get(p.getName()).put(state.get(p.getName()), Color.BLACK);
						break;
					}
					// Redrawing the effect page returns the player from the colour grid to the
					// editor for the same effect number.
					openEffect(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "Flicker"+ChatColor.GRAY+":"))
				{
					String name = clicked.getItemMeta().getDisplayName();
					// The text after the gray ": " is TRUE or FALSE, the value currently shown on
					// the button.
					name = name.split(ChatColor.GRAY+": ")[1];
					switch(name)
					{
					case "TRUE":
						// The button is swapped in place instead of redrawing the whole page, and
						// the stored flag is set to the opposite of the label that was clicked.
						flicker.get(p.getName()).put(state.get(p.getName()), false);
						inv.setItem(13, addItem(new ItemStack(Material.MAGMA_CREAM),ChatColor.BLUE + "Flicker"+ChatColor.GRAY+": "+"FALSE",Lists.newArrayList()));
						break;
					case "FALSE":
						flicker.get(p.getName()).put(state.get(p.getName()), true);
						inv.setItem(13, addItem(new ItemStack(Material.SLIME_BALL),ChatColor.BLUE + "Flicker"+ChatColor.GRAY+": "+"TRUE",Lists.newArrayList()));
						break;
					}
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "All Fade Colors"))
				{
					// Both full-colour pages replace the editor; choosing a colour there stores it
					// and redraws the editor.
					openFadeColorSelector(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "All Effect Colors"))
				{
					openEffectColorSelector(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "Fade Color"+ChatColor.GRAY+":"))
				{
					// Same split and strip as the effect colour, but the result goes into the fade
					// map for the current effect.
					String name = clicked.getItemMeta().getDisplayName();
					name = name.split(ChatColor.GRAY+": ")[1];
					name = ChatColor.stripColor(name);
					if(!fade.containsKey(p.getName()))
					{
						fade.put(p.getName(), new HashMap<Integer,Color>());
					}
					switch(name)
					{
					case "WHITE":
						fade.get(p.getName()).put(state.get(p.getName()), Color.WHITE);
						break;
					case "ORANGE":
						fade.get(p.getName()).put(state.get(p.getName()), Color.ORANGE);
						break;
					case "MAGENTA":
						fade.get(p.getName()).put(state.get(p.getName()), Color.FUCHSIA);
						break;
					case "LIGHT_BLUE":
						fade.get(p.getName()).put(state.get(p.getName()), Color.TEAL);
						break;
					case "YELLOW":
						fade.get(p.getName()).put(state.get(p.getName()), Color.YELLOW);
						break;
					case "LIME":
						fade.get(p.getName()).put(state.get(p.getName()), Color.LIME);
						break;
					case "PINK":
						fade.get(p.getName()).put(state.get(p.getName()), Color.FUCHSIA);
						break;
					case "GRAY":
						fade.get(p.getName()).put(state.get(p.getName()), Color.GRAY);
						break;
					case "LIGHT_GRAY":
						fade.get(p.getName()).put(state.get(p.getName()), Color.SILVER);
						break;
					case "CYAN":
						fade.get(p.getName()).put(state.get(p.getName()), Color.AQUA);
						break;
					case "PURPLE":
						fade.get(p.getName()).put(state.get(p.getName()), Color.PURPLE);
						break;
					case "BLUE":
						fade.get(p.getName()).put(state.get(p.getName()), Color.BLUE);
						break;
					case "BROWN":
						fade.get(p.getName()).put(state.get(p.getName()), Color.MAROON);
						break;
					case "GREEN":
						fade.get(p.getName()).put(state.get(p.getName()), Color.GREEN);
						break;
					case "RED":
						fade.get(p.getName()).put(state.get(p.getName()), Color.RED);
						break;
					case "BLACK":
						fade.get(p.getName()).put(state.get(p.getName()), Color.BLACK);
						break;
					}
					// Redrawing the effect page brings the player back from the fade grid to the
					// same effect.
					openEffect(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.BLUE + "Trail"+ChatColor.GRAY+":"))
				{
					String name = clicked.getItemMeta().getDisplayName();
					name = name.split(ChatColor.GRAY+": ")[1];
					switch(name)
					{
					case "TRUE":
						// Mirrors the flicker toggle, using slot 17 and the trail map.
						trail.get(p.getName()).put(state.get(p.getName()), false);
						inv.setItem(17, addItem(new ItemStack(Material.MAGMA_CREAM),ChatColor.BLUE + "Trail"+ChatColor.GRAY+": "+"FALSE",Lists.newArrayList()));
						break;
					case "FALSE":
						trail.get(p.getName()).put(state.get(p.getName()), true);
						inv.setItem(17, addItem(new ItemStack(Material.SLIME_BALL),ChatColor.BLUE + "Trail"+ChatColor.GRAY+": "+"TRUE",Lists.newArrayList()));
						break;
					}
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA+"SELECT POWER"))
				{
					// This only requires that some type was chosen; a missing type for a
					// particular effect is caught later in buildFirework.
					if(!type.containsKey(p.getName()))
					{
						p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.RED+"You don't have a selected type!");
						return;
					}
					openPowerSel(p,inv);
				}
				else if(clicked.getItemMeta().getDisplayName().contains("Duration"+ChatColor.GRAY+": "+ChatColor.AQUA +"1"))
				{
					power.put(p.getName(), 1);
					// A null result means an effect lacked a type; buildFirework has already told
					// the player which one, and the menu stays open.
					ItemStack firework = buildFirework(p);
					if(firework == null)
					{
						p.sendMessage(ChatColor.AQUA + "Please try agian");
						return;
					}
					// The built firework is one item, and its amount is raised to 64 before being
					// added to the player's inventory.
					firework.setAmount(64);
					p.getInventory().addItem(firework);
					// Closing fires the close event, whose handler clears every choice for this
					// player.
					p.closeInventory();
				}
				else if(clicked.getItemMeta().getDisplayName().contains("Duration"+ChatColor.GRAY+": "+ChatColor.AQUA +"2"))
				{
					power.put(p.getName(), 2);
					ItemStack firework = buildFirework(p);
					if(firework == null)
					{
						p.sendMessage(ChatColor.AQUA + "Please try agian");
						return;
					}
					firework.setAmount(64);
					p.getInventory().addItem(firework);
					p.closeInventory();
				}
				else if(clicked.getItemMeta().getDisplayName().contains("Duration"+ChatColor.GRAY+": "+ChatColor.AQUA +"3"))
				{
					power.put(p.getName(), 3);
					ItemStack firework = buildFirework(p);
					if(firework == null)
					{
						p.sendMessage(ChatColor.AQUA + "Please try agian");
						return;
					}
					firework.setAmount(64);
					p.getInventory().addItem(firework);
					p.closeInventory();
				}
				else if(clicked.getItemMeta().getDisplayName().contains(ChatColor.AQUA+"NEXT EFFECT"))
				{
					// Moving on is refused until the current effect has a type, which keeps
					// buildFirework's per-effect check from failing on earlier numbers.
					if(!type.containsKey(p.getName()) || !type.get(p.getName()).containsKey(state.get(p.getName())))
					{
						p.sendMessage(ChatColor.GRAY + "["+ChatColor.BLUE+ChatColor.BOLD+"FireWork Maker"+ChatColor.GRAY+"]"+" "+ChatColor.RED+"You didn't select a type for this effect");
						return;
					}
					// The new effect number has no flicker or trail entry yet, so openEffect gives
					// both a false default when it redraws.
					state.put(p.getName(), state.get(p.getName())+1);
					openEffect(p,inv);
				}
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Builds one firework from the player's stored choices, adding an effect for each number from
	 * 1 to effectAmount, or returns null if any of them has no type.
	 */
	@SuppressWarnings("deprecation")
	public ItemStack buildFirework(Player p)
	{
		ItemStack firework = new ItemStack(Material.FIREWORK);
		FireworkMeta meta = (FireworkMeta) firework.getItemMeta();
		FireworkEffect.Builder effect;
		String name = p.getName();
		// The loop runs from 1 to effectAmount inclusive, matching the numbering kept in state;
		// for 3 effects it visits 1, 2 and 3.
		for(int i=1;i<=effectAmount.get(name);i++)
		{
			effect = FireworkEffect.builder();
			// The player's type map exists here because SELECT POWER refused to open the power
			// page without one.
			if(type.get(name).get(i) == null)
			{
				// The message names the ordinal of the first effect without a type; counts stop at
				// 5, so these branches cover every possible number.
				if(i == 1)
				{
					p.sendMessage(ChatColor.RED+"Your 1st effect was invalid");
				}
				else if(i == 2)
				{
					p.sendMessage(ChatColor.RED+"Your 2nd effect was invalid");
				}
				else if(i == 3)
				{
					p.sendMessage(ChatColor.RED+"Your 3rd effect was invalid");
				}
				else if(i == 4)
				{
					p.sendMessage(ChatColor.RED+"Your 4th effect was invalid");
				}
				else if(i == 5)
				{
					p.sendMessage(ChatColor.RED+"Your 5th effect was invalid");
				}
				return null;
			}
			// A type is always set at this point, as the null case returned above.
			effect.with(type.get(name).get(i));
			// Colour, flicker, fade and trail are only set when the player chose them for this
			// effect number; otherwise the builder's defaults apply. The builder has no default
			// colour and fails to build without one, so an unchosen colour is black, as in
			// FireworkSetting.
			if(color.containsKey(name) && color.get(name).containsKey(i))
			{
				effect.withColor(color.get(name).get(i));
			}
			else
			{
				effect.withColor(Color.BLACK);
			}
			// Flicker and trail are normally present because openEffect stores false for each
			// effect it shows.
			if(flicker.containsKey(name) && flicker.get(name).containsKey(i))
			{
				effect.flicker(flicker.get(name).get(i));
			}
			if(fade.containsKey(name) && fade.get(name).containsKey(i))
			{
				effect.withFade(fade.get(name).get(i));
			}
			if(trail.containsKey(name) && trail.get(name).containsKey(i))
			{
				effect.trail(trail.get(name).get(i));
			}
			// Each built effect is appended to the meta in effect-number order.
			meta.addEffect(effect.build());
		}
		// The power was stored by the duration button just before this call, so it is 1, 2 or 3.
		meta.setPower(power.get(name));
		firework.setItemMeta(meta);
		return firework;
	}
	
	/**
	 * Sets the display name and lore on the given item and returns that same item, so calls can
	 * sit inside setItem; the click handler identifies every button by the display name set here.
	 */
	public ItemStack addItem(ItemStack item, String name, List<String> lore)
	{
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
}
