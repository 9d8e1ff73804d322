// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command that a plug-in names in its plugin.yml; without an executor the plug-in runs it. */
public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public Plugin getPlugin() {
        return owner;
    }

    /**
     * Unlike Bukkit, this runs the command without checking that the plug-in is enabled.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        CommandExecutor runner = executor == null ? (CommandExecutor) owner : executor;
        return runner.onCommand(sender, this, label, args);
    }
}
