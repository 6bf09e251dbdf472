package ZalteVex.unfiX;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoreTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
    * Enabling Core on the server saves its default config and hooks Vault's Economy when a provider is registered.
    */
    @Test
    public void enableSavesConfigAndHooksEconomy() throws Exception {
        // Core.econ is static and outlives each load, so it is cleared first; otherwise the null
        // check below could see a provider left by another test.
        Core.econ = null;
        new Server().loadPlugin(this.folder.getRoot());
        assertTrue(new File(this.folder.getRoot(), "unfiX/config.yml").isFile());
        assertNull(Core.econ);

        final Server server = new Server();
        final Economy provider = new Economy() {
        };
        // Registered before loadPlugin, because the economy hook runs while the plugin is enabled.
        server.getServicesManager().register(Economy.class, provider);
        server.loadPlugin(this.folder.getRoot());
        assertSame(provider, Core.econ);
    }

    /**
    * The plugin's command, sent from the console and not by a player, is answered and does not fail.
    */
    @Test
    public void commandFromConsoleIsAnswered() throws Exception {
        final CommandSender console = new CommandSender() {
        };
        assertTrue(new Server().loadPlugin(this.folder.getRoot()).onCommand(console, new Command(), "setlocation", new String[0]));
    }
}
