/*
 * Decodes base-64 text incrementally. Each decodeBlock call consumes as many input characters as
 * it can, packs their 6-bit values into bitBuffer four at a time, and writes the resulting bytes
 * into a caller-supplied output window. It reports consumed input, produced output and completion
 * through DecoderOutput. A partial quartet, or decoded bytes that did not fit, survive in the
 * fields between calls, so calls on one instance must follow stream order and reset clears that
 * state for reuse.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.api.base.runtime.lang.conversion.MathHelper;

/**
 * Decodes base-64 streams.
 */
class Base64Decoder extends StreamTransform implements Cloneable {
    /**
     * Number of 6-bit values gathered into bitBuffer for the current group, from 0 to 4.
     */
    private int quartetCount;
    private int bitCount;
    private long bitBuffer;
    /**
     * Decoded bytes of the last group still owed to the output; bitCount counts how many of that
     * group's bytes were already written.
     */
    private int pendingBytes;

    @Override
    final StreamTransform copy() {
        // Object.clone copies every field, and all state here is primitive, so the copy decodes
        // independently of this instance.
        return (StreamTransform) this.cloneObject();
    }

    @Override
    final void decodeBlock(byte[] input, int inOff, int inLen, byte[] output, int outOff, int outLen, boolean flush, DecoderOutput result) {

        checkArguments(input, inOff, inLen, output, outOff, outLen);
        // The counts start as absolute offsets and are turned into differences at the end of the
        // call.
        result.setInputCount(inOff);
        result.setOutputCount(outOff);

        int end = inOff + inLen;

        // Write the bytes of the last group that did not fit into the previous output.
        if (this.pendingBytes != 0) {
            int n = MathHelper.min(outLen, this.pendingBytes);

            for (int i = 0; i < n; i++) {
                // bitCount picks the byte within the 24-bit group: 0 shifts by 16, 1 by 8, 2 by 0.
                output[outOff++] = (byte) (this.bitBuffer >> ((2 - this.bitCount) * 8));
                ++this.bitCount;
            }

            outLen -= n;
            this.pendingBytes -= n;
            if (this.pendingBytes > 0) {
                // Output was still too small, so no input is consumed and only the n flushed bytes
                // are reported.
                result.setInputCount(0);
                result.setOutputCount(n);
                result.setCompleted(false);
                return;
            }
        }

        int padCount = 0;

        while (inOff < end || flush) {
            while (inOff < end && this.quartetCount < 4) {
                byte ch = input[inOff++];
                // Characters outside the map, and map values of 64 or more, are skipped without
                // filling a slot of the quartet.
                if (ch != 61 && (ch & 255) < Alphabet.DECODE_MAP.length) {
                    byte value = Alphabet.DECODE_MAP[ch & 255];
                    if ((value & 255) < 64) {
                        this.bitBuffer = this.bitBuffer << 6 | value & 255;
                        ++this.quartetCount;
                    }
                } else if ((ch & 255) == 61) {
                    // Padding fills a slot with zero bits so the group still lines up to 24 bits.
                    this.bitBuffer <<= 6;
                    ++this.quartetCount;
                    ++padCount;
                }
            }

            // A full group is written directly only when three bytes of room remain; padCount
            // trims it, e.g. a quartet ending in '==' yields one byte and one ending in '=' yields
            // two.
            if (this.quartetCount == 4 && outLen > 2) {
                output[outOff] = (byte) (int) (this.bitBuffer >> 16);
                --outLen;
                ++outOff;
                if (padCount < 2) {
                    output[outOff] = (byte) (int) (this.bitBuffer >> 8);
                    --outLen;
                    ++outOff;
                }

                if (padCount < 1) {
                    output[outOff] = (byte) (int) this.bitBuffer;
                    --outLen;
                    ++outOff;
                }

                padCount = 0;
                this.quartetCount = 0;
                continue;
            }

            if (this.quartetCount == 4 || flush) {
                if (flush && this.quartetCount < 4) {
                    // On flush a short quartet is shifted as if zero values followed, e.g. 3
                    // values are shifted by 6 so their two whole bytes sit in the top 16 bits of
                    // the group.
                    this.bitBuffer <<= (4 - this.quartetCount) * 6;
                }

                // n values carry n-1 whole bytes: 4 give 3, 3 give 2, 2 give 1, 1 gives none;
                // bytes that do not fit here are written at the start of the next call.
                this.pendingBytes = this.quartetCount > 0 ? this.quartetCount - 1 : 0;

                for (this.bitCount = 0; this.pendingBytes > 0 && outLen > 0; --this.pendingBytes) {
                    output[outOff++] = (byte) (int) (this.bitBuffer >> (2 - this.bitCount) * 8);
                    ++this.bitCount;
                    --outLen;
                }

                this.quartetCount = 0;
            }
            break;
        }

        result.setOutputCount(outOff - result.getOutputCount());
        result.setInputCount(inOff - result.getInputCount());
        // Completion needs all input consumed and no partial or owed group left.
        result.setCompleted(inOff == end && this.pendingBytes == 0 && this.quartetCount == 0);
    }

    @Override
    final void reset() {
        this.pendingBytes = 0;
        this.bitCount = 0;
        this.bitBuffer = 0L;
        this.quartetCount = 0;
    }

    protected Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
