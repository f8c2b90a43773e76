/*
 * Converts three-byte red-green-blue pixels into Y, Cb, Cr bytes using fixed-point arithmetic.
 * buildLookupTable precomputes the per-channel products, and convertRows only adds three entries
 * and shifts right by 16. The table must therefore be built before any conversion.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts RGB to YCbCr
 *
 */
class RgbToYCbCr extends PixelConverter {
    /**
     * Holds eight segments of 256 entries, each storing weight × value scaled by 65536.
     */
    private int[] lookupTable;

    @Override
    protected void buildLookupTable() {
        lookupTable = new int[256 * 8];
        for (int i = 0; i <= 0xFF; i++) {
            lookupTable[i + 0 * 256] = toFixed16(0.299) * i;
            lookupTable[i + 1 * 256] = toFixed16(0.587) * i;
            // 32768 is one half at this scale, so the later >>16 rounds to nearest instead of
            // truncating.
            lookupTable[i + 2 * 256] = toFixed16(0.114) * i + 32768;
            lookupTable[i + 3 * 256] = -toFixed16(0.16874) * i;
            lookupTable[i + 4 * 256] = -toFixed16(0.33126) * i;
            // 8388608 is 128 × 65536, which centres chroma on 128, and the 32767 rounds. Segment 5
            // serves both Cb (for blue) and Cr (for red), since both weights are 0.5.
            lookupTable[i + 5 * 256] = toFixed16(0.5) * i + 8388608 + 32768 - 1;
            lookupTable[i + 6 * 256] = -toFixed16(0.41869) * i;
            lookupTable[i + 7 * 256] = -toFixed16(0.08131) * i;
        }
    }

    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                int r = src[srcIndex++] & 0xFF;
                int g = src[srcIndex++] & 0xFF;
                int b = src[srcIndex++] & 0xFF;

                // For white, the three weights sum to 65536, so 255 × 65536 + 32768 shifts to Y =
                // 255. The Cb and Cr weights cancel to 0, which leaves 128 for both.
                dest[dstOffset++] = (byte) ((lookupTable[0 * 256 + r] + lookupTable[1 * 256 + g] + lookupTable[2 * 256 + b]) >> 16);
                dest[dstOffset++] = (byte) ((lookupTable[3 * 256 + r] + lookupTable[4 * 256 + g] + lookupTable[5 * 256 + b]) >> 16);
                dest[dstOffset++] = (byte) ((lookupTable[5 * 256 + r] + lookupTable[6 * 256 + g] + lookupTable[7 * 256 + b]) >> 16);
            }
        }
    }

    /**
     * For example, 0.299 gives 19595.264 + 0.5, which truncates to 19595.
     */
    private static int toFixed16(final double value) {
        return (int) (value * 65536 + 0.5);
    }
}
