// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method; with ignoreCancelled it is skipped for a cancelled event. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /**
     * Bukkit's annotation also has a priority, which this stub lacks.
     */
    boolean ignoreCancelled() default false;
}
