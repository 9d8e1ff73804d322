/*
 * Reads firework prices from the config once, when the object is built, and adds them up for a
 * player's settings. getSettingsPrice takes the base price for the number of effects and the
 * flight power price, then adds, for each effect, its type price, the per-effect color price, and
 * the fade, flicker and trail prices where those apply. A count or power outside the configured
 * range prices as -1.0.
 */
package me.wellarex.FireWorkMaker.Handlers;

import com.google.common.collect.Maps;

import java.util.HashMap;

import me.wellarex.FireWorkMaker.Main;

import org.bukkit.FireworkEffect;

public class PriceHandler {
    private final Main plugin;
    private final Double[] effect;
    private final HashMap<FireworkEffect.Type, Double> type = Maps.newHashMap();
    private final Double effectColor;
    private final Double fadeColor;
    private final Double flicker;
    private final Double trail;
    private final Double[] flight;

    public PriceHandler(Main plugin){
        this.plugin=plugin;
        // Index 0 is a 0.0 placeholder, so effect[n] holds the price for n effects, with n from 1
        // to 5.
        effect = new Double[]{
                0.0,
                plugin.getCfg().getDouble("Prices.Base.1Effect"),
                plugin.getCfg().getDouble("Prices.Base.2Effect"),
                plugin.getCfg().getDouble("Prices.Base.3Effect"),
                plugin.getCfg().getDouble("Prices.Base.4Effect"),
                plugin.getCfg().getDouble("Prices.Base.5Effect")
        };
        type.put(FireworkEffect.Type.BALL,plugin.getCfg().getDouble("Prices.Type.Ball"));
        type.put(FireworkEffect.Type.BALL_LARGE,plugin.getCfg().getDouble("Prices.Type.LargeBall"));
        type.put(FireworkEffect.Type.BURST,plugin.getCfg().getDouble("Prices.Type.Burst"));
        type.put(FireworkEffect.Type.CREEPER,plugin.getCfg().getDouble("Prices.Type.Creeper"));
        type.put(FireworkEffect.Type.STAR,plugin.getCfg().getDouble("Prices.Type.Star"));
        effectColor =plugin.getCfg().getDouble("Prices.Colors.PerEffect");
        fadeColor =plugin.getCfg().getDouble("Prices.Colors.PerFade");
        flicker =plugin.getCfg().getDouble("Prices.Toggles.Flicker");
        trail =plugin.getCfg().getDouble("Prices.Toggles.Trail");
        // There is no placeholder here: index 0 holds the 1Power price. So a power value of 2
        // reads flight[2], which is 2+1=3Power.
        flight = new Double[]{
                plugin.getCfg().getDouble("Prices.FlightDuration.1Power"),
                plugin.getCfg().getDouble("Prices.FlightDuration.2Power"),
                plugin.getCfg().getDouble("Prices.FlightDuration.3Power"),
                plugin.getCfg().getDouble("Prices.FlightDuration.4Power"),
                plugin.getCfg().getDouble("Prices.FlightDuration.5Power")
        };
    }

    public Double getEffectPrice() {
        return effectColor;
    }
    public Double getFadePrice() {
        return fadeColor;
    }
    public Double getFlickerPrice() {
        return flicker;
    }
    public Double getTrailPrice() {
        return trail;
    }
    public Double getEffectCountPrice(Integer count) {
        // Only counts 1–5 are accepted. For example, count 3 passes because 3+1≤6 and 3≠0, and
        // returns effect[3]; count 6 fails because 7>6, and count 0 fails the second test, so both
        // return -1.0.
        if (count+1 <= effect.length && count!=0) {
            return effect[count];
        }
        return -1.0;
    }
    public Double getFlightPrice(Integer duration) {
        // Powers 0–4 index flight directly; 5 and above return -1.0.
        if (duration+1 <= flight.length && duration>=0) {
            return flight[duration];
        }
        return -1.0;
    }
    public Double getTypePrice(FireworkEffect.Type type) {
        // A type with no entry in the map costs 0.0.
        return this.type.getOrDefault(type,0.0);
    }

    /**
     * Worked example: two effects, power 1, both of type BALL, one with a fade and a trail. The
     * total is effect[2] + flight[1] + 2×(Ball + PerEffect) + PerFade + Trail.
     */
    public Double getSettingsPrice(SettingsHandler settings) {
        Double price=0.0;
        price+=getEffectCountPrice(settings.getEffectCount());
        price+=getFlightPrice(settings.getPower());
        for(Integer i = 0; i < settings.getEffectCount(); i++) {
            price+=getTypePrice(settings.getType(i));
            price+=getEffectPrice();
            // PerFade is added once for each effect whose fade is non-null.
            if (settings.getFade(i)!=null) price+=getFadePrice();
            if (settings.getFlicker(i)) price+=getFlickerPrice();
            if (settings.getTrail(i)) price+=getTrailPrice();
        }
        return price;
    }
}
