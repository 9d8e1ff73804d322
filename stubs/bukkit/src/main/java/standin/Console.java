// Part of the stand-in Bukkit server, not the real thing (see README): its console, with one player.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.bukkit.FireworkEffect;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Starts the server in a folder (the first argument, else "server") with the jars of its plugins
 * folder, puts the player Steve online, and reads lines from standard input:
 * "/command" (Steve runs it), "console command", "click slot [type]", "close", "show", "inv",
 * "op", "deop", "perm node true|false", "stop".
 */
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        server.setPrinter(System.out::println);
        server.start();
        Player steve = server.addPlayer("Steve");
        server.print("[server] Steve is online; type a line, 'stop' to end");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            try {
                run(server, steve, line.trim());
            } catch (RuntimeException e) {
                server.print("[error] " + e);
            }
        }
        server.shutdown();
    }

    private static void run(Server server, Player steve, String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "" -> { }
            case "console" -> server.dispatchCommand(server.getConsoleSender(), line.substring("console".length()));
            case "click" -> {
                if (steve.getOpenInventory() == null) {
                    server.print("[error] Steve has no menu open");
                } else {
                    steve.click(Integer.parseInt(words[1]), words.length > 2 ? ClickType.valueOf(words[2].toUpperCase()) : ClickType.LEFT);
                }
            }
            case "close" -> steve.closeInventory();
            case "show" -> {
                Inventory open = steve.getOpenInventory();
                if (open == null) {
                    server.print("[show] Steve has no menu open");
                } else {
                    server.print("[show] " + open.getTitle());
                    list(server, "show", open);
                }
            }
            case "inv" -> list(server, "inv", steve.getInventory());
            case "op" -> steve.setOp(true);
            case "deop" -> steve.setOp(false);
            case "perm" -> steve.setPermission(words[1], Boolean.parseBoolean(words[2]));
            default -> {
                if (line.startsWith("/")) {
                    steve.performCommand(line.substring(1));
                } else {
                    server.print("[error] unknown input: " + line);
                }
            }
        }
    }

    private static void list(Server server, String mark, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.print("[" + mark + "] " + slot + ": " + describe(item));
            }
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (meta.getDisplayName() != null) {
            text.append(" \"").append(meta.getDisplayName()).append('"');
        }
        if (meta.getLore() != null) {
            text.append(" lore: ").append(String.join(" | ", meta.getLore()));
        }
        if (meta instanceof FireworkMeta firework) {
            text.append(" power: ").append(firework.getPower());
            for (FireworkEffect effect : firework.getEffects()) {
                text.append(" effect: ").append(effect.getType()).append(" colours ").append(effect.getColors())
                        .append(" fades ").append(effect.getFadeColors())
                        .append(effect.hasFlicker() ? " flicker" : "").append(effect.hasTrail() ? " trail" : "");
            }
        }
        return text.toString();
    }
}
