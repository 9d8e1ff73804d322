// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Where one plug-in registers a service, such as an economy, for others to take. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Keeps only the latest provider; Bukkit keeps each by priority.
        providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    /** The registration of the service, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
