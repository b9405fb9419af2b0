/*
 * Runs the plug-in inside StandInServer: start() builds one server over a class-wide temporary
 * data folder, and run() feeds it typed lines while collecting System.out, where
 * Player.sendMessage prints. All tests share that server and the static Bukkit.players map, so
 * each test uses its own player names. One test starts a second JVM on copied classes without the
 * native library and reads what it prints.
 */
package me.lorsalix.spaceringexchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import me.lorsalix.spaceringexchange.inventory.ExchangeEditorInv;
import me.lorsalix.spaceringexchange.inventory.ExchangeInv;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** The plug-in as the stand-in server loads it, driven by typed lines. */
class PluginTest {
    @TempDir
    static File dataFolder;
    static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer(dataFolder);
    }

    static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Stream.of(lines).forEach(server::handle);
        } finally {
            // Restored even when a line throws, so a failing test doesn't leave System.out pointed
            // at the buffer.
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startSetsInstanceAndTheCommandAnswers() {
        assertSame(server.plugin, Main.instance);
        assertTrue(run("Alex /spaceringexchange").contains("[to Alex] /spaceringexchange reload"));
    }

    @Test
    void withoutTheLibraryOnLoadLogsAndReturns(@TempDir Path dir) throws Exception {
        Path classes = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Every file but a .so is copied; Files.walk gives a folder before its contents,
                // and copying a folder makes an empty one, so each target folder exists before its
                // files arrive.
                if (!file.toString().endsWith(".so")) Files.copy(file, dir.resolve("jar").resolve(classes.relativize(file).toString()));
            }
        }
        // Only the copied classes and SnakeYAML's jar, so the child has no native library to load.
        String classpath = dir.resolve("jar") + File.pathSeparator + Path.of(Yaml.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classpath, "standin.StandInServer", dir.resolve("data").toString()).redirectErrorStream(true).start();
        // The child gets no typed lines on its standard input.
        process.getOutputStream().close();
        // With stderr merged above, this collects everything the child prints; readAllBytes
        // returns once the child closes its output.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(output.contains("[SpaceRingExchange] INFO: "), output);
        assertTrue(output.contains("UnsatisfiedLinkError"), output);
    }

    @Test
    void reloadSavesTheDefaultConfigAgain() {
        File config = new File(dataFolder, "config.yml");
        // The delete succeeding shows that starting the server wrote config.yml.
        assertTrue(config.delete());
        run("op Admin", "Admin /spaceringexchange reload");
        assertTrue(config.exists());
    }

    @Test
    void exchangeByClickType(@TempDir File dir) throws Exception {
        File file = new File(dir, "shop.yml");
        // Keys 0, 1 and 3 are ROW_1_LEFT's require 1, require 2 and reward slots, so two diamonds
        // and one coal buy an emerald.
        Files.writeString(file.toPath(), "0: {type: DIAMOND, amount: 2}\n1: {type: COAL, amount: 1}\n3: {type: EMERALD, amount: 1}\n");
        run("give Buyer DIAMOND 7", "give Buyer COAL 9");
        Player buyer = Bukkit.getPlayer("Buyer");
        buyer.openInventory(new ExchangeInv(buyer, file).inv);

        // MIDDLE has no entry in the click map, so only the left click trades: 7 diamonds and 9
        // coal become 5 and 8.
        String once = run("click Buyer 3 LEFT", "click Buyer 3 MIDDLE", "show Buyer");
        assertTrue(once.contains("screen of Buyer: 0=DIAMOND x2, 1=COAL x1, 3=EMERALD x1"), once);
        assertTrue(once.contains("inventory of Buyer: 0=DIAMOND x5, 1=COAL x8, 2=EMERALD x1"), once);
        String shift = run("click Buyer 3 SHIFT_RIGHT", "show Buyer");
        // A shift-click trades until refused: 5 and 8 go to 3 and 7, then to 1 and 6, and the
        // single diamond left stops the third trade.
        assertTrue(shift.contains("inventory of Buyer: 0=DIAMOND x1, 1=COAL x6, 2=EMERALD x3"), shift);
        String refused = run("click Buyer 3 RIGHT", "show Buyer");
        assertTrue(refused.contains("inventory of Buyer: 0=DIAMOND x1, 1=COAL x6, 2=EMERALD x3"), refused);
    }

    @Test
    void editorSavesItsItemsOnClose(@TempDir File dir) throws Exception {
        File file = new File(dir, "shop.yml");
        assertTrue(file.createNewFile());
        Player editor = Bukkit.players.computeIfAbsent("Editor", Player::new);
        editor.openInventory(new ExchangeEditorInv(editor, file).inv);
        run("put Editor 0 DIAMOND 2", "put Editor 1 COAL 1", "put Editor 3 EMERALD 1", "close Editor");

        YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
        assertEquals("[DIAMOND x2, COAL x1, EMERALD x1]",
                saved.getKeys(false).stream().map(saved::getItemStack).filter(item -> item != null).toList().toString());
    }

    @Test
    void editorCancelsClicksOnStateSlotsOnly(@TempDir File dir) {
        Player editor = Bukkit.players.computeIfAbsent("Writer", Player::new);
        editor.openInventory(new ExchangeEditorInv(editor, new File(dir, "shop.yml")).inv);
        // Slot 2 is ROW_1_LEFT's state slot: the stone stays there after the click, while the dirt
        // from slot 0 ends up in the player's inventory.
        String shown = run("put Writer 2 STONE 1", "put Writer 0 DIRT 1", "click Writer 2 LEFT", "click Writer 0 LEFT", "show Writer");
        assertTrue(shown.contains("screen of Writer: 2=STONE x1"), shown);
        assertTrue(shown.contains("inventory of Writer: 0=DIRT x1"), shown);
    }
}
