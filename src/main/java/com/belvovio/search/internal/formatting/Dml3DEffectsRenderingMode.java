/*
 * Maps the two DrawingML 3D rendering modes, held as int constants, to and from text. getName
 * gives the constant's name, toString a display form, and fromName reverses getName. getValues
 * lists the constants in declared order.
 */
package com.belvovio.search.internal.formatting;

/**
 * Specifies mode of rendering DrawingML's 3D effects.
 */
public final class Dml3DEffectsRenderingMode {
    /**
     * Basic rendering of DrawingML 3D effects.
     */
    public static final int BASIC = 0;
    /**
     * Advanced rendering of DrawingML 3D effects.
     */
    public static final int ADVANCED = 1;
    /**
     * The length of Dml3DEffectsRenderingMode enumeration.
     */
    public static final int length = 2;
    private Dml3DEffectsRenderingMode() {
    }

    public static String getName(int value) {
        switch (value) {
            case BASIC:
                return "BASIC";
            case ADVANCED:
                return "ADVANCED";
            default:
                return "Unknown Dml3DEffectsRenderingMode value.";
        }
    }

    public static String toString(int value) {
        switch (value) {
            case BASIC:
                return "Basic";
            case ADVANCED:
                return "Advanced";
            default:
                return "Unknown Dml3DEffectsRenderingMode value.";
        }
    }

    /**
     * Matching is exact and case-sensitive: "ADVANCED" returns 1, while "basic" or null throws
     * IllegalArgumentException.
     */
    public static int fromName(String name) {
        if ("BASIC".equals(name)) {
            return BASIC;
        }
        if ("ADVANCED".equals(name)) {
            return ADVANCED;
        }
        throw new IllegalArgumentException("Unknown Dml3DEffectsRenderingMode name.");
    }

    public static int[] getValues() {
        return new int[] { BASIC, ADVANCED };
    }

}
