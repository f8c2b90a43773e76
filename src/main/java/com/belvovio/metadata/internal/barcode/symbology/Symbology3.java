/*
 * Registered symbology for code 3 with the pattern {70, 30}, reached through the registry's create
 * or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class Symbology3 extends BarcodeSymbology {
    Symbology3() {
    }

    Symbology3(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A new array is built on each call; its two entries sum to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{70, 30};
    }

    @Override
    int getCode() {
        return 3;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // The slot is reset first, so false always comes with null.
        result[0] = null;
        Symbology3 typedSymbology;
        // A null from Cast.as means the source is not this type, and the registry moves to its
        // next prototype.
        if ((typedSymbology = Cast.as(symbology, Symbology3.class)) == null) {
            return false;
        } else {
            result[0] = new Symbology3(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Codes other than 3 return false; on a match the ratio and variant pass through
        // unchanged.
        if (code != getCode()) {
            return false;
        } else {
            result[0] = new Symbology3(ratio, variant);
            return true;
        }
    }
}
