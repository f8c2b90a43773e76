/*
 * An immutable value key made of color mode, compression method and bit count, with equality over
 * all three fields so it can be used as a dictionary key.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class ColorKey {
    private final short colorMode;
    private final short compressionMethod;
    private final int bitsCount;

    public ColorKey(final short colorMode, final short compressionMethod, final int bitsCount) {
        this.colorMode = colorMode;
        this.compressionMethod = compressionMethod;
        this.bitsCount = bitsCount;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ColorKey)) {
            return false;
        }
        final ColorKey p = (ColorKey) obj;
        // All three fields must match exactly; the hash below ignores some bits, so this full
        // comparison is what tells apart keys that share a hash.
        return p.colorMode == this.colorMode && p.compressionMethod == this.compressionMethod && p.bitsCount == this.bitsCount;
    }

    @Override
    public int hashCode() {
        // Packs the low 2 bits of the compression method, the low 4 bits of the color mode shifted
        // left by 2, and the bit count shifted left by 6. For example, compression 1, mode 3 and 8
        // bits give 1 | 12 | 512 = 525.
        return (this.compressionMethod & 0x3) | (this.colorMode & 0xF) << 2 | this.bitsCount << 6;
    }

    @Override
    public String toString() {
        return StringHelper.format("Color mode:{0} Compression method:{1} Bits count:{2}", new Object[] { Short.valueOf(this.colorMode), Short.valueOf(this.compressionMethod), Integer.valueOf(this.bitsCount) });
    }
}
