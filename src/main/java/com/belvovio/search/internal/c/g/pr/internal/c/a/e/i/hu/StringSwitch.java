/*
 * Maps each key string to its index in the constructor's argument list so that a caller can switch
 * on an int; a, getIndex and lookup all give the same answer.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

import java.util.HashMap;
import java.util.Map;

/**
 * A string switch: maps each of its keys to its position, so callers can switch on the index.
 * Unknown keys and null give -1; a repeated key keeps its first position.
 */
public class StringSwitch {
    private final Map<String, Integer> index = new HashMap<>();

    public StringSwitch(String... keys) {
        for (int k = 0; k < keys.length; k++) {
            // putIfAbsent keeps the first index: the keys ("a", "b", "a") map "a" to 0 and "b" to
            // 1.
            index.putIfAbsent(keys[k], k);
        }
    }

    /** The position of {@code key}, or -1. */
    public int a(String key) {
        // Null returns -1 before the map is consulted, even when null was passed as a key.
        if (key == null) {
            return -1;
        }
        Integer i = index.get(key);
        return i == null ? -1 : i;
    }

    /** The position of {@code key}, or -1. */
    public int getIndex(String key) {
        return a(key);
    }

    /** The position of {@code key}, or -1. */
    public int lookup(String key) {
        return a(key);
    }
}
