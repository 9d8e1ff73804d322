// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.persistence;

/** The type of a value kept in a PersistentDataContainer. */
public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = () -> String.class;

    Class<C> getComplexType();
}
