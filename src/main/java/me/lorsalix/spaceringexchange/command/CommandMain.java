/*
 * Provides the exchange subcommands. reload reloads Config and reports. edit opens an editor
 * inventory on a per-name file under the data folder, creating the folder and file when missing.
 * open shows an exchange inventory built from an existing file, either to the sender or, for an
 * operator giving a third argument, to a named player. Messages come from a static string table
 * decrypted by three schemes and indexed through an int table built first. Both file commands
 * confine the user-named file to its folder with isWithin.
 */
package me.lorsalix.spaceringexchange.command;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.anntation.command.CommandPart;
import me.lorsalix.lib.command.common.SubCommand;
import me.lorsalix.lib.util.SimpleLogger;
import me.lorsalix.spaceringexchange.Main;
import me.lorsalix.spaceringexchange.inventory.ExchangeEditorInv;
import me.lorsalix.spaceringexchange.inventory.ExchangeInv;
import me.lorsalix.spaceringexchange.util.Config;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandMain extends SubCommand {
    private static int[] constants;
    private static String[] strings;
    static {
        // Must run first: initStrings sizes its array with constants[12], and every decrypt helper
        // reads constants.
        initConstants();
        initStrings();
    }
    private static boolean isZero(final int n) {
        return n == 0;
    }
    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }
    @CommandPart(describe = "重载配置文件", needAdmin = true, canConsole = true)
    public void reload() {
        Config.LoadConfig();
        SimpleLogger.sendDef(sender, Config.getMessage(strings[constants[0]]));
    }
    private static void initStrings() {
        // constants[12] is 12, and the twelve assignments below fill indices 0 to 11 once each,
        // since constants[1] is 2 and constants[2] is 1.
        strings = new String[constants[12]];
        strings[constants[0]] = decryptWithHashedKey("", "");
        strings[constants[2]] = decryptWithHashedKey("", "");
        strings[constants[1]] = decryptWithHashedKey("", "");
        strings[constants[3]] = decryptWithHashedKey("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[5]] = xorDecode("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptWithHashedKey("", "");
        strings[constants[8]] = decryptWithHashedKey("", "");
        strings[constants[9]] = xorDecode("", "");
        strings[constants[10]] = xorDecode("", "");
        strings[constants[11]] = xorDecode("", "");
    }
    // Decrypts a Base64 DES string with a key derived from the digest of the second argument.
    private static String decryptDes(final String data, final String key)
    {
        try
        {
            // The digest is cut to constants[8], which is 8, bytes for the DES key, and mode
            // constants[1], which is 2, is Cipher.DECRYPT_MODE.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher dCipher;
            (dCipher = Cipher.getInstance("DES")).init(constants[1], secretKey);
            return new String(dCipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure is printed and turned into null, so the matching strings entry is null
            // rather than the static initializer failing.
            e.printStackTrace();
            return null;
        }
    }
    private static String decryptWithHashedKey(final String data, final String key)
    {
        try
        {
            // Unlike decryptDes, the whole digest is used as the key, with no truncation.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher dCipher;
            (dCipher = Cipher.getInstance("")).init(constants[1], secretKey);
            return new String(dCipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    @CommandPart(describe = "", args = "", needAdmin = true)
    public void edit() {
        Player player = (Player)sender;
        // Exactly two arguments are required, with the name at index 1 (constants[2]); any other
        // count sends the message strings[7].
        if (notEqual(args.length, constants[1])) {
            SimpleLogger.sendDef(player, Config.getMessage(strings[constants[7]]));
            return;
        }
        String name = args[constants[2]];
        File folder = new File(Main.instance.getDataFolder(), strings[constants[8]]);
        // The file is the name plus the suffix strings[9] inside folder; a name like "../x" would
        // resolve outside it, which isWithin rejects.
        File gui_file = new File(folder, String.valueOf(new StringBuilder().append(name).append(strings[constants[9]])));
        if (!isWithin(folder, gui_file)) {
            SimpleLogger.sendDef(player, Config.getMessage(strings[constants[7]]));
            return;
        }
        prepare: {
            try {
                // A folder that is missing and cannot be made is only logged; the code still goes
                // on to the file step.
                if (isZero(folder.isDirectory() ? 1 : 0) && isZero(folder.mkdir() ? 1 : 0)) {
                    Main.instance.getLogger().warning(strings[constants[10]]);
                }
                // The creation message is sent only when the file was absent and createNewFile
                // reports creating it; an existing file opens silently.
                if (isZero(gui_file.exists() ? 1 : 0) && nonZero(gui_file.createNewFile() ? 1 : 0)) {
                    SimpleLogger.sendDef(player, Config.getMessage(strings[constants[11]]), new String[] { name });
                }
            }
            catch (Exception ex) {
                // Any exception leaves the block and still reaches the editor below, so gui_file
                // may not exist on disk.
                break prepare;
            }
            "".length();
            if ("  ".length() == " ".length()) {
                return;
            }
        }
        ExchangeEditorInv inventory = new ExchangeEditorInv(player, gui_file);
        player.openInventory(inventory.inv);
        "".length();
    }
    // Base64-decodes the first argument and XORs it with the characters of the second.
    private static String xorDecode(final String data, final String key)
    {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        final char[] dataChars = decoded.toCharArray();
        for (int length = dataChars.length, i = constants[0]; CommandMain.lessThan(i, length); ++i) {
            char c = dataChars[i];
            // The key repeats: keyIndex advances with i and is taken modulo the key length, so
            // with a three-character key, data character 3 reuses key character 0.
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ("  ".length() == "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    private static void initConstants() {
        constants = new int[13];
        // Each side folds to 0x19, giving 0x19 & ~0x19, which is 0; every entry equals its index
        // except [1], which is 2, and [2], which is 1.
        constants[0] = (0x18 ^ 0x16 ^ (0x7F ^ 0x68)) & (0x24 ^ 0x51 ^ (0x48 ^ 0x24) ^ -" ".length());
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = "   ".length();
        constants[4] = 7 ^ 0x1E ^ (0x72 ^ 0x6F);
        constants[5] = 0xD ^ 8;
        constants[6] = 0x71 ^ 0x77;
        constants[7] = 0x98 ^ 0xC0 ^ (0x1A ^ 0x45);
        constants[8] = 106 + 135 - 173 + 82 ^ 39 + 29 - -37 + 53;
        constants[9] = 0xF5 ^ 0xA0 ^ (0x17 ^ 0x4B);
        constants[10] = 0x9E ^ 0x94;
        constants[11] = 66 + 43 - 13 + 83 ^ 153 + 37 - 173 + 167;
        constants[12] = 0x8A ^ 0x86;
    }
    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }
    private static boolean isNull(final Object o) {
        return o == null;
    }
    private static boolean nonZero(final int n) {
        return n != 0;
    }
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
    private static boolean isWithin(final File base, final File f) {
        try {
            java.nio.file.Path basePath = base.getCanonicalFile().toPath();
            java.nio.file.Path filePath = f.getCanonicalFile().toPath();
            // Canonical paths resolve ".." and symbolic links before the prefix test. The folder
            // itself does not count as inside, and a path that cannot be resolved counts as
            // outside.
            return filePath.startsWith(basePath) && !filePath.equals(basePath);
        }
        catch (IOException e) {
            return false;
        }
    }
    @CommandPart(describe = "", args = {"", ""}, canConsole = true)
    public void open() {
        // With fewer than two arguments there is no name at index 1, so strings[1] is sent.
        if (lessThan(args.length, constants[1])) {
            SimpleLogger.sendDef(player, Config.getMessage(strings[constants[2]]));
            return;
        }
        String name = args[constants[2]];
        Player player;
        String player_name;
        // Only an operator giving exactly three arguments can target another player, named at
        // index 2. Otherwise the command's own player is used, and player_name is the fixed
        // strings[2].
        if (nonZero(sender.isOp() ? 1 : 0) && isEqual(args.length, constants[3])) {
            player_name = args[constants[1]];
            player = Bukkit.getPlayer(player_name);
        }
        else {
            player = this.player;
            player_name = strings[constants[1]];
        }
        // Bukkit.getPlayer returns null when no online player matches; the not-found message
        // receives player_name.
        if (isNull(player)) {
            SimpleLogger.sendDef(sender, Config.getMessage(strings[constants[3]]), new String[] { player_name });
            return;
        }
        File folder = new File(Main.instance.getDataFolder(), strings[constants[4]]);
        File gui_file = new File(folder, String.valueOf(new StringBuilder().append(name).append(strings[constants[5]])));
        // The file must lie inside folder and already exist; unlike edit, open never creates it.
        if (!isWithin(folder, gui_file) || isZero(gui_file.exists() ? 1 : 0)) {
            SimpleLogger.sendDef(this.player, Config.getMessage(strings[constants[6]]), new String[] { name });
            return;
        }
        ExchangeInv inventory = new ExchangeInv(player, gui_file);
        player.closeInventory();
        player.openInventory(inventory.inv);
        "".length();
    }
}
