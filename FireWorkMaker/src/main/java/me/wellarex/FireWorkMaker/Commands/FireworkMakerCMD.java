/*
 * Handles the fireworkmaker command. With no arguments, a player who holds fireworkmaker.use gets
 * the create menu. The "reload" subcommand, for senders who hold fireworkmaker.reload, rebuilds
 * the plugin's handlers and reports how long that took. Every reply is a config message passed
 * through Utils.cc.
 */
package me.wellarex.FireWorkMaker.Commands;

import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FireworkMakerCMD implements CommandExecutor{
    private final Main plugin;
    public FireworkMakerCMD(Main plugin){
        this.plugin=plugin;
    }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length==0){
            // The create menu needs a Player, so console and other non-player senders get the
            // OnlyPlayer message instead.
            if(!(sender instanceof Player player)) {
                sender.sendMessage(Utils.cc(plugin.getCfg().getString("Messages.OnlyPlayer")));
                // In Bukkit, returning false makes the server also send the command's usage text
                // from plugin.yml.
                return false;
            }
            if (player.hasPermission("fireworkmaker.use")) {
                plugin.getGuiHandler().openCreateMenu(player);
            }else player.sendMessage(Utils.cc(plugin.getCfg().getString("Messages.NoPermission")));
        }
        // The subcommand is lowercased first, so "Reload" and "RELOAD" match too; any other single
        // argument, or two or more arguments, produces no reply at all.
        if(args.length == 1){
            switch(args[0].toLowerCase()){
                case "reload"->{
                    if (sender.hasPermission("fireworkmaker.reload")) {
                        Long start = System.currentTimeMillis();
                        plugin.reload();
                        // The elapsed time in milliseconds is turned into a string and handed to
                        // Utils.parseArgs along with the Reload message; for example, a 12 ms
                        // reload passes "12".
                        sender.sendMessage(Utils.cc(Utils.parseArgs(plugin.getCfg().getString("Messages.Reload"), "" + (System.currentTimeMillis() - start))));
                    }else sender.sendMessage(Utils.cc(plugin.getCfg().getString("Messages.NoPermission")));
                }

            }
        }
        // Every path except the console case returns true, including unknown subcommands, so
        // Bukkit never shows the usage text for those.
        return true;
    }
}
