/* Stand-in for the Bukkit API, which no registry here serves: the providers of services, one a service. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();

    /**
    * Registers provider as the one provider of service.
    */
    public <T> void register(final Class<T> service, final T provider) {
        // Replaces any earlier provider; Bukkit keeps several, ranked by priority.
        this.registrations.put(service, new RegisteredServiceProvider<>(provider));
    }

    /**
    * The registration of service's provider, or null when none is registered.
    */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(final Class<T> service) {
        return (RegisteredServiceProvider<T>) this.registrations.get(service);
    }
}
