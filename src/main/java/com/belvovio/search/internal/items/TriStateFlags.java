/*
 * Packs up to 16 three-state flags into the low 32 bits of bits, two bits per index from 1 to 16:
 * 00 unset, 10 set to false, 11 set to true. setFlag and getFlag translate between an index and
 * its bit pair. mergeFrom overlays the set flags of another instance, and copy, equals and
 * hashCode work on the raw bits.
 */
package com.belvovio.search.internal.items;

class TriStateFlags extends com.belvovio.a.c.a.a.e.c.y
{
    long bits;

    public TriStateFlags() {
    }
    TriStateFlags(long bits) { this.bits = bits; }

    final int toInt() { return (int) (bits & 0xffffffffL); }
    final void setRaw(int value) { bits = value; }

    /**
     * Only the low 16 bits of index count; 1 to 16 are the indexes whose pairs fit in 32 bits.
     */
    static boolean isValidIndex(int index) { return (index & 0xffff) >= 1 && (index & 0xffff) <= 16; }

    // each index owns two bits: the upper one marks it as set, the lower one holds the value
    final void setFlag(int index, boolean value) {
        // Index 3 maps to offset 4: true sets bits 4 and 5 (0x30), false clears bit 4 and sets bit
        // 5 (0x20).
        index = (((index & 0xffff) - 1) * 2);
        if (value) {
            bits |= 3L << (index & 0x1f) & 0xffffffffL;
        } else {
            bits &= (long) ~(1 << index);
            bits |= 2L << (index & 0x1f) & 0xffffffffL;
        }
    }
    final void clear() { bits = 0L; }

    final boolean isTrue(int index) { return 0L != (bits & 0xffffffffL & (2 << (((index & 0xffff) - 1) * 2))); }
    final boolean isFalse(int index) { return 0L != (bits & 0xffffffffL & (1 << (((index & 0xffff) - 1) * 2))); }
    final PropertyValue3 getFlag(int index) {
        index = (((index & 0xffff) - 1) * 2);
        // An unset pair yields NONE; otherwise the lower bit gives the value.
        return (bits & 0xffffffffL & (2 << index)) != 0L ?
            new PropertyValue3(0L != (bits & 0xffffffffL & (1 << index))) :
            PropertyValue3.NONE;
    }
    final void setFlagValue(int index, PropertyValue3 value) {
        // A value without content leaves the flag as it was rather than unsetting it.
        if (value.hasValue()) {
            setFlag(index, value.getValue());
        }
    }

    final void mergeFrom(TriStateFlags value) {
        // Flags set in value replace this one's and flags unset there stay as they are: the
        // shifted mask clears this lower bit under each of value's set bits before value's bits
        // are ORed in. Index 1 true (0b11) merged with index 1 false (0b10) gives 0b10.
        bits = bits & 0xffffffffL &
                   ~((value.bits & 0xffffffffL & ~0x55555555L) >> 1) |
                   value.bits & 0xffffffffL;
    }

    public void copyTo(TriStateFlags value) {
        value.bits = bits;
    }
    public TriStateFlags copy() {
        TriStateFlags value = new TriStateFlags();
        copyTo(value);
        return value;
    }
    @Override
    public Object clone() { return copy(); }

    private boolean sameBits(TriStateFlags flags) { return flags.bits == bits; }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (bits ^ bits >>> 32);
        return result;
    }
    @Override
    public boolean equals(Object other) {
        assert(other != null);
        if (com.belvovio.a.c.a.a.e.a.A.H.b(null, other)) return false;
        if (com.belvovio.a.c.a.a.e.a.A.H.b(this, other)) return true;
        if (!(other instanceof TriStateFlags)) return false;
        return sameBits((TriStateFlags) other);
    }

    @Override
    public Object Clone() { return copy(); }

    static TriStateFlags CLEAR = new TriStateFlags();
    static TriStateFlags ALTERNATING = new TriStateFlags();
    static {
        CLEAR = new TriStateFlags(0L);
        // ALTERNATING has every lower bit on and no upper bit, so no flag in it counts as set.
        ALTERNATING = new TriStateFlags(0x55555555L);
    }
}
