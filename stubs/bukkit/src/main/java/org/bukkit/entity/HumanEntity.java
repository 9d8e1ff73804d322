// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.entity;

/** Who clicks in or closes an inventory. */
public interface HumanEntity {
}
