/*
 * Registered symbology for code 6 with the six-entry pattern {50, 10, 10, 10, 10, 10}, reached
 * through the registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class Symbology6 extends BarcodeSymbology {
    Symbology6() {
    }

    Symbology6(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A fresh array per call; one entry of 50 followed by five of 10 sums to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{50, 10, 10, 10, 10, 10};
    }

    @Override
    int getCode() {
        return 6;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // The slot is cleared first, so any false return comes with null.
        result[0] = null;
        Symbology6 typedSymbology;
        // When Cast.as gives null the source is another type, and copy passes on to the next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, Symbology6.class)) == null) {
            return false;
        } else {
            result[0] = new Symbology6(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Only 6 matches; ratio and variant reach the new instance unchanged.
        if (code != getCode()) {
            return false;
        } else {
            result[0] = new Symbology6(ratio, variant);
            return true;
        }
    }
}
