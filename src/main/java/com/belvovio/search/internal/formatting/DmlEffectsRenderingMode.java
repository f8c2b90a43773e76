/*
 * Converts the three DrawingML effects rendering modes, stored as ints 0 to 2, between values and
 * text. getName returns the upper-case constant name, toString a display word, and fromName
 * reverses getName. getValues lists the constants in order.
 */
package com.belvovio.search.internal.formatting;

/**
 * Specifies rendering mode for DrawingML effects.
 */
public final class DmlEffectsRenderingMode {
    /**
     * Simplified rendering of effects.
     */
    public static final int SIMPLIFIED = 0;
    /**
     * Exclude all effects from rendering.
     */
    public static final int NONE = 1;
    /**
     * Most realistic rendering.
     */
    public static final int FINE = 2;
    /**
     * The length of DmlEffectsRenderingMode enumeration.
     */
    public static final int length = 3;
    private DmlEffectsRenderingMode() {
    }

    /**
     * Values outside 0 to 2, such as 3, get a fixed unknown-value message instead of an exception.
     */
    public static String getName(int value) {
        switch (value) {
            case SIMPLIFIED:
                return "SIMPLIFIED";
            case NONE:
                return "NONE";
            case FINE:
                return "FINE";
            default:
                return "Unknown DmlEffectsRenderingMode value.";
        }
    }

    public static String toString(int value) {
        switch (value) {
            case SIMPLIFIED:
                return "Simplified";
            case NONE:
                return "None";
            case FINE:
                return "Fine";
            default:
                return "Unknown DmlEffectsRenderingMode value.";
        }
    }

    /**
     * Accepts only the exact names getName returns, so fromName(getName(2)) gives FINE; anything
     * else, null included, throws IllegalArgumentException.
     */
    public static int fromName(String name) {
        if ("SIMPLIFIED".equals(name)) {
            return SIMPLIFIED;
        }
        if ("NONE".equals(name)) {
            return NONE;
        }
        if ("FINE".equals(name)) {
            return FINE;
        }
        throw new IllegalArgumentException("Unknown DmlEffectsRenderingMode name.");
    }

    public static int[] getValues() {
        return new int[] { SIMPLIFIED, NONE, FINE };
    }

}
