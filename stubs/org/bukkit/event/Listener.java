/* Stand-in for the Bukkit API, which no registry here serves: an object with event methods. */
package org.bukkit.event;

public interface Listener {
}
