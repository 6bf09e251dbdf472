/* Stand-in for the Bukkit API, which no registry here serves: a registered provider of a service. */
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;

    RegisteredServiceProvider(final T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return this.provider;
    }
}
