/*
 * Registered symbology for code 7 with the pattern {70, 10, 0, 10, 0, 10}, reached through the
 * registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class Symbology7 extends BarcodeSymbology {
    Symbology7() {
    }

    Symbology7(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A new array per call; it holds two zero entries, and the six entries sum to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{70, 10, 0, 10, 0, 10};
    }

    @Override
    int getCode() {
        return 7;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // Reset first, so a refusal always leaves null in the slot.
        result[0] = null;
        Symbology7 typedSymbology;
        // A null from Cast.as means the source is not this type, and the registry tries its next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, Symbology7.class)) == null) {
            return false;
        } else {
            result[0] = new Symbology7(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Codes other than 7 are refused; a match builds an instance with the given ratio and
        // variant.
        if (code != getCode()) {
            return false;
        } else {
            result[0] = new Symbology7(ratio, variant);
            return true;
        }
    }
}
