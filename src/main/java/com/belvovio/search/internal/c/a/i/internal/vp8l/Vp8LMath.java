/*
 * Static integer helpers for the encoder: prefix coding of distances and sizes, using a table
 * below 512 and a computed code from 512 up, per-channel pixel subtraction done in two lanes, and
 * division by a power of two rounded up.
 */
package com.belvovio.search.internal.c.a.i.internal.vp8l;

import com.belvovio.search.internal.frames.PrefixTables;
import com.belvovio.search.internal.c.a.i.internal.utils.MathUtil;

public final class Vp8LMath {
    static PrefixEntry getPrefixEntry(final int index) {
        final byte[] bytes = PrefixTables.distancePrefixCodes[index];
        return new PrefixEntry(bytes[0], bytes[1]);
    }

    static void encodeDistanceWithExtra(final int dist, final int[] pcode, final int[] extraBits, final int[] extraBitsValue) {
        if (dist < 512) {
            final PrefixEntry entry = getPrefixEntry(dist);
            pcode[0] = 0xFF & entry.code;
            extraBits[0] = 0xFF & entry.extra;
            extraBitsValue[0] = PrefixTables.distanceExtraBitValues[dist] & 0xFF;
        } else {
            computePrefixCodeWithBits(dist, pcode, extraBits, extraBitsValue);
        }
    }

    static void encodeDistance(final int xSize, final int[] pcode, final int[] extraBits) {
        if (xSize < 512) {
            final PrefixEntry entry = getPrefixEntry(xSize);
            pcode[0] = 0xFF & entry.code;
            extraBits[0] = 0xFF & entry.extra;
        } else {
            computePrefixCode(xSize, pcode, extraBits);
        }
    }

    /**
     * The code is twice floor(log2(x-1)) plus the bit just below the top bit of x-1, and the
     * n_bits-1 bits under that are extra bits. For 1000, 999 has top bit 9 and next bit 1, giving
     * code 19 with 8 extra bits.
     */
    static void computePrefixCode(final int xSize, final int[] pcode, final int[] extraBits) {
        final int n_bits = MathUtil.bitsLog2Floor(xSize - 1);
        int extra = n_bits - 1;
        final int prefix = ((xSize - 1) >> extra & 1) + 2 * n_bits;
        extraBits[0] = extra;
        pcode[0] = prefix;
    }

    static void computePrefixCodeWithBits(final int xSize, final int[] pcode, final int[] extraBits, final int[] extraBitsValue) {
        final int n_bits = MathUtil.bitsLog2Floor(xSize - 1);
        int extra = n_bits - 1;
        final int prefix = ((xSize - 1) >> extra & 1) + 2 * n_bits;
        extraBits[0] = extra;
        // The extra value is the low extraBits bits of x-1: 999 & 255 = 231.
        extraBitsValue[0] = (xSize - 1) & ((1 << extraBits[0]) - 1);
        pcode[0] = prefix;
    }

    /**
     * Per-channel subtraction of two ARGB pixels, modulo 256.
     */
    static int subtractPixels(final int a, final int b) {
        // Alpha/green and red/blue are subtracted as two lanes; adding 0x00FF00FF to the first and
        // 0xFF00FF00 to the second puts guard bits in the gaps, so a borrow never crosses into the
        // next channel. 0x01010101 minus 0x02020202 gives 0xFFFFFFFF.
        return (int) ((16711935L + (a & 0xFF00FF00L) - (b & 0xFF00FF00L) & 0xFF00FF00L) | ((4278255360L + (a & 0x00FF00FF) & 0xFFFFFFFFL) - (b & 0x00FF00FF) & 0xFF00FFL));
    }

    static int ceilShift(final int xSize, final int bits) {
        // Rounds up: 100 with 5 bits gives 131 >> 5 = 4.
        return (xSize + (1 << bits) - 1) >> bits;
    }

}
