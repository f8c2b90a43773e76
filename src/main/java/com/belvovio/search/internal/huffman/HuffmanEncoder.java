/*
 * Huffman-codes JPEG coefficient blocks, with an optional counting pass that builds optimal
 * tables. The counting pass runs allocateFrequencies, which creates or clears the frequency
 * arrays, then countBlocks for each MCU; buildTables then turns the tallies into one DC and one AC
 * table per distinct table id in the scan. The writing pass runs beginScan, which binds code
 * tables from the owner's table set, then encodeBlocks for each MCU, then flush. lastDc carries
 * the DC prediction between MCUs and is zeroed at scan start and after each restart marker.
 */
package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.imaging.internal.jpeg.CoefficientBlock;
import com.belvovio.search.internal.imaging.internal.jpeg.ComponentInfo;
import com.belvovio.search.internal.imaging.internal.jpeg.EncoderContext;
import com.belvovio.search.internal.imaging.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.imaging.internal.jpeg.ScanInfo;
import com.belvovio.search.internal.imaging.internal.jpegconst.JpegConstants;
import com.belvovio.search.internal.imaging.internal.jpegconst.ZigZag;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

import java.util.Arrays;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class HuffmanEncoder extends HuffmanEncoderBase {
	/**
	 * Running DC per component, keyed by frame component index in both encodeBlocks and
	 * countBlocks.
	 */
	private final int[] lastDc;
    /**
     * Indexed by table id and allocated with 257 slots by allocateFrequencies; ids that no scan
     * component uses stay null.
     */
    private final long[][] acFreqs;
    /**
     * Indexed by table id, unlike the decoder's per-position arrays, and filled by beginScan.
     */
    private final HuffmanTable[] acCodes;
    private final long[][] dcFreqs;
    private final HuffmanTable[] dcCodes;
    /**
     * Number of the next restart marker, kept in the range 0 to 7 by the mask in encodeBlocks.
     */
    private int restartIndex;
    /**
     * MCUs left before the next restart marker; a marker is written before the MCU that finds it
     * at 0.
     */
    private int restartPending;

    public HuffmanEncoder(EncoderContext owner) {
        super(owner);
        lastDc = new int[JpegConstants.MAX_COMPONENTS];
        acFreqs = new long[JpegConstants.TABLE_COUNT][];
        acCodes = new HuffmanTable[JpegConstants.TABLE_COUNT];
        dcFreqs = new long[JpegConstants.TABLE_COUNT][];
        dcCodes = new HuffmanTable[JpegConstants.TABLE_COUNT];
    }

    @Override
    public HuffmanTable[] buildTables() {
        // dcProcessed and acProcessed keep a table id shared by several components from being
        // built twice; building also consumes that id's frequencies.
        ObjectList renewTables = new ObjectList<>();
        boolean[] dcProcessed = new boolean[JpegConstants.TABLE_COUNT];
        boolean[] acProcessed = new boolean[JpegConstants.TABLE_COUNT];
        ScanInfo scanInfo = getOwner().getScanInfo();

        for (int i = 0; i < scanInfo.componentIndices.length; i++) {
            byte dcTableId = getOwner().getFrameInfo().getComponents()[scanInfo.componentIndices[i]].getDcTableId();
            byte acTableId = getOwner().getFrameInfo().getComponents()[scanInfo.componentIndices[i]].getAcTableId();

            if (!dcProcessed[dcTableId & 0xff]) {
                HuffmanTable dcTable = buildHuffmanTable(dcFreqs[dcTableId & 0xff]);
                // Class 0 marks a DC table and class 1 an AC table, the same test that beginScan
                // and the decoder use.
                dcTable.setTableClass((byte) 0);
                dcTable.setId(dcTableId);

                renewTables.addItem(dcTable);
                dcProcessed[dcTableId & 0xff] = true;
            }

            if (!acProcessed[acTableId & 0xff]) {
                HuffmanTable acTable = buildHuffmanTable(acFreqs[acTableId & 0xff]);
                acTable.setId(acTableId);
                acTable.setTableClass((byte) 1);

                renewTables.addItem(acTable);
                acProcessed[acTableId & 0xff] = true;
            }
        }

        return (HuffmanTable[]) renewTables.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encodeBlocks(CoefficientBlock[] blocks) {
        // A restart marker goes before this MCU when restartPending is 0; after the MCU the count
        // is reloaded and the index advances, and each MCU then counts down by one.
        if (getOwner().getRestartInterval() != 0 && restartPending == 0) {
            emitRestart(restartIndex);
        }

        for (int i = 0; i < getOwner().getComponentCount(); i++) {
            int blockN = getOwner().getScanInfo().getComponentIndices()[i];
            ComponentInfo component = getOwner().getFrameInfo().getComponents()[blockN];
            // blocks is indexed by scan position i, while the prediction and the tables come from
            // frame component blockN.
            encodeBlock(blocks[i].getCoefficients(),
                    lastDc[blockN],
                    dcCodes[component.getDcTableId() & 0xff],
                    acCodes[component.getAcTableId() & 0xff]);
            lastDc[blockN] = blocks[i].getCoefficients()[0];
        }

        // With interval 2: beginScan sets pending to 2, and the first two MCUs bring it to 1 and
        // then 0. The third MCU writes RST0, reloads pending to 2, moves the index to 1 and then
        // decrements pending to 1. The fifth MCU writes RST1.
        if (getOwner().getRestartInterval() != 0 && restartPending == 0) {
            restartPending = getOwner().getRestartInterval();
            restartIndex++;
            restartIndex &= 7;
        }

        if (getOwner().getRestartInterval() != 0) {
            restartPending--;
        }
    }

    @Override
    public void flush() {
        // Pushes out any bits the bit writer still holds.
        getOwner().getBitWriter().flush();
    }

    @Override
    public void countBlocks(CoefficientBlock[] blocks) {
        // Loops over blocks.length, so there must be no more blocks than scan component indices.
        // Unlike encodeBlocks, it never resets DC predictions at restart boundaries.
        for (int i = 0; i < blocks.length; i++) {
            int blockN = getOwner().getScanInfo().getComponentIndices()[i];
            countSymbols(blocks[i].getCoefficients(),
                    lastDc[blockN],
                    dcFreqs[getOwner().getFrameInfo().getComponents()[blockN].getDcTableId() & 0xff],
                    acFreqs[getOwner().getFrameInfo().getComponents()[blockN].getAcTableId() & 0xff]);
            lastDc[blockN] = blocks[i].getCoefficients()[0];
        }
    }

    @Override
    public void beginScan() {
        int localScanCount = getOwner().getComponentCount();

        // Read source data
        int[] scanIndices = getOwner().getScanInfo().getComponentIndices();

        // Initialize the encoding tables
        ComponentInfo[] infos = getOwner().getFrameInfo().getComponents();
        Dictionary2.Values values = getOwner().getTableSet().getValues();
        for (int i = 0; i < localScanCount; i++) {
            ComponentInfo component = infos[scanIndices[i]];
            // Every table in the set is checked for each component, so a component sharing ids
            // with another just stores the same table again.
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                HuffmanTable table = (HuffmanTable) iterator.next();
                if ((table.getTableClass() & 0xFF) == 1) {
                    if ((table.getId() & 0xFF) == (component.getAcTableId() & 0xFF)) {
                        acCodes[component.getAcTableId() & 0xff] = table;
                    }
                } else {
                    if ((table.getId() & 0xFF) == (component.getDcTableId() & 0xFF)) {
                        dcCodes[component.getDcTableId() & 0xff] = table;
                    }
                }
            }
        }

        // The first restart marker is therefore RST0. restartPending is only loaded when an
        // interval is set, so a zero interval never writes a marker.
        ArrayUtils.clearInts(lastDc, 0, lastDc.length);
        restartIndex = 0;
        if (getOwner().getRestartInterval() > 0) {
            restartPending = getOwner().getRestartInterval();
        }
    }

    @Override
    public void allocateFrequencies() {
        ScanInfo scanInfo = getOwner().getScanInfo();
        ComponentInfo[] components = getOwner().getFrameInfo().getComponents();

        for (int i = 0; i < scanInfo.componentIndices.length; i++) {
            ComponentInfo component = components[scanInfo.componentIndices[i]];

            // Arrays are keyed by table id, so components that share an id accumulate into the
            // same array.
            if (dcFreqs[component.getDcTableId() & 0xff] == null) {
                // 0x0101 = 257 slots: 256 symbols plus slot 256, which buildHuffmanTable uses as a
                // pseudo-symbol. Arrays that already exist are cleared, because buildTables
                // consumes their counts.
                dcFreqs[component.getDcTableId() & 0xff] = new long[0x0101];
            } else {
                Arrays.fill(dcFreqs[component.getDcTableId() & 0xff], 0L);
            }

            if (acFreqs[component.getAcTableId() & 0xff] == null) {
                acFreqs[component.getAcTableId() & 0xff] = new long[0x0101];
            } else {
                Arrays.fill(acFreqs[component.getAcTableId() & 0xff], 0L);
            }

            // The counting pass starts this component's DC prediction at zero, as beginScan does
            // for the writing pass.
            lastDc[scanInfo.componentIndices[i]] = 0;
        }
    }

    /**
     * Counts the DC and AC symbol frequencies of a block
     * for building optimal Huffman tables.
     */
    public void countSymbols(short[] buffer, int lastDc, long[] dcFreqs, long[] acFreqs) {
        int diff;
        int count = 0;
        int s, curCoeff;
        int r = 0;

        // DC coefficient difference
        diff = buffer[0] - lastDc;
        // The DC size category is the bit length of the difference. For example, 20 after 25 gives
        // -5; 5 takes 3 bits, so dcFreqs[3] grows. A zero difference counts in slot 0.
        if (diff < 0) {
            diff = -diff;
        }

        // Calculate the required count of bits to save the difference
        while (diff != 0) {
            ++count;
            diff >>= 1;
        }

        dcFreqs[count]++;

        // AC coefficients (r = run length of zeros)
        for (int k = 1; k < JpegConstants.BLOCK_SIZE; k++) {
            // Coefficients are visited in zigzag order, so zero runs follow the scan order the
            // decoder expects.
            curCoeff = buffer[ZigZag.ORDER[k]];

            if (curCoeff == 0) {
                r++;
            } else {
                // If run length > 15, count special run-length-16 codes (0xF0)
                while (r > 15) {
                    // Each 0xF0 symbol stands for 16 zeros. For example, a run of 20 counts one
                    // 0xF0 and leaves a run of 4.
                    acFreqs[0xf0]++;
                    r -= 16;
                }

                if (curCoeff < 0) {
                    curCoeff = -curCoeff;
                }

                // Find the count of bits needed to code curCoeff
                count = 1;

                // count starts at 1 because the value is nonzero. For 5, the shifts give 2, 1,
                // then 0, so count ends at 3.
                while ((curCoeff >>= 1) != 0) {
                    ++count;
                }

                // For example, a run of 2 before a 3-bit value gives symbol 0x23.
                s = (r << 4) + count;  // This 's' value is the symbol
                acFreqs[s]++;
                r = 0;
            }
        }

        // A block that ends in zeros counts one end-of-block symbol; a block whose last
        // coefficient is nonzero counts none.
        if (r > 0) {
            // Final run of zeros: 0x00
            acFreqs[0x00]++;
        }
    }

    /**
     * Flushes the pending bits so the marker starts on a byte boundary, then writes 0xFF followed
     * by 0xD0 + index (RST0 to RST7). It then zeroes all DC predictions, just as the decoder's
     * reset() does after each restart.
     */
    private void emitRestart(int restartIndex) {
        getOwner().getBitWriter().flush();
        getOwner().getBitWriter().writeByte((byte) 0xFF);
        getOwner().getBitWriter().writeByte((byte) (208 + restartIndex));
        ArrayUtils.clearInts(lastDc, 0, lastDc.length);
    }

    private void encodeBlock(short[] data, int lastDc, HuffmanTable dc, HuffmanTable ac) {
        int diff, s, curCoeff;
        int r = 0;

        // Encode the DC coefficient difference
        diff = data[0] - lastDc;

        // For a negative difference, diff - 1 is sent, whose low bits are the one's complement of
        // the size. For example, -5 gives absDiff 5 and diff -6 (...11010), so count is 3 and the
        // bits 010 go out; the decoder's extend turns 2 back into 2 + (-7) = -5.
        int absDiff = diff;
        if (absDiff < 0) {
            absDiff = -absDiff;
            diff--;
        }

        // Negative values are written in one's complement
        int diffMask = diff;

        // Calculate the required count of bits to save the difference
        int count = 0; // Number of bits

        while (absDiff != 0) {
            count++;
            absDiff >>= 1;
        }

        // DC categories above predictor + 1 are rejected before any table lookup; predictor starts
        // at 10 in the base class.
        if (count > predictor + 1) {
            throw new ArgumentException3("Bad DCT coef");
        }

        // The Huffman code and code length for category count are written first, then count raw
        // bits of the value.
        s = dc.getCodes()[count];

        getOwner().getBitWriter().writeBits(s, dc.getSizes()[count]);

        // Emit the DC difference bits
        if (count != 0) {
            // Category 0 means a zero difference, so only the code is written.
            getOwner().getBitWriter().writeBits(diffMask, count);
        }

        // Encode the AC coefficients (r = run length of zeros)
        for (int kI = 1; kI < JpegConstants.BLOCK_SIZE; kI++) {
            curCoeff = data[ZigZag.ORDER[kI]];

            if (curCoeff == 0) {
                r++;
            } else {
                // If run length > 15, must emit special run-length-16 codes (0xF0)
                while (r > 15) {
                    // Each 0xF0 code writes a run of 16 zeros, bringing r below 16 before the
                    // symbol is formed.
                    getOwner().getBitWriter().writeBits(ac.getCodes()[0xf0], ac.getSizes()[0xf0]);
                    r -= 16;
                }

                absDiff = curCoeff;
                if (absDiff < 0) {
                    absDiff = -absDiff;
                    // Uses the same one's-complement form as the DC difference.
                    --curCoeff;
                }

                // Find the count of bits needed to code curCoeff
                count = 1;

                while ((absDiff >>= 1) != 0) {
                    ++count;
                }

                // AC sizes are limited to predictor bits, one less than the DC limit.
                if (count > predictor) {
                    throw new ArgumentException3("Bad dct coef");
                }

                // Symbol: run length in the high nibble, size in the low nibble
                s = (r << 4) + count;

                // Writes the run/size symbol's code, then the value's low count bits.
                getOwner().getBitWriter().writeBits(ac.getCodes()[s], ac.getSizes()[s]);
                getOwner().getBitWriter().writeBits(curCoeff, count);
                r = 0;
            }
        }

        // The end-of-block code 0x00 is written only when the block ends in zeros.
        if (r > 0) {
            // Emit final run of zeros: 0x00
            getOwner().getBitWriter().writeBits(ac.getCodes()[0x00], ac.getSizes()[0x00]);
        }
    }
}
