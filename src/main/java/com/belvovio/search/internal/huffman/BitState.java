/*
 * Holds the Huffman decoder's bit accumulator: bits keeps the bytes shifted in from the stream,
 * and bitCount says how many of its low bits are still unread. Readers take the top unread bits by
 * shifting right by bitCount, so both fields must always change together.
 */
package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.core.BaseObject;

class BitState extends BaseObject {

    /**
     * Fields are changed from the outside and shared through the code.
     */
    public int bits;
    /**
     * Goes down as bits are read and up by 8 for each byte added. Once a marker is hit, it can be
     * forced to 25 with zero padding.
     */
    public int bitCount;

    public BitState() {
    }

    /**
     * Copies both fields onto an existing instance; copy, clone and Clone all build a new instance
     * through this method.
     */
    public void copyTo(BitState item) {
        item.bits = bits;
        item.bitCount = bitCount;
    }

    public BitState copy() {
        BitState result = new BitState();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameState(BitState state) {
        return state.bits == bits && state.bitCount == bitCount;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;

        // Check for null, identity and compare run-time types.
        if (TypeHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof BitState)) {
            return false;
        }
        // Two states are equal only when both the bits and the unread count match.
        return sameState((BitState) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        ((BitState)obj).bits = bits;
        ((BitState)obj).bitCount = bitCount;
    }
}
