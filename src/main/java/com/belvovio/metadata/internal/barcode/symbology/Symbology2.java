/*
 * Registered symbology for code 2 with the two-entry pattern {50, 50}, reached through the
 * registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class Symbology2 extends BarcodeSymbology {
    Symbology2() {
    }

    Symbology2(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A fresh array per call; the two equal entries sum to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{50, 50};
    }

    @Override
    int getCode() {
        return 2;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // Reset before the type test, so a refusal leaves null in the slot.
        result[0] = null;
        Symbology2 typedSymbology;
        // When Cast.as gives null the source has another type, and copy tries the next prototype.
        if ((typedSymbology = Cast.as(symbology, Symbology2.class)) == null) {
            return false;
        } else {
            result[0] = new Symbology2(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Only 2 matches; the new instance takes the given ratio and variant as they are.
        if (code != getCode()) {
            return false;
        } else {
            result[0] = new Symbology2(ratio, variant);
            return true;
        }
    }
}
