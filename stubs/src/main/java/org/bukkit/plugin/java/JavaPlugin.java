// Stand-in for the Bukkit API, which no registry serves: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's JavaPlugin throws when it is constructed by any loader but its plug-in class loader.
 * This one can be built from the plain URLClassLoader in Server.load.
 */
public abstract class JavaPlugin {
    private FileConfiguration config;

    public void onEnable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            Path file = configFile();
            try (InputStream defaults = resource("config.yml")) {
                config = new FileConfiguration(Files.exists(file) ? new Yaml().load(Files.readString(file)) : null,
                        defaults == null ? null : new Yaml().load(defaults));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        Path file = configFile();
        if (Files.notExists(file)) {
            try (InputStream defaults = resource("config.yml")) {
                Files.createDirectories(file.getParent());
                Files.copy(defaults, file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private InputStream resource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    private Path configFile() {
        Map<String, Object> description = new Yaml().load(resource("plugin.yml"));
        return Path.of("plugins", (String) description.get("name"), "config.yml");
    }
}
