// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

/** A player known to the server, as an economy keys its accounts. */
public interface OfflinePlayer {
    String getName();
}
