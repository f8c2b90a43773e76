/*
 * Registered symbology for code -4 with the symmetric five-entry pattern {40, 10, 0, 10, 40},
 * reached through the registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class NegativeSymbology4 extends BarcodeSymbology {
    NegativeSymbology4() {
    }

    NegativeSymbology4(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A fresh array per call; it mirrors about its middle zero entry and sums to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{40, 10, 0, 10, 40};
    }

    @Override
    int getCode() {
        return -4;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // Reset first, so the slot holds null whenever false is returned.
        result[0] = null;
        NegativeSymbology4 typedSymbology;
        // A null from Cast.as means the source is not this type, and copy continues with the next
        // registered prototype.
        if ((typedSymbology = Cast.as(symbology, NegativeSymbology4.class)) == null) {
            return false;
        } else {
            result[0] = new NegativeSymbology4(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Only -4 matches; the new instance takes the given ratio and variant as they are.
        if (code != this.getCode()) {
            return false;
        } else {
            result[0] = new NegativeSymbology4(ratio, variant);
            return true;
        }
    }
}
