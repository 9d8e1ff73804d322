// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

/** The meta of a player head: the profile whose skin it shows. */
public class SkullMeta extends ItemMeta {
    private PlayerProfile profile;

    public PlayerProfile getPlayerProfile() {
        return profile == null ? null : profile.clone();
    }

    public void setPlayerProfile(PlayerProfile profile) {
        this.profile = profile == null ? null : profile.clone();
    }
}
