/* Stand-in for the Bukkit API, which no registry here serves: the base of a plugin, with its server, data folder and config. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /**
    * Hands the plugin the server that loads it and its data folder; the server calls it before onEnable.
    */
    public final void init(final Server server, final File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer() {
        return this.server;
    }

    /**
    * Copies the plugin's config.yml resource into its data folder, unless one is there.
    */
    public void saveDefaultConfig() {
        final File file = new File(this.dataFolder, "config.yml");
        if (!file.exists()) {
            this.dataFolder.mkdirs();
            try (final InputStream resource = this.getClass().getResourceAsStream("/config.yml")) {
                Files.copy(resource, file.toPath());
            } catch (final IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /**
    * The settings in the data folder's config.yml, read once.
    */
    public FileConfiguration getConfig() {
        if (this.config == null) {
            // Reads only the file, unlike Bukkit, which also takes defaults from the bundled
            // config.yml.
            this.config = new FileConfiguration(new File(this.dataFolder, "config.yml"));
        }
        return this.config;
    }

    public void saveConfig() {
        this.getConfig().save();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
    * Runs a command that plugin.yml declares; true when it was used rightly.
    */
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        return false;
    }
}
