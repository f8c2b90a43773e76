package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.imaging.internal.jpeg.CoefficientBuffer;
import com.belvovio.search.internal.imaging.internal.jpeg.DecoderContext;
import com.belvovio.search.internal.imaging.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.imaging.internal.jpeg.JpegByteReader;
import com.belvovio.search.internal.imaging.internal.jpegconst.JpegConstants;

public abstract class HuffmanDecoderBase {
    protected final JpegByteReader reader;
    /**
     * Indexed by frame component index and sized for the maximum component count.
     */
    protected int[] lastDc;
    protected DecoderContext component;
    protected int restartCounter;
    protected BitState bitState = new BitState();
    protected boolean endOfData = false;

    protected HuffmanDecoderBase(DecoderContext component) {
        this.component = component;
        reader = component.getByteReader();
        lastDc = new int[JpegConstants.MAX_COMPONENTS];
    }

    public DecoderContext getComponent() {
        return component;
    }

    public abstract boolean decode(CoefficientBuffer buffer);

    public abstract void initScan();

    /**
     * Fills the bit accumulator from the reader. When a marker stops reading and
     * fewer than the wanted bits are available, the accumulator is padded with zero bits.
     *
     * @param bitState    Bit state
     * @param want        Number of bits
     */
    protected boolean fillBits(BitState[] bitState, int want) {
        boolean preloadStopped = false;

        // Don't read if buffer has a marker
        if (reader.getMarker() == 0) {
            // Stops at 25 or more bits, so at most 32 valid bits are held and they fit in the int.
            while (bitState[0].bitCount < 25) {
                // We need to examine each byte to check for marker
                boolean canRead = false;

                int[] localC = new int[]{0};
                reader.readByte(localC);
                int currentC = localC[0];

                // Repeated 0xFF bytes are fill. 0xFF followed by 0x00 is a stuffed data byte 0xFF;
                // any other follower is a marker.
                if (currentC == 255) {
                    // Skip 0xff padding byte
                    do {
                        // Read next byte
                        localC = new int[]{currentC};
                        reader.readByte(localC);
                        currentC = localC[0];
                    } while (currentC == 255);

                    if (currentC != 0) {
                        preloadStopped = true;
                        // The marker is pushed back; later calls read nothing until reset finds
                        // the marker cleared.
                        reader.unreadMarker(currentC);
                        break;
                    } else {
                        // Treat 0xFF x00 as an 0xFF
                        currentC = 255;
                    }
                }

                bitState[0].bits = (bitState[0].bits << 8) | currentC;
                bitState[0].bitCount += 8;
            }
        } else {
            preloadStopped = true;
        }

        // Example: with 10 bits buffered the bits shift left by 15 and bitCount becomes 25, with
        // zeros appended. endOfData then stops decode from reading until reset.
        if (preloadStopped && want > bitState[0].bitCount) {
            if (!endOfData) {
                endOfData = true;
            }

            // Pad with zero bits
            bitState[0].bits <<= (25 - bitState[0].bitCount);
            bitState[0].bitCount = 25;
        }

        return true;
    }

    /**
     * Converts an s-bit magnitude-coded value to its signed value.
     *
     * @param bitState    Raw bits
     * @param s           Number of bits
     * @return Signed value
     */
    protected static int extend(int bitState, int s) {
        // positiveBounds[s] is 2^(s-1) and negativeMasks[s] is -(2^s - 1). With s = 3, raw 2 (< 4)
        // gives 2 - 7 = -5, while raw 5 stays 5. s must be 0..15.
        return (bitState < positiveBounds[s]) ? (bitState + negativeMasks[s]) : bitState;
    }

    /**
     * Check that there are at least n bits in the accumulator, reads bytes from
     * bit stream as necessary.
     */
    protected boolean ensureBits(int n, BitState[] bitState) {
        // Returns true without reading when enough bits are already buffered.
        if (bitState[0].bitCount >= n) {
            return true;
        } else {
            return fillBits(bitState, n);
        }
    }

    /**
     * Read the given number of bits from the accumulator that are known to be
     * filled.
     */
    protected static int readBits(int n, BitState[] bitState) {
        // n must not exceed bitCount. n = 0 returns 0 and leaves the state unchanged.
        bitState[0].bitCount -= n;
        return (bitState[0].bits >> bitState[0].bitCount) & ((1 << n) - 1);
    }

