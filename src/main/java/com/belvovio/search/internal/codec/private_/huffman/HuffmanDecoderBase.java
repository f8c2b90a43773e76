package com.belvovio.search.internal.codec.private_.huffman;

import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.codec.image.core.private_.lang.CloneableValue;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegReader;

/**
 * Shared bit-level reading for Huffman decoders. Bit storage is passed as a one-element BitState
 * array so helpers can update it in place; only the low bits of value, as many as bits counts, are
 * meaningful.
 */
public abstract class HuffmanDecoderBase {
    /**
     * jpeg reader
     */
    protected final JpegReader reader;
    /**
     * encoder state
     */
    protected EncoderState2 state;
    /**
     * input buffer
     */
    protected int[] buffer;

    /**
     * Initializes a new instance of the HuffmanDecoderBase class.
     *
     * @param encoderState encoder state
     */
    protected HuffmanDecoderBase(EncoderState2 encoderState) {
        this.state = encoderState;
        this.reader = encoderState.getCodec();
        buffer = new int[10];
    }// HuffmanDecoderBase(EncoderState2)

    /**
     * Gets the encoder state.
     *
     * @return encoder state
     */
    public final EncoderState2 getState() {
        return state;
    }// getState()

    /**
     * Decodes the next Huffman encoded value and places it in the specified variable.
     *
     * @param table      huffman table
     * @param result     as result decoded value
     * @param bitStorage bit storage
     * @return true if the encoded value is successfully decoded; false if no more encoded data can be
     * decoded from the input stream
     */
    public final boolean decode(Block table, int[] result, BitState[] bitStorage) {
        int dcTableId;
        boolean slowDecode = false;

        // check if we have enough bits in storage, fill it if need
        if (bitStorage[0].bits < 8) {
            // With n of 0 fillBuffer never pads, so after a marker the storage may still hold
            // fewer than 8 bits and the slow path below is taken.
            if (!fillBuffer(bitStorage, 0)) {
                result[0] = -1;
                return false;
            } else if (bitStorage[0].bits < 8) {
                // not enough bits for lookup, fallback to slow decode
                slowDecode = true;
            }
        }
        // if we not fall back to slow decode,
        // try to find data in lookup table not using slow decode algo
        if (!slowDecode) {
            // Takes the 8 bits just below the top of the valid window; the mask drops older bits
            // still left higher in value. Example: value 0xABC with 12 bits gives 0xAB.
            int index = bitStorage[0].value >> (bitStorage[0].bits - 8) & 0xFF;
            int savedBits;
            // A zero length means no code of 8 bits or fewer starts with this prefix.
            if ((savedBits = table.getLookupLength()[index]) != 0) {
                // Only the matched code length is consumed; the rest of the lookup index stays in
                // storage for the next read.
                bitStorage[0].bits -= savedBits;
                result[0] = table.getLookupValues()[index];
                return true;
            } else {
                // fallback to slow decode (given storage already
                // contains 8 bits)
                dcTableId = 9;
            }
        } else {
            // initial slow decode (given storage contains fewer than 8 bits)
            dcTableId = 1;
        }
        // full slow decode
        result[0] = decodeCode(bitStorage, table, dcTableId);
        // Only running out of bits gives a negative result; an overlong code decodes as 0 and
        // still counts as success.
        if (result[0] < 0) {
            return false;
        }

        return true;
    }// decode(Block,int[],BitState[])

    /**
     * Decodes the block.
     *
     * @param sourceBlock source block
     * @return decoding result
     */
    public abstract int decodeBlock(short[][] sourceBlock);

    public abstract void prepare();

