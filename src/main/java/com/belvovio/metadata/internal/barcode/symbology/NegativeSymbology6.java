/*
 * Registered symbology for code -6 with the seven-entry symmetric pattern {25, 10, 10, 10, 10, 10,
 * 25}, reached through the registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class NegativeSymbology6 extends BarcodeSymbology {
    NegativeSymbology6() {
    }

    NegativeSymbology6(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A fresh array per call; the outer entries are 25, the five inner ones 10, and the total is
     * 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{25, 10, 10, 10, 10, 10, 25};
    }

    @Override
    int getCode() {
        return -6;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // Reset first so that the slot holds null on every false return.
        result[0] = null;
        NegativeSymbology6 typedSymbology;
        // A null from Cast.as means the source has another type, and copy passes on to the next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, NegativeSymbology6.class)) == null) {
            return false;
        } else {
            result[0] = new NegativeSymbology6(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Only -6 matches; ratio and variant reach the new instance unchanged.
        if (code != this.getCode()) {
            return false;
        } else {
            result[0] = new NegativeSymbology6(ratio, variant);
            return true;
        }
    }
}
