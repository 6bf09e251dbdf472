/* Stand-in for the Bukkit API, which no registry here serves: keeps listeners and calls events on them. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    /**
    * Keeps the listener, whose event methods the plugin owns.
    */
    public void registerEvents(final Listener listener, final JavaPlugin plugin) {
        this.listeners.add(listener);
    }

    /**
    * Runs each @EventHandler method of each listener whose parameter takes the event.
    */
    public void callEvent(final Object event) throws ReflectiveOperationException {
        for (final Listener listener : this.listeners) {
            // Only public methods are found, unlike Bukkit, which also calls non-public handlers.
            for (final Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
