/*
 * Builds, once per converter in initialize, the 2048-entry 16.16 fixed-point table that the Ycc
 * converters index by channel value. Subclasses read it directly, so initialize must run before
 * convert.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

abstract class YccTableConverterBase extends PixelConverter {
    /**
     * Eight 256-entry segments: Y weights at 0, 256 and 512; Cb at 768, 1024 and 1280; Cr at 1280,
     * 1536 and 1792.
     */
    protected int[] lookupTable;

    @Override
    protected void initialize() {
        // 16.16 fixed-point coefficient tables for RGB to YCbCr
        lookupTable = new int[2048];

        for (int i = 0; i <= 255; i++) {
            int v = i;
            lookupTable[v + 0] = toFixedPoint(0.299) * v;
            lookupTable[v + 256] = toFixedPoint(0.587) * v;
            // The 32768 added to Y's blue term is half of one unit, so the final >> 16 rounds.
            // White sums to 65536 * 255 + 32768, which gives 255.
            lookupTable[v + 512] = toFixedPoint(0.114) * v + 32768;
            lookupTable[v + 768] = -toFixedPoint(0.16874) * v;
            lookupTable[v + 1024] = -toFixedPoint(0.33126) * v;
            // The -1 caps the result at 255: red 255 alone for Cr gives 32768 * 255 + (128 << 16)
            // + 32767 = 16777215, which shifts to 255, where 16777216 would wrap to 0.
            lookupTable[v + 1280] = toFixedPoint(0.5) * v + (128 << 16) + 32768 - 1;
            lookupTable[v + 1536] = -toFixedPoint(0.41869) * v;
            lookupTable[v + 1792] = -toFixedPoint(0.08131) * v;
        }
    }

    private static int toFixedPoint(double value) {
        // Rounds to the nearest 1/65536, e.g. 0.299 becomes 19595 and 0.587 becomes 38470.
        return (int) (value * 65536 + 0.5);
    }
}
