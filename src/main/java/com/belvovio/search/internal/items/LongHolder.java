/*
 * Holds one long and hands it out raw, as a CacheKey, or as its low five bits.
 */
package com.belvovio.search.internal.items;

class LongHolder {
    private long bits;

    public LongHolder(long bits) {
        this.bits = bits;
    }

    public final short getShortBits() {

        // Equals bits & 31, in the range 0 to 31; 100 gives 4.
        return (short) (bits & 4294967295L & 31L);
    }

    public final CacheKey getWrapped() {
        return new CacheKey(bits);
    }

    public final long getBits() {
        return bits;
    }
}
