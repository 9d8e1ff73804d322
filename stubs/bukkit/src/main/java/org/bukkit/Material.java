// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

/** The item types that FireWorkMaker and its config.yml name. */
public enum Material {
    /**
     * Only these constants exist, unlike Bukkit's full list.
     */
    ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BLAZE_POWDER, COMPASS, EMERALD, FEATHER, FIREWORK_ROCKET,
    FIREWORK_STAR, GLASS_BOTTLE, GLOWSTONE_DUST, GUNPOWDER, LEATHER_CHESTPLATE, LIME_STAINED_GLASS_PANE,
    PLAYER_HEAD, RED_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE
}
