// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_PLACE, BLOCK_DISPENSER_DISPENSE, ENTITY_BAT_TAKEOFF, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, UI_BUTTON_CLICK
}
