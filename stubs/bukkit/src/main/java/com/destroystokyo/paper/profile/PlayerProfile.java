// Stand-in for the Paper API, not the real thing: only the members FireWorkMaker calls (see README).
package com.destroystokyo.paper.profile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** A player's profile: its id and properties, such as the textures value of a head's skin. */
public class PlayerProfile implements Cloneable {
    private final UUID id;
    private HashSet<ProfileProperty> properties = new HashSet<>();

    public PlayerProfile(UUID id) {
        this.id = id;
    }

    /** Sets the property, replacing one of the same name. */
    public void setProperty(ProfileProperty property) {
        properties.removeIf(p -> p.getName().equals(property.getName()));
        properties.add(property);
    }

    public Set<ProfileProperty> getProperties() {
        return Set.copyOf(properties);
    }

    @Override
    public PlayerProfile clone() {
        try {
            PlayerProfile copy = (PlayerProfile) super.clone();
            copy.properties = new HashSet<>(properties);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
