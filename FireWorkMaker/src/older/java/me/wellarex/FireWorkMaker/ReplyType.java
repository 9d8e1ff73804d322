/*
 * Chat reply kinds: effect or fade red, green, blue, or none.
 */
package me.wellarex.FireWorkMaker;

public enum ReplyType {
    COLOR_RED,
    COLOR_GREEN,
    COLOR_BLUE,
    FADE_RED,
    FADE_GREEN,
    FADE_BLUE,
    NONE,
}
