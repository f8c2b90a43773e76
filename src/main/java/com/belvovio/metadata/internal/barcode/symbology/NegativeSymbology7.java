/*
 * Registered symbology for code -7 with the symmetric pattern {35, 10, 0, 10, 0, 10, 35}, reached
 * through the registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class NegativeSymbology7 extends BarcodeSymbology {
    NegativeSymbology7() {
    }

    NegativeSymbology7(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A new array per call; it mirrors about its centre, includes two zero entries and sums to
     * 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{35, 10, 0, 10, 0, 10, 35};
    }

    @Override
    int getCode() {
        return -7;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // The slot is cleared first, so false always comes with null.
        result[0] = null;
        NegativeSymbology7 typedSymbology;
        // A null from Cast.as marks a source of another type, and the registry then tries its next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, NegativeSymbology7.class)) == null) {
            return false;
        } else {
            result[0] = new NegativeSymbology7(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Codes other than -7 are refused; a match builds an instance with the given ratio and
        // variant.
        if (code != this.getCode()) {
            return false;
        } else {
            result[0] = new NegativeSymbology7(ratio, variant);
            return true;
        }
    }
}
