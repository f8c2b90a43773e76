/*
 * Single access point for the fax coding tables. The code and mode tables come from FaxTableData,
 * while the two lookup tables are read from resources by their loaders when first asked for.
 */
package com.belvovio.search.internal.c.a.i.internal.faxtables;

public final class FaxTables {
    private static int[] runMasks = new int[]{255, 127, 63, 31, 15, 7, 3, 1};

    /**
     * Each getter returns the shared array itself, so a caller that writes into it changes the
     * table for every other caller.
     */
    public static int[] getBlackCodes() {
        return FaxTableData.blackCodeTable;
    }

    public static int[] getWhiteCodes() {
        return FaxTableData.whiteCodeTable;
    }

    public static int[] getExtendedMakeupCodes() {
        return FaxTableData.extendedMakeupTable;
    }

    /**
     * The black table can be dropped under memory pressure and read again later, while the white
     * table stays loaded once it has been read.
     */
    public static int[] getBlackLut() {
        return FaxBlackLutLoader.load();
    }

    public static int[] getWhiteLut() {
        return FaxWhiteLutLoader.load();
    }

    public static int[] getCodeLengths() {
        return codeLengths;
    }

    public static int[] getModeCodes() {
        return FaxTableData.modeTable;
    }

    private static final int[] shiftAmounts = new int[]{0, 24, 0, 16, 0, 0, 24, 24, 16, 0, 0, 0, 0};
    private static final long[] longMasks = new long[]{0L, 255L, 4294967295L, 65535L, 4294967295L, 4294967295L, 255L, 255L, 65535L, 4294967295L, 4294967295L, 4294967295L, 4294967295L};
    private static final int[] codeLengths = new int[]{0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};
}
