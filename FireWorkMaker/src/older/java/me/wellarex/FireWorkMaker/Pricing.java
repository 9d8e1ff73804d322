/*
 * Holds firework prices read from a configuration file. There is a base price for 1 to 5 effects,
 * one per effect type, one each for effect colour, flicker, fade colour and trail, and one for
 * flight power 1 to 3. Every price is 0 until loadPricing fills it in.
 */
package me.wellarex.FireWorkMaker;

import org.bukkit.configuration.file.FileConfiguration;

public class Pricing {

    Main pl;

    public Pricing(Main plugin){
        this.pl = plugin;
    }

    double effect1 = 0;
    double effect2 = 0;
    double effect3 = 0;
    double effect4 = 0;
    double effect5 = 0;

    double typeBall = 0;
    double typeBallLarge = 0;
    double typeBurst = 0;
    double typeCreeper = 0;
    double typeStar = 0;

    double effectColor  = 0;
    double flicker   = 0;
    double fadeColor    = 0;
    double trail    = 0;
    double power1   = 0;
    double power2   = 0;
    double power3   = 0;

    public boolean loadPricing(FileConfiguration config) {

        // Each getDouble is read in turn, so if one throws, earlier fields keep their new values
        // and later ones keep their old values.
        try {
            effect1 = config.getDouble("BasePrice.1Effect");
            effect2 = config.getDouble("BasePrice.2Effect");
            effect3 = config.getDouble("BasePrice.3Effect");
            effect4 = config.getDouble("BasePrice.4Effect");
            effect5 = config.getDouble("BasePrice.5Effect");
            typeBall = config.getDouble("Type.Ball");
            typeBallLarge = config.getDouble("Type.Ball_Large");
            typeBurst = config.getDouble("Type.Burst");
            typeCreeper = config.getDouble("Type.Creeper");
            typeStar = config.getDouble("Type.Star");
            effectColor = config.getDouble("EffectColor");
            flicker = config.getDouble("Flicker");
            fadeColor = config.getDouble("FadeColor");
            trail = config.getDouble("Trail");
            power1 = config.getDouble("FlightDuration.Power1");
            power2 = config.getDouble("FlightDuration.Power2");
            power3 = config.getDouble("FlightDuration.Power3");
        }catch(Exception e){
            // The failure is logged through the plugin's logger and reported to the caller as
            // false.
            pl.Log.warning(e.getLocalizedMessage());
            return false;
        }
        return true;
    }
}
