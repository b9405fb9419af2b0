// Stand-in for the host program (a Minecraft server can't run here): it loads the plug-in that plugin.yml names,
// gives it a data folder, and runs lines typed on standard input as players and the console would act.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static final CommandSender CONSOLE = new CommandSender() {
        public String getName() {
            return "console";
        }

        public boolean isOp() {
            return true;
        }

        public void sendMessage(String message) {
            System.out.println("[to console] " + message);
        }
    };

    public final JavaPlugin plugin;

    /** Loads and enables the plug-in whose plugin.yml is on the classpath. */
    public StandInServer(File dataFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("no plugin.yml on the classpath");
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<?, ?> commands = description.get("commands") instanceof Map<?, ?> map ? map : Map.of();
        plugin.setup(String.valueOf(description.get("name")), dataFolder, commands.keySet().stream().map(String::valueOf).toList());
        plugin.onLoad();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "data"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handle(line);
        }
        server.plugin.onDisable();
    }

    private static Player player(String name) {
        return Bukkit.players.computeIfAbsent(name, Player::new);
    }

    private static InventoryView screen(Player player) {
        if (player.getOpenInventory() == null) throw new IllegalStateException(player.getName() + " has no open screen");
        return player.getOpenInventory();
    }

    /** Runs one typed line; what goes wrong is printed, and the server goes on. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length < 2) return;
        try {
            if (words[1].startsWith("/")) {
                runCommand(words[0].equals("console") ? CONSOLE : player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                return;
            }
            Player player = player(words[1]);
            switch (words[0]) {
                case "op" -> player.setOp(true);
                case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
                case "put" -> screen(player).setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3]), Integer.parseInt(words[4])));
                case "click" -> click(screen(player), Integer.parseInt(words[2]), ClickType.valueOf(words[3]));
                case "close" -> player.closeInventory();
                case "show" -> {
                    if (player.getOpenInventory() != null) System.out.println("screen of " + player.getName() + ": " + contents(player.getOpenInventory().getTopInventory()));
                    System.out.println("inventory of " + player.getName() + ": " + contents(player.getInventory()));
                }
                default -> System.out.println("unknown line: " + line);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void runCommand(CommandSender sender, String label, String[] args) {
        Command command = plugin.getCommand(label);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: /" + label);
            return;
        }
        // The executor's boolean result is ignored here; a Bukkit server sends the command's usage
        // message when it returns false.
        command.getExecutor().onCommand(sender, command, label, args);
    }

    /** Fires the click; where no listener cancelled it, the clicked item moves to the other inventory of the view. */
    private static void click(InventoryView view, int rawSlot, ClickType type) {
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, type);
        Bukkit.getPluginManager().callEvent(event);
        ItemStack item = view.getItem(rawSlot);
        if (event.isCancelled() || item == null) return;
        // Any click type moves the item to the other inventory, as a shift-click would; on a real
        // server a plain left or right click lifts it onto the cursor.
        Inventory other = rawSlot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
        view.setItem(rawSlot, other.addItem(item).get(0));
    }

    private static String contents(Inventory inventory) {
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) items.add(slot + "=" + inventory.getItem(slot));
        }
        return String.join(", ", items);
    }
}
