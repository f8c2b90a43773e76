/*
 * Registered symbology for code -1, whose pattern {0, 100} is also the one Symbology1 gives for
 * code 1; only the code tells the two apart.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class NegativeSymbology1 extends BarcodeSymbology {
    NegativeSymbology1() {
    }

    NegativeSymbology1(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * A new array is built on each call, so a change made by one caller does not reach another;
     * the entries sum to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{0, 100};
    }

    @Override
    int getCode() {
        return -1;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // The slot is cleared first, so a false return always leaves null in it.
        result[0] = null;
        NegativeSymbology1 typedSymbology;
        // A null from Cast.as means the source is another type, and copy then asks the next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, NegativeSymbology1.class)) == null) {
            return false;
        } else {
            result[0] = new NegativeSymbology1(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Any code other than -1 is refused; ratio and variant pass into the new instance
        // unchanged.
        if (code != this.getCode()) {
            return false;
        } else {
            result[0] = new NegativeSymbology1(ratio, variant);
            return true;
        }
    }
}
