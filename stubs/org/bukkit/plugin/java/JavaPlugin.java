// Stand-in for the Bukkit API: the base of a plug-in, given its data folder and commands by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private File dataFolder;
    private Logger logger;
    private final Map<String, Command> commands = new HashMap<>();
    private YamlConfiguration config;

    /** Called by the server before onLoad, as Bukkit's plug-in loader does. */
    public final void setup(String name, File dataFolder, List<String> commandNames) {
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        commandNames.forEach(command -> commands.put(command, new Command(command)));
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        // Bukkit's plug-in logger prefixes messages with the plug-in name; this one doesn't.
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Copies config.yml out of the plug-in's jar into the data folder, unless it is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("config.yml is not in the plug-in's jar");
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        // Bukkit's reloadConfig also sets the jar's config.yml as defaults; here keys missing from
        // the file get none.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
