/*
 * Holds the plugin's static state: an int table of indices and sizes, and a one-entry string table
 * decrypted with DES using those ints. onLoad runs the base class's load and then
 * NativeLoader.loadNatives. If that throws IOException, onLoad logs the decrypted message and
 * returns. init and the body wrapped by mlv$0 are native.
 */
package me.lorsalix.spaceringexchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.BasePlugin;
import me.lorsalix.spaceringexchange.util.NativeLoader;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends BasePlugin {
    private static int[] constants;
    public static JavaPlugin instance;
    private static String[] strings;
    static {
        // Must precede initStrings, which sizes its array with constants[1] and whose decryptDes
        // reads constants[2] and constants[3].
        initConstants();
        initStrings();
    }
    private static void initConstants() {
        constants = new int[4];
        // Both sides fold to 0x3B, so this is 0x3B & ~0x3B, which is 0; the whole table ends up as
        // 0, 1, 8, 2.
        constants[0] = (0xB0 ^ 0xC5 ^ (0xD1 ^ 0x9F)) & (38 + 150 - 97 + 80 ^ 69 + 125 - 54 + 4 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 72 + 132 - 79 + 21 ^ 115 + 81 - 48 + 6;
        constants[3] = "  ".length();
    }
    @Override
    public void onLoad() {
        super.onLoad();
        try {
            NativeLoader.loadNatives();
        } catch (IOException e) {
            getLogger().info(strings[constants[0]]);
            return;
        }
        "".length();
        if (((0x68 ^ 0x7F) & ~(0xB5 ^ 0xA2)) != ((0xC ^ 0x2E) & ~(8 ^ 0x2A))) {
            return;
        }
    }
    public native void init();
    public void onDisable()
    {
    }
    private static void initStrings() {
        strings = new String[constants[1]];
        strings[constants[0]] = decryptDes("", "");
    }
    private native void _lambda$init$0();
    // Decrypts a Base64 DES string with a key derived from the digest of the second argument.
    private static String decryptDes(String data, String key)
    {
        try
        {
            // The digest is cut to constants[2], which is 8, bytes for the DES key, and
            // constants[3], which is 2, is Cipher.DECRYPT_MODE; on any exception the result is
            // null.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
            Cipher dCipher;
            (dCipher = Cipher.getInstance("DES")).init(constants[3], secretKey);
            return new String(dCipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    // Wraps the native lambda body as a Runnable.
    private static Runnable mlv$0(Main main) {
        return () -> main._lambda$init$0();
    }
}