    /**
     * Entry n is 1 - 2^n, added to a raw value below 2^(n-1) to make it negative; n may be 0
     * through 15.
     */
    private static final int[] extendOffsets = new int[]{0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023,
            -2047, -4095, -8191, -16383, -32767};
    private static final int[] extendThresholds = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048,
            4096, 8192, 16384};

    /**
     * Extends bit sequence value
     *
     * @param dcValue value
     * @param n       length
     * @return extended value
     */
    protected static int extend(int dcValue, int n) {
        // Example: n 3, raw 2 is below 4, so 2 - 7 = -5; raw 5 stays 5. A zero-bit value stays 0.
        return dcValue < extendThresholds[n] ? dcValue + extendOffsets[n]
                : dcValue;
    }//extend(int,int)

    /**
     * Reads the next n bits from the input stream
     *
     * @param n          bits count
     * @param bitStorage bit storage
     * @return the next n bits value
     */
    protected static int readBits(int n, BitState[] bitStorage) {
        // Callers must ensure at least n bits first; nothing is checked here. Example: value
        // 0b10110110, bits 8, n 3 leaves bits 5 and returns 0b101.
        bitStorage[0].bits -= n;
        return bitStorage[0].value >> bitStorage[0].bits & (1 << n) - 1;
    }//readBits(int,BitState[])

    /**
     * Ensures the specified number of bits in storage
     *
     * @param n          bits count
     * @param bitStorage bit storage
     * @return true if new bits are put into storage; false if no more encoded data can be decoded
     * from the input stream
     */
    protected final boolean ensureBits(int n, BitState[] bitStorage) {
        // Refills only when fewer than n bits are held.
        return bitStorage[0].bits >= n || fillBuffer(bitStorage, n);
    }

    /**
     * Decodes Huffman code sequence using the specified table
     *
     * @param storage  bit storage
     * @param table    Huffman table
     * @param dcTableId initial code length in bits
     * @return decoded Huffman code
     */
    private int decodeCode(BitState[] storage, Block table, int dcTableId) {
        // ensure we have enough bits in storage, return -1 if we don't
        if (!ensureBits(dcTableId, storage)) {
            // A negative result sends the caller down its end-of-data path.
            return -1;
        }

        // read the first dcTableId bits from storage
        int code = readBits(dcTableId, storage);
        // check while next bits code is not valid
        while (code > table.getMaxCodes()[dcTableId]) {
            // shift current code
            code <<= 1;

            // Each extra bit lengthens the candidate code by one until it is no greater than the
            // largest code of that length.
            if (!ensureBits(1, storage)) {
                return -1;
            }

            // add next bit
            code |= readBits(1, storage);
            dcTableId++;
        }

        // Huffman codes are at most 16 bits long; a longer candidate has no value entry and yields
        // 0.
        if (dcTableId <= 16) {
            // The masked byte is the decoded symbol, 0 to 255.
            return table.getValues()[code + table.getValuePointers()[dcTableId]] & 0xFF;
        }

        // invalid code
        return 0;
    }// decodeCode(BitState[],Block,int)

    /**
     * Fills the bit storage with bits from input stream
     *
     * @param storage bit storage
     * @param n       minimum bits count
     * @return true if the storage successfully filled; false if no more encoded data can be decoded from
     * the input stream
     */
    protected final boolean fillBuffer(BitState[] storage, int n) {
        boolean zeroLengthMarker = false;
        // While a marker byte is held back nothing more is read, so decoding never runs past the
        // marker.
        if (reader.getPushedBack() == 0) {
            // Filling stops at 25 to 32 bits, so the valid window always fits the 32-bit value.
            while (storage[0].bits < 25) {
                // read one byte
                int c = 0;
                int[] b = new int[1];
                reader.readUInt8(b);
                c = b[0];
                // if it FF then check next byte
                if (c == 0xFF) {
                    // Repeated 0xFF bytes are skipped until a different byte follows.
                    do {
                        // read next byte
                        b[0] = c;
                        reader.readUInt8(b);
                        c = b[0];
                    } while (c == 0xFF);

                    // 0xFF followed by a nonzero byte starts a marker: that byte is pushed back
                    // and filling stops. 0xFF 00 stands for a data byte 0xFF.
                    if (c != 0) {
                        reader.setPushedBack(c);
                        zeroLengthMarker = true;
                        break;
                    }

                    // zero byte, replace it with FF
                    c = 0xFF;
                }
                // update bit storage
                storage[0].value = storage[0].value << 8 | c;
                storage[0].bits = storage[0].bits + 8;
            }
        }

        // After a marker, missing bits are supplied as zeros instead of failing. Example: 5 bits
        // held and 9 needed shifts value by 20 and sets bits to 25.
        if ((zeroLengthMarker || reader.getPushedBack() != 0) && n > storage[0].bits) {
            storage[0].value <<= 25 - storage[0].bits;
            storage[0].bits = 25;
        }

        return true;
    }// fillBuffer(BitState[],int)

    /**
     * Contains data for bits conveyor.
     */
    public static class BitState extends CloneableValue {
        /**
         * Bits above the counted low bits are left over from earlier reads and are never cleared.
         */
        public int value; // value of bit storage
        public int bits; // bits count in bit storage

        /**
         * Copies data from current BitState into specified destination
         *
         * @param dest destination
         */
        public void copyTo(BitState dest) {
            if (dest == null) {
                dest = new BitState();
            }
            dest.value = value;
            dest.bits = bits;
        }// copyTo(BitState)

        /**
         * Clones this instance
         *
         * @return cloned instance
         */
        public BitState copy() {
            BitState copy = new BitState();
            copyTo(copy);
            return copy;
        }// copy()

        /**
         * Creates a new object that is a copy of the current instance.
         *
         * @return A new object that is a copy of this instance.
         */
        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Determines whether the specified object is equal to the current object
         *
         * @param obj other bit state
         * @return true if value and bits count are equal
         */
        private boolean sameAs(BitState obj) {
            return (obj.value == this.value) && (obj.bits == this.bits);
        }// sameAs(BitState)

        /**
         * Equality compares value and bits, so stale high bits in value count too.
         */
        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof BitState)) {
                return false;
            }
            return sameAs((BitState) obj);
        }// equals(Object)

        @Override
        public Object Clone() {
            return (Object) copy();
        }// Clone()
    }// class: BitState
}
