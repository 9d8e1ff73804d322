// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/** The meta of a firework rocket: its effects and its flight power. */
public class FireworkMeta extends ItemMeta {
    private ArrayList<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public List<FireworkEffect> getEffects() {
        return List.copyOf(effects);
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        // Stores any power, where Bukkit rejects a negative one.
        this.power = power;
    }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }
}
