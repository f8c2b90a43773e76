package com.belvovio.search.internal.formatting;

/**
 * Specifies rendering mode for DrawingML format objects.
 */
public final class DmlRenderingMode {
    /**
     * DrawingML shapes that don't have autoshape type are rendered with fallback, e.g. using VML shapes.
     */
    public static final int FALLBACK = 0;
    /**
     * DrawingML shapes are rendered by means of new rendering engine. Most of DrawingML shapes are rendered with their own algorithms without VML fallback.
     */
    public static final int DRAWING_ML = 1;
    /**
     * The length of DmlRenderingMode enumeration.
     */
    public static final int length = 2;
    private DmlRenderingMode() {
    }

    /**
     * Returns the constant's name. Unknown values return a message rather than throwing.
     */
    public static String getName(int value) {
        switch (value) {
            case FALLBACK:
                return "FALLBACK";
            case DRAWING_ML:
                return "DRAWING_ML";
            default:
                return "Unknown DmlRenderingMode value.";
        }
    }

    /**
     * Returns DrawingML, not DRAWING_ML, so this text cannot be passed back to fromName.
     */
    public static String toString(int value) {
        switch (value) {
            case FALLBACK:
                return "Fallback";
            case DRAWING_ML:
                return "DrawingML";
            default:
                return "Unknown DmlRenderingMode value.";
        }
    }

    /**
     * Case-sensitive match on getName output only. Null or any other string throws
     * IllegalArgumentException.
     */
    public static int fromName(String name) {
        if ("FALLBACK".equals(name)) {
            return FALLBACK;
        }
        if ("DRAWING_ML".equals(name)) {
            return DRAWING_ML;
        }
        throw new IllegalArgumentException("Unknown DmlRenderingMode name.");
    }

    /**
     * Values in numeric order, and the array size equals length.
     */
    public static int[] getValues() {
        return new int[] { FALLBACK, DRAWING_ML };
    }

}
