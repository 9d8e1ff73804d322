// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/** One explosion of a firework: its shape, colours, fade colours, flicker and trail. */
public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Type type;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final boolean flicker;
    private final boolean trail;

    private FireworkEffect(Builder builder) {
        this.type = builder.type;
        this.colors = List.copyOf(builder.colors);
        this.fadeColors = List.copyOf(builder.fadeColors);
        this.flicker = builder.flicker;
        this.trail = builder.trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public List<Color> getColors() {
        return colors;
    }

    public List<Color> getFadeColors() {
        return fadeColors;
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        /**
         * This stub's with, withColor and withFade accept null, while Bukkit's builder throws
         * IllegalArgumentException for a null type or colour.
         */
        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Cannot make FireworkEffect without any color");
            }
            return new FireworkEffect(this);
        }
    }
}
