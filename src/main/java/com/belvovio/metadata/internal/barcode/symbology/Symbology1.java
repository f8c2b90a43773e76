/*
 * Registered symbology for code 1, whose pattern {0, 100} matches the one NegativeSymbology1 gives
 * for code -1.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class Symbology1 extends BarcodeSymbology {
    Symbology1() {
    }

    Symbology1(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A new array on each call, so callers never share one; the two entries sum to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{0, 100};
    }

    @Override
    int getCode() {
        return 1;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // Cleared first so that a false return always leaves null.
        result[0] = null;
        Symbology1 typedSymbology;
        // A null from Cast.as means the source is another type, and the registry asks its next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, Symbology1.class)) == null) {
            return false;
        } else {
            result[0] = new Symbology1(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Any code but 1 is refused; ratio and variant go into the new instance unchanged.
        if (code != getCode()) {
            return false;
        } else {
            result[0] = new Symbology1(ratio, variant);
            return true;
        }
    }
}
