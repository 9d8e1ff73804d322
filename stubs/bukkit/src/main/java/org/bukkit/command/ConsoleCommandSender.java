// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.command;

import org.bukkit.Server;

/** The server console: it holds every permission, and what it is sent is printed. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to console] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
