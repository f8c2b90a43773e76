/*
 * Integer zoom-type constants, with helpers that convert between values, names and display
 * strings. CUSTOM and NONE share the value 0, so getName and toString return a combined label for
 * 0, and fromName maps both names to 0.
 */
package com.belvovio.search.internal.formatting;

public final class ZoomType {
    public static final int CUSTOM = 0x00000000;

    public static final int NONE = 0x00000000;

    public static final int FULL_PAGE = 0x00000001;

    public static final int PAGE_WIDTH = 0x00000002;

    public static final int TEXT_FIT = 0x00000003;

    /**
     * This counts the five declared names, not the distinct values, of which there are four.
     */
    public static final int length = 5;

    private ZoomType() {
    }

    public static String getName(int value) {
        switch (value) {
            case CUSTOM:
                return "CUSTOM | NONE";
            case FULL_PAGE:
                return "FULL_PAGE";
            case PAGE_WIDTH:
                return "PAGE_WIDTH";
            case TEXT_FIT:
                return "TEXT_FIT";
            default:
                // An unknown value yields this text instead of an exception, unlike fromName.
                return "Unknown ZoomType value.";
        }
    }

    public static String toString(int value) {
        switch (value) {
            case CUSTOM:
                return "Custom | None";
            case FULL_PAGE:
                return "FullPage";
            case PAGE_WIDTH:
                return "PageWidth";
            case TEXT_FIT:
                return "TextFit";
            default:
                return "Unknown ZoomType value.";
        }
    }

    public static int fromName(String name) {
        // Matching is exact and case-sensitive; a null name matches nothing and ends in the
        // exception below.
        if ("CUSTOM".equals(name)) {
            return CUSTOM;
        }
        if ("NONE".equals(name)) {
            return NONE;
        }
        if ("FULL_PAGE".equals(name)) {
            return FULL_PAGE;
        }
        if ("PAGE_WIDTH".equals(name)) {
            return PAGE_WIDTH;
        }
        if ("TEXT_FIT".equals(name)) {
            return TEXT_FIT;
        }
        throw new IllegalArgumentException("Unknown ZoomType name.");
    }

    public static int[] getValues() {
        // The array holds five entries with 0 appearing twice, once as CUSTOM and once as NONE.
        return new int[]{CUSTOM,
                NONE,
                FULL_PAGE,
                PAGE_WIDTH,
                TEXT_FIT};
    }
}
