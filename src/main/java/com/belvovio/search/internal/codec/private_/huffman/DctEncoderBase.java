package com.belvovio.search.internal.codec.private_.huffman;

import com.belvovio.search.internal.codec.core.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.StreamSink;

/// A generic interface for sequential Huffman encoding
public abstract class DctEncoderBase {
    /**
     * The largest DC and AC category sizes allowed for 8-bit and for 12-bit samples. Larger
     * coefficients cause an EncodingException.
     */
    protected static int maxDcBits8 = 11;

    protected static int maxAcBits8 = 10;

    protected static int maxDcBits12 = 15;

    protected static int maxAcBits12 = 14;

    // Gets or sets a value indicating whether stream is finished
    private boolean finished = false;

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean value) {
        finished = value;
    }

    // Gets the current encoder state
    // Set by the constructor.
    // Current encoder state
    private EncoderState encoderState;

    // Gets the encoder state
    public final EncoderState getEncoderState() {
        return encoderState;
    }

    // Sets the encoder state
    public final void setEncoderState(EncoderState value) {
        encoderState = value;
    }

    // A reference to underlying stream
    // Set by constructor
    protected StreamSink rawDataWriter;

    protected DctEncoderBase(EncoderState encoderState, StreamSink rawDataWriter) {
        if(encoderState == null) {
            throw new ArgumentNullException("encoderState");
        }
        if(rawDataWriter == null) {
            throw new ArgumentNullException("rawDataWriter");
        }
        setEncoderState(encoderState);
        this.rawDataWriter = rawDataWriter;
    }

    // Returns the tables of this encoder.
    // Tables are being returned according to their class and slot.
    public abstract Block[] getHuffmanTables();

    // Writes the data block array to the stream
    public abstract void writeBlocks(short[][] dataUnits);

    // Flushes the underlying stream
    public abstract void flushWriter();

    // Collects symbol statistics from the data
    public abstract void collectStatistics(short[][] dataBlocks);

    // Gets encoding tables needed for this scan
    public abstract void prepareTables();

    // Ressets components statistics.
    public abstract void resetStatistics();

    // Build Huffman table from symbol frequencies 
    static Block buildHuffmanTable(long[] freq) {
        Block table = new Block();
        // Lengths up to 32 are counted before limiting. Counts are stored as bytes and read
        // unsigned.
        byte[] bits = new byte[33];
        // Frequencies distribution in nodes
        int[] codesize = new int[257];
        // Next node in codesize array
        int[] others = new int[257];

        // Initialize the others array as no others exist yet
        for(int i = 0; i < 257; i++) {
            others[i] = -1;
        }

        // Make falue 256 not used in a symbol
        freq[256] = 1;

        while(true) {
            // Look for minimal value
            int minimalIndex1 = -1;
            long mininmVal1 = Long.MAX_VALUE;
            for(int i = 0; i <= 256; i++) {
                // A tie is won by the later index, because only strictly greater counts are
                // skipped.
                if(freq[i] == 0 || freq[i] > mininmVal1) {
                    continue;
                }
                mininmVal1 = freq[i];
                minimalIndex1 = i;
            }

            // Look for another minimal value in order to merge
            int minimalIndex2 = -1;
            long mininmVal2 = Long.MAX_VALUE;
            for(int i = 0; i <= 256; i++) {
                if(freq[i] == 0 || freq[i] > mininmVal2 || i == minimalIndex1) {
                    continue;
                }
                mininmVal2 = freq[i];
                minimalIndex2 = i;
            }

            // Merging stops when a single nonzero node is left.
            if(minimalIndex2 < 0) {
                break;
            }

            // Merge nodes 
            freq[minimalIndex1] += freq[minimalIndex2];
            freq[minimalIndex2] = 0;

            // Increase the size of each node in chain
            codesize[minimalIndex1]++;
            while(others[minimalIndex1] >= 0) { // while the node is in chain
                minimalIndex1 = others[minimalIndex1];
                codesize[minimalIndex1]++;
            }
            others[minimalIndex1] = minimalIndex2;
            codesize[minimalIndex2]++;
            while(others[minimalIndex2] >= 0) {
                minimalIndex2 = others[minimalIndex2];
                codesize[minimalIndex2]++;
            }
        }

        // Accumulate the number of codes with each bit length
        for(int i = 0; i <= 256; i++) {
            if(codesize[i] == 0) {
                continue;
            }
            bits[codesize[i]]++;
        }

        // The number of bits could be too high so apply restrictions
        int codeLength;
        // Limit code lengths to 16 bits. Two codes of the over-long length become one code one bit
        // shorter, and the next shorter existing code is split into two codes one bit longer than
        // it, so the code set stays complete.
        for(codeLength = 32; codeLength > 16; codeLength--) {
            while((bits[codeLength] & 0xff) > 0) {
                int chainLen = codeLength - 2;
                while((bits[chainLen] & 0xff) == 0) {
                    chainLen--;
                }
                bits[codeLength] -= (byte) 2;
                bits[codeLength - 1]++;
                bits[chainLen + 1] += (byte) 2;
                bits[chainLen]--;
            }
        }
        while((bits[codeLength] & 0xff) == 0) {
            codeLength--;
        }
        // Drop one code of the longest length; this is the code held by the reserved symbol 256.
        bits[codeLength]--;

        table.setBits(bits);

        // Sort by bit length in ascending order
        int k = 0;
        // Values are listed by ascending code length, and by symbol order within one length. j
        // stops at 255, so the reserved symbol is never listed.
        for(int i = 1; i <= 32; i++) {
            for(int j = 0; j <= 255; j++) {
                if(codesize[j] != i) {
                    continue;
                }
                table.getValues()[k] = (byte) j;
                k++;
            }
        }

        table.buildCodes();

        return table;
    }
}
