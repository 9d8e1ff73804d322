package me.wellarex.FireWorkMaker.Other;

import java.util.LinkedHashMap;

/**
 * A map that keeps its keys in the order they were put, so the colour menu lays the heads out in
 * that order.
 */
public class UnsortedMap<K, V> extends LinkedHashMap<K, V> {
}
