/*
 * Stand-in for a Bukkit server, which no registry here serves: it holds three worlds, the plugin
 * manager and the services manager, loads the plugin that plugin.yml names, and feeds it the
 * commands that players type, one line of standard input each.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private Map<String, Object> commands;

    /**
    * Makes the worlds world, world_nether and world_the_end, and becomes the server that Bukkit answers for.
    */
    public Server() {
        for (final String name : new String[] {"world", "world_nether", "world_the_end"}) {
            this.worlds.put(name, new World(name));
        }
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public ServicesManager getServicesManager() {
        return this.servicesManager;
    }

    public World getWorld(final String name) {
        return this.worlds.get(name);
    }

    /**
    * Reads plugin.yml from the classpath, creates the class it names as main, hands it this server
    * and the data folder pluginsFolder/<name>/, keeps the commands it declares and enables it.
    */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(final File pluginsFolder) throws ReflectiveOperationException {
        final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        final JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        this.commands = (Map<String, Object>) description.get("commands");
        plugin.onEnable();
        return plugin;
    }

    /**
    * The player, without permissions, that a line's first five words describe, or null when the line does not fit.
    */
    private Player playerOf(final String[] words) {
        if (words.length < 6 || !words[5].startsWith("/") || this.getWorld(words[1]) == null) {
            return null;
        }
        try {
            return new Player(words[0], new Location(this.getWorld(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])), Collections.<String>emptySet());
        } catch (final NumberFormatException ex) {
            return null;
        }
    }

    /**
    * Loads the plugin into plugins/, then for each line <player> <world> <x> <y> <z> /<command> [args]
    * fires the player's PlayerCommandPreprocessEvent and, when it is not cancelled, runs the command.
    */
    public static void main(final String[] args) throws Exception {
        final Server server = new Server();
        final JavaPlugin plugin = server.loadPlugin(new File("plugins"));
        final BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            final String[] words = line.trim().split("\\s+");
            final Player player = server.playerOf(words);
            if (player == null) {
                System.out.println("Usage: <player> <world> <x> <y> <z> /<command> [args]");
                continue;
            }
            final PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player,
                    String.join(" ", Arrays.copyOfRange(words, 5, words.length)));
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                continue;
            }
            final String label = words[5].substring(1);
            // Only exact names match, unlike Bukkit, which ignores case and also accepts declared
            // aliases.
            if (server.commands.containsKey(label)) {
                // The result is ignored, unlike Bukkit, which sends the plugin.yml usage message
                // when onCommand returns false.
                plugin.onCommand(player, new Command(), label, Arrays.copyOfRange(words, 6, words.length));
            } else {
                System.out.println("Unknown command: " + words[5]);
            }
        }
        plugin.onDisable();
    }
}
