// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

/** Where a sound is played; the stand-in server has no world, so it holds nothing. */
public class Location {
}
