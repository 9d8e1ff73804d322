// Stand-in for the Bukkit API, not the real thing: only the members FireWorkMaker calls (see README).
package org.bukkit;

/** An immutable RGB colour, each channel 0 to 255. */
public final class Color {
    public static final Color WHITE = fromRGB(255, 255, 255);
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        check(red, "Red");
        check(green, "Green");
        check(blue, "Blue");
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    private static void check(int value, String channel) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException(channel + " is not between 0-255: " + value);
        }
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public static Color fromBGR(int blue, int green, int red) {
        return new Color(red, green, blue);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public Color setRed(int red) {
        return new Color(red, green, blue);
    }

    public Color setGreen(int green) {
        return new Color(red, green, blue);
    }

    public Color setBlue(int blue) {
        return new Color(red, green, blue);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color c && c.red == red && c.green == green && c.blue == blue;
    }

    @Override
    public int hashCode() {
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Bukkit's Color.toString gives a "Color:[...0x...]" form, not the "#RRGGBB" text this stub
     * returns.
     */
    @Override
    public String toString() {
        return String.format("#%02X%02X%02X", red, green, blue);
    }
}
