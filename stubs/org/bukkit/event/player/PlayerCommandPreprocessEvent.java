/* Stand-in for the Bukkit API, which no registry here serves: a player's typed command, before it runs. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent {

    private final Player player;
    private final String message;
    private boolean cancelled;

    /**
    * The player typed message, a command with its leading slash.
    */
    public PlayerCommandPreprocessEvent(final Player player, final String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return this.player;
    }

    /**
     * The message cannot be changed here, unlike Bukkit's setMessage.
     */
    public String getMessage() {
        return this.message;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }
}
