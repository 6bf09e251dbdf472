/* Stand-in for the Bukkit API, which no registry here serves: a player standing at a location. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final Location location;
    private final Set<String> permissions;

    /**
    * Makes the named player at a location, holding the given permissions.
    */
    public Player(final String name, final Location location, final Set<String> permissions) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
    }

    public boolean hasPermission(final String permission) {
        // Only the given set counts, unlike Bukkit, where ops and declared defaults also grant.
        return this.permissions.contains(permission);
    }

    public Location getLocation() {
        return this.location;
    }

    public World getWorld() {
        return this.location.getWorld();
    }

    /**
    * Prints the message as [name] message.
    */
    public void sendMessage(final String message) {
        System.out.println("[" + this.name + "] " + message);
    }
}
