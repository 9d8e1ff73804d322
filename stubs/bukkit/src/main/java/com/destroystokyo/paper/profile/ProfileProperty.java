// Stand-in for the Paper API, not the real thing: only the members FireWorkMaker calls (see README).
package com.destroystokyo.paper.profile;

/** One named property of a profile, its value kept as it is given. */
public record ProfileProperty(String name, String value) {
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
