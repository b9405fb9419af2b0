/*
 * Loads a YAML configuration from the plugin's data folder and serves message strings from it. A
 * static initializer first fills an int table, then a string table whose entries are Base64 text
 * either XOR-decoded or DES-decrypted. LoadConfig must run before getMessage, because it assigns
 * config. getMessage builds its lookup key and default value from that string table.
 */
package me.lorsalix.spaceringexchange.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.spaceringexchange.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config
{
    /**
     * Three decoded strings: the data-folder file suffix, the key prefix used by getMessage, and
     * its fallback value.
     */
    private static String[] messages;
    private static int[] constants;
    public static YamlConfiguration config;
    
    private static String decryptDes(final String encrypted, final String key) {
        try {
            // Arrays.copyOf truncates the digest, or pads it with zero bytes, to constants[4]
            // bytes to form the DES key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), Config.constants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Config.constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure yields null, so a messages slot can hold null.
            ex.printStackTrace();
            return null;
        }
    }
    
    static {
        // Must run first: initMessages reads both indices and lengths from constants.
        initConstants();
        initMessages();
    }
    
    /**
     * Base64-decodes, then XORs each char with the key char at keyIndex % key.length(); with key
     * "ab", chars 0, 2 and 4 use 'a'.
     */
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        int keyIndex = Config.constants[0];
        final int length = encoded.length();
        int i = Config.constants[0];
        while (isLess(i, length)) {
            sb.append((char)(encoded.charAt(i) ^ key.charAt(keyIndex % key.length())));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("   ".length() < 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    private static void initMessages() {
        (Config.messages = new String[Config.constants[3]])[Config.constants[0]] = xorDecode("", "");
        Config.messages[Config.constants[1]] = decryptDes("", "");
        Config.messages[Config.constants[2]] = decryptDes("", "");
    }
    
    private static void initConstants() {
        (Config.constants = new int[5])[0] = ((0xC6 ^ 0x9A) & ~(0x28 ^ 0x74));
        Config.constants[1] = " ".length();
        Config.constants[2] = "  ".length();
        Config.constants[3] = "   ".length();
        Config.constants[4] = ((0x88 ^ 0xA6) ^ (0xE3 ^ 0xC5));
    }
    
    /**
     * Looks up the messages[constants[1]] prefix followed by path, returning
     * messages[constants[2]] when the key is absent.
     */
    public static String getMessage(final String path) {
        return Config.config.getString(String.valueOf(new StringBuilder().append(Config.messages[Config.constants[1]]).append(path)), Config.messages[Config.constants[2]]);
    }
    
    /**
     * Returns true exactly when left < right, since " ".length() != 0 is true and "".length() != 0
     * is false.
     */
    private static boolean isLess(final int left, final int right) {
        if (left < right) {
            return " ".length() != 0;
        }
        return "".length() != 0;
    }
    
    public static void LoadConfig() {
        Main.instance.saveDefaultConfig();
        Main.instance.reloadConfig();
        // No separator is inserted, so the path is the folder followed directly by the decoded
        // entry.
        final File file = new File(String.valueOf(new StringBuilder().append(Main.instance.getDataFolder()).append(Config.messages[Config.constants[0]])));
        Config.config = YamlConfiguration.loadConfiguration(file);
    }
}
