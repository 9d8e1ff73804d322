// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