    /**
     * Peek at the first n bits in the accumulator that are known to be filled.
     * Returns the filled bits but does not remove them.
     */
    protected static int peekBits(int n, BitState bitState) {
        return (bitState.bits >> (bitState.bitCount - n)) & ((1 << n) - 1);
    }

    /**
     * Subtracts cycles from savable[0].
     */
    protected static void decrement(int cycles, int[] savable) {
        savable[0] -= (cycles);
    }

    /**
     * Skips the whole bytes left in the accumulator and empties it.
     */
    protected void alignReader() {
        // Bits that do not fill a whole byte are dropped along with the accumulator.
        reader.skipBytes((bitState.bitCount / 8));

        bitState.bitCount = 0;
    }

    /**
     * Throws ArgumentException3 when the reader is not at a valid marker after alignment.
     * endOfData is cleared only when no marker is left pending.
     */
    protected void reset() {
        // Reset state
        alignReader();

        if (!reader.isValidMarker()) {
            throw new ArgumentException3("Invalid jpeg marker");
        }

        for (int i = 0; i < lastDc.length; i++) {
            lastDc[i] = 0;
        }

        restartCounter = component.getRestartInterval();
        if (reader.getMarker() == 0) {
            endOfData = false;
        }
    }

    /**
     * Decodes one Huffman symbol, using the lookup table when enough bits are available.
     *
     * @param chunk       Huffman table
     * @param dc          Receives the decoded symbol
     * @param bitState    Bit state
     */
    public boolean decodeHuffman(HuffmanTable chunk, int[] dc, BitState[] bitState) {
        boolean slowOperation = false;
        int lookud = 0;

        // If fewer than LOOKUP_BITS are in the accumulator, try to fill it;
        // if still too few, decode bit by bit.
        if (bitState[0].bitCount < JpegConstants.LOOKUP_BITS) {
            if (!fillBits(bitState, 0)) {
                dc[0] = -1;
                return false;
            }

            if (bitState[0].bitCount < JpegConstants.LOOKUP_BITS) {
                lookud = 1;
                slowOperation = true;
            }
        }

        if (!slowOperation) {
            // Look up the value to see if the table has a short matching code.
            lookud = peekBits(JpegConstants.LOOKUP_BITS, bitState[0].copy());

            int nb;

            // A nonzero lookup length means a code of that length matched; only those bits are
            // consumed.
            if ((nb = chunk.getLookupLengths()[lookud]) != 0) {
                // Remove Length from reading stream

                int[] localCdc = new int[]{bitState[0].bitCount};
                decrement(nb, localCdc);
                bitState[0].bitCount = localCdc[0];

                dc[0] = chunk.getLookupValues()[lookud];
                return true;
            }

            // If not found at lookup table, continue with next bit size
            lookud = JpegConstants.LOOKUP_BITS + 1;
        }

        dc[0] = decodeSlow(bitState, chunk, lookud);

        // decodeSlow returns -1 only when bits could not be ensured; symbol values are 0..255
        // otherwise.
        if (dc[0] < 0) {
            return false;
        }

        return true;
    }

    /**
     * Reads length bits, then extends the code one bit at a time until it is no larger than the
     * table's maximum code for that length.
     */
    protected int decodeSlow(BitState[] bitState, HuffmanTable chunk, int length) {
        int code = -1;

        // Check that there are at least n bits in the accumulator
        if (!ensureBits(length, bitState)) {
            return -1;
        }

        // Read required bits, then extend the code bit by bit
        code = readBits(length, bitState);

        while (code > chunk.getMaxCodes()[length]) {
            code <<= 1;

            // Check that there are at least n bits in the accumulator
            if (!ensureBits(1, bitState)) {
                return -1;
            }

            code |= readBits(1, bitState);
            ++length;
        }

        // With corrupted input the code length may exceed 16; return 0 in this case.
        if (length > 16) {
            return 0;
        }

        // The value offset maps a code of this length to its index in the values array; the mask
        // gives a symbol in 0..255.
        return chunk.getValues()[code + chunk.getValueOffsets()[length]] & 0xff;
    }

    private static final int[] negativeMasks = new int[]{
            0,
            (-1),
            (-3),
            (-7),
            (-15),
            (-31),
            (-63),
            (-127),
            (-255),
            (-511),
            (-1023),
            (-2047),
            (-4095),
            (-8191),
            (-16383),
            (-32767),
    };

    private static final int[] positiveBounds = new int[]{
            0,
            1,
            2,
            4,
            8,
            16,
            32,
            64,
            128,
            256,
            512,
            1024,
            2048,
            4096,
            8192,
            16384,
    };

}
