/*
 * Registered symbology for code -8 with the nine-entry symmetric pattern {25, 10, 0, 10, 10, 10,
 * 0, 10, 25}, reached through the registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class NegativeSymbology8 extends BarcodeSymbology {
    NegativeSymbology8() {
    }

    NegativeSymbology8(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A fresh array per call; it mirrors about its centre 10, holds two zero entries and sums to
     * 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{25, 10, 0, 10, 10, 10, 0, 10, 25};
    }

    @Override
    int getCode() {
        return -8;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // Reset before the type test so that a refusal leaves null in the slot.
        result[0] = null;
        NegativeSymbology8 typedSymbology;
        // When Cast.as gives null the source is not this type, and copy moves on to the next
        // registered prototype.
        if ((typedSymbology = Cast.as(symbology, NegativeSymbology8.class)) == null) {
            return false;
        } else {
            result[0] = new NegativeSymbology8(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Only -8 is accepted; the ratio and variant are passed to the new instance as given.
        if (code != this.getCode()) {
            return false;
        } else {
            result[0] = new NegativeSymbology8(ratio, variant);
            return true;
        }
    }
}
