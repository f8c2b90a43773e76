package com.belvovio.search.internal.formatting;

/**
 * Specifies direction of text flow in a document or a part of a document.
 */
public final class Direction {
    /**
     * Specifies direction of the text from left to right.
     */
    public static final int LTR = 0;
    /**
     * Specifies direction of the text from the right to the left.
     */
    public static final int RTL = 1;
    /**
     * Specifies direction of the text from the top to the bottom.
     */
    public static final int TTB = 2;
    /**
     * Specifies direction of the text from the bottom to the top.
     */
    public static final int BTT = 3;
    /**
     * Specifies the default direction of the text flow. Equivalent to {@link Direction#LTR}.
     */
    public static final int DEFAULT = LTR;
    /**
     * The length of Direction enumeration.
     */
    public static final int length = 5;
    private Direction() {
    }

    /**
     * LTR and DEFAULT share 0, so 0 returns both names. Unknown values return a message instead of
     * throwing.
     */
    public static String getName(int value) {
        switch (value) {
            case LTR:
                return "DEFAULT | LTR";
            case RTL:
                return "RTL";
            case TTB:
                return "TTB";
            case BTT:
                return "BTT";
            default:
                return "Unknown Direction value.";
        }
    }

    /**
     * Same mapping as getName, but with display casing.
     */
    public static String toString(int value) {
        switch (value) {
            case LTR:
                return "Default | LTR";
            case RTL:
                return "RTL";
            case TTB:
                return "TTB";
            case BTT:
                return "BTT";
            default:
                return "Unknown Direction value.";
        }
    }

    /**
     * Matching is exact and case-sensitive. DEFAULT and LTR both give 0. Null or any other name
     * throws IllegalArgumentException.
     */
    public static int fromName(String name) {
        if ("DEFAULT".equals(name)) {
            return DEFAULT;
        }
        if ("LTR".equals(name)) {
            return LTR;
        }
        if ("RTL".equals(name)) {
            return RTL;
        }
        if ("TTB".equals(name)) {
            return TTB;
        }
        if ("BTT".equals(name)) {
            return BTT;
        }
        throw new IllegalArgumentException("Unknown Direction name.");
    }

    /**
     * DEFAULT and LTR are listed separately, so 0 appears twice and the array has five entries,
     * matching length.
     */
    public static int[] getValues() {
        return new int[] { DEFAULT, LTR, RTL, TTB, BTT };
    }

}
