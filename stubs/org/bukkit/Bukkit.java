/* Stand-in for the Bukkit API, which no registry here serves: static access to the running server. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    /**
    * The running server; each new Server sets it.
    */
    static Server server;

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return Bukkit.server.getPluginManager();
    }

    public static World getWorld(final String name) {
        return Bukkit.server.getWorld(name);
    }
}
