// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** The meta of leather armour: its dye, leather brown until set. */
public class LeatherArmorMeta extends ItemMeta {
    private static final Color LEATHER = Color.fromRGB(160, 101, 64);
    private Color color = LEATHER;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color == null ? LEATHER : color;
    }
}
