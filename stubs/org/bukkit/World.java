/* Stand-in for the Bukkit API, which no registry here serves: a world known by its name. */
package org.bukkit;

public class World {

    private final String name;

    /**
    * Makes the world of the given name.
    */
    public World(final String name) {
        this.name = name;
    }

    /**
    * The world's name.
    */
    public String getName() {
        return this.name;
    }
}
