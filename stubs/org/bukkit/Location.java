/* Stand-in for the Bukkit API, which no registry here serves: a point in a world. */
package org.bukkit;

public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;

    /**
    * Makes the point x, y, z in the given world.
    */
    public Location(final World world, final double x, final double y, final double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return this.world;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    /**
    * The straight-line distance to another point.
    */
    public double distance(final Location other) {
        // Ignores the worlds, unlike Bukkit, which throws when they differ.
        final double dx = this.x - other.x;
        final double dy = this.y - other.y;
        final double dz = this.z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
