/*
 * Registered symbology for code -3 with the symmetric pattern {35, 30, 35}, reached through the
 * registry's create or copy.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;

class NegativeSymbology3 extends BarcodeSymbology {
    NegativeSymbology3() {
    }

    NegativeSymbology3(double ratio, int variant) {
        super(ratio, variant);
    }

    /**
     * Returns a fresh array per call; the outer entries match and the three sum to 100.
     */
    @Override
    public int[] getPattern() {
        return new int[]{35, 30, 35};
    }

    @Override
    int getCode() {
        return -3;
    }

    @Override
    protected boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result) {
        // The slot is reset before the type test, so a false result always comes with null.
        result[0] = null;
        NegativeSymbology3 typedSymbology;
        // A null from Cast.as marks a source of another type, and the registry then tries its next
        // prototype.
        if ((typedSymbology = Cast.as(symbology, NegativeSymbology3.class)) == null) {
            return false;
        } else {
            result[0] = new NegativeSymbology3(typedSymbology.getRatio(), typedSymbology.getVariant());
            return true;
        }
    }

    @Override
    protected boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result) {
        result[0] = null;
        // Codes other than -3 return false; on a match the ratio and variant go into the new
        // instance unchanged.
        if (code != this.getCode()) {
            return false;
        } else {
            result[0] = new NegativeSymbology3(ratio, variant);
            return true;
        }
    }
}
