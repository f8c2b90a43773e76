package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.imaging.internal.jpeg.CoefficientBlock;
import com.belvovio.search.internal.imaging.internal.jpeg.EncoderContext;
import com.belvovio.search.internal.imaging.internal.jpeg.HuffmanTable;

public abstract class HuffmanEncoderBase {
    /**
     * Static and mutable, so one change affects every encoder. It caps DC sizes at predictor + 1
     * and AC sizes at predictor.
     */
    protected static int predictor = 10;
    private EncoderContext owner;

    public EncoderContext getOwner() {
        return owner;
    }

    public void setOwner(EncoderContext owner) {
        this.owner = owner;
    }

    protected HuffmanEncoderBase(EncoderContext owner) {
        setOwner(owner);
    }

    public abstract HuffmanTable[] buildTables();

    public abstract void encodeBlocks(CoefficientBlock[] buffer);

    public abstract void flush();

    public abstract void countBlocks(CoefficientBlock[] blocks);

    public abstract void beginScan();

    public abstract void allocateFrequencies();

    /**
     * Builds a Huffman table from the symbol frequencies, limiting code lengths to 16 bits.
     *
     * @param scaledFreqs2 Symbol frequencies; modified during the build
     * @return The built table
     */
    protected HuffmanTable buildHuffmanTable(long[] scaledFreqs2) {
        HuffmanTable table = new HuffmanTable();
        byte[] bitCount = new byte[33];
        int[] codeSize = new int[257];
        int[] entries = new int[257];

        for (int i = 0; i < 257; i++) {
            entries[i] = -1;
        }

        // The pseudo-symbol 256 takes part in the tree so that one of the longest codes is
        // reserved. Its count is removed later, so no real symbol gets the all-ones code.
        scaledFreqs2[256] = 1;

        while (true) {
            int c1 = -1;
            int c2 = -1;
            long v1 = Long.MAX_VALUE;
            long v2 = Long.MAX_VALUE;

            for (int i = 0; i <= 256; i++) {
                // The comparison uses <=, so among equal frequencies the highest index wins. The
                // second scan picks the next smallest, excluding c1.
                if (scaledFreqs2[i] != 0 && scaledFreqs2[i] <= v1) {
                    v1 = scaledFreqs2[i];
                    c1 = i;
                }
            }

            for (int i = 0; i <= 256; i++) {
                if (scaledFreqs2[i] != 0 && scaledFreqs2[i] <= v2 && i != c1) {
                    v2 = scaledFreqs2[i];
                    c2 = i;
                }
            }

            // Stops when only one nonzero frequency remains, which means the tree is complete.
            if (c2 < 0) {
                break;
            }

            // c2's subtree merges into c1. entries links the symbols of each subtree into a chain,
            // and every symbol in both chains gets one more bit.
            scaledFreqs2[c1] += scaledFreqs2[c2];
            scaledFreqs2[c2] = 0;
            codeSize[c1]++;

            while (entries[c1] >= 0) {
                c1 = entries[c1];
                codeSize[c1]++;
            }

            // Appends c2's chain to the end of c1's chain.
            entries[c1] = c2;
            codeSize[c2]++;

            while (entries[c2] >= 0) {
                c2 = entries[c2];
                codeSize[c2]++;
            }
        }

        // bitCount[L] counts symbols with code length L; 33 slots allow lengths up to 32.
        for (int i = 0; i <= 256; i++) {
            if (codeSize[i] != 0) {
                bitCount[codeSize[i]]++;
            }
        }

        //bound code to 16 bits
        int i = 32;
        while (i > 16) {
            while ((bitCount[i] & 0xff) > 0) {
                int j = i - 2;

                // Find length of smallest used codeword
                while ((bitCount[j] & 0xff) == 0) {
                    j--;
                }

                // Move 2 codes from bitCount[i] to bitCount[i - 1]
                bitCount[i] -= 2;
                bitCount[i - 1]++;

                // ... and 1 from bitCount[j] to bitCount[j + 1]
                bitCount[j + 1] += 2;
                bitCount[j]--;
            }

            i--;
        }

        // Remove the count for the pseudo-symbol 256 from the largest codelength
        while ((bitCount[i] & 0xff) == 0) {
            i--;
        }

        // After limiting, i is 16 at most, so the pseudo-symbol's code is taken from the longest
        // remaining length.
        bitCount[i]--;

        // Copy the number of symbols of each code size to the table
        System.arraycopy(bitCount, 0, table.getBits(), 0, table.getBits().length);

        // Store the symbols sorted by code length
        int dataPosition = 0;
        for (int code = 1; code <= 32; code++) {
            // Symbol 256 is skipped. Within one length, symbols are stored in increasing value
            // order.
            for (i = 0; i <= 255; i++) {
                if (codeSize[i] == code) {
                    table.getValues()[dataPosition] = (byte) i;
                    dataPosition++;
                }
            }
        }

        table.build();

        return table;
    }
}
