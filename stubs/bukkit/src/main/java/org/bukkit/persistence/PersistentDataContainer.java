// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Values that plug-ins keep on an item, by key. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // Stores a null value too, where Bukkit rejects it.
        values.put(key, value);
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    /** The value under the key, or null when there is none of that type. */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return has(key, type) ? type.getComplexType().cast(values.get(key)) : null;
    }

    /** A copy, for the copy of the meta that holds it. */
    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }
}
