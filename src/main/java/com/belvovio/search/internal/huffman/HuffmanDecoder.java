/*
 * Decodes Huffman-coded JPEG scan data into a CoefficientBuffer, one MCU per decode call, with one
 * block for each scan component. initScan must run before decoding: it binds each scan position to
 * its DC and AC table, starts a fresh bit accumulator and resets the reader buffer. decode reads a
 * DC size symbol and its raw bits, adds that component's previous DC, then reads AC run/size
 * symbols until the end of the block. It works through the base class helpers, which share
 * bitState, reader, lastDc and endOfData. restartCounter counts MCUs down to the next restart,
 * where reset() realigns the reader and clears the DC predictions.
 */
package com.belvovio.search.internal.huffman;

import com.belvovio.search.internal.imaging.internal.jpeg.CoefficientBlock;
import com.belvovio.search.internal.imaging.internal.jpeg.CoefficientBuffer;
import com.belvovio.search.internal.imaging.internal.jpeg.ComponentInfo;
import com.belvovio.search.internal.imaging.internal.jpeg.DecoderContext;
import com.belvovio.search.internal.imaging.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.imaging.internal.jpegconst.JpegConstants;
import com.belvovio.search.internal.imaging.internal.jpegconst.ZigZag;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;

import java.util.Iterator;

@SuppressWarnings("unchecked")
public class HuffmanDecoder extends HuffmanDecoderBase {
    /**
     * Indexed by position in the scan, not by table id, and filled by initScan; a scan position
     * with no matching table stays null.
     */
    private final HuffmanTable[] acChunks;
    private final HuffmanTable[] dcChunks;

    public HuffmanDecoder(DecoderContext component) {
        super(component);

        this.component = component;

        dcChunks = new HuffmanTable[10];
        acChunks = new HuffmanTable[10];
        // Number of MCUs left before a restart marker is expected; decode calls reset() when it
        // reaches 0 and the interval is nonzero.
        restartCounter = this.component.getRestartInterval();

        bitState = new BitState();
    }

	/**
	 * Decode the next block of coefficients and check for exceptional conditions
	 * @param buffer The buffer to be filled
	 * @return True if decoded successfully
	 */
    @Override
    public boolean decode(CoefficientBuffer buffer) {
        CoefficientBlock[] blocks = buffer.getBlocks();
        int p1, kI, blockN, s, r;
        // The base helpers take a one-element array so they can work on the state by reference;
        // here the slot always holds this decoder's own bitState.
        BitState[] bitStateRef = new BitState[1];

        // Check for a restart marker
        if (component.getRestartInterval() != 0 && restartCounter == 0) {
            // reset() skips the whole bytes left in the accumulator, requires a valid marker,
            // zeroes every lastDc entry and reloads restartCounter.
            reset();
        }

        // Read scan
        if (!endOfData) {
            for (blockN = 0; blockN < component.getScanInfo().getComponentCount(); blockN++) {
                blocks[blockN] = new CoefficientBlock();

                int dc = 0;
                int coef = 0;
                int[] localDc = new int[]{dc};
                bitStateRef[0] = bitState;

                // The DC symbol is the size category, meaning how many raw bits of the difference
                // follow.
                boolean skip = !decodeHuffman(dcChunks[blockN], localDc, bitStateRef);
                dc = localDc[0];
                bitStateRef[0].copyTo(bitState);

                if (skip) {
                    return false;
                }
                // Category 0 means a zero difference, so no raw bits are read and coef stays 0.
                if (dc != 0) {
                    bitStateRef[0] = bitState;
                    skip = !ensureBits(dc, bitStateRef);
                    bitStateRef[0].copyTo(bitState);

                    if (skip) {
                        return false;
                    }

                    coef = readBits(dc, bitStateRef);
                    bitStateRef[0].copyTo(bitState);

                    // extend turns the raw bits into a signed value. For example, with dc = 3 a
                    // raw 2 is below positiveBounds[3] = 4, giving 2 + (-7) = -5, while a raw 5
                    // stays 5.
                    coef = extend(coef, dc);
                }

                // Convert DC difference to the actual value
                coef += lastDc[component.getScanInfo().getComponentIndices()[blockN]];
                // The prediction is keyed by frame component index, so it carries over between
                // MCUs and resets only in reset().
                lastDc[component.getScanInfo().getComponentIndices()[blockN]] = coef;

                blocks[blockN].getCoefficients()[0] = (short) coef;

                // Decode AC components
                for (kI = 1; kI < JpegConstants.BLOCK_SIZE; kI++) {
                    localDc = new int[]{coef};
                    bitStateRef[0] = bitState;
                    skip = !decodeHuffman(acChunks[blockN], localDc, bitStateRef);
                    coef = localDc[0];
                    bitStateRef[0].copyTo(bitState);

                    if (skip) {
                        return false;
                    }

                    // The AC symbol packs the zero run in the high nibble and the value size in
                    // the low nibble. For example, 0x23 skips 2 zeros, then reads a 3-bit value.
                    r = coef >> 4;
                    s = coef & 15;

                    if (s != 0) {
                        // Coefficients skipped by the run are left as they are in the new block.
                        kI += r;

                        bitStateRef[0] = bitState;
                        skip = !ensureBits(s, bitStateRef);
                        bitStateRef[0].copyTo(bitState);

                        if (skip) {
                            return false;
                        }

                        p1 = readBits(s, bitStateRef);
                        bitStateRef[0].copyTo(bitState);

                        coef = extend(p1, s);

                        // Corrupt runs can push kI past the block; the value's bits are still
                        // consumed but the value is dropped.
                        if (kI < JpegConstants.BLOCK_SIZE) {
                            // ZigZag.ORDER maps the zigzag position to the coefficient's natural
                            // position.
                            blocks[blockN].getCoefficients()[ZigZag.ORDER[kI]] = (short) coef;
                        }
                    } else {
                        // With size 0, run 0 is end of block, and run 15 stands for 16 zeros: 15
                        // here plus the loop's own increment.
                        if (r != 15) {
                            break;
                        }
                        kI += 15;
                    }
                }
            }
        }

        buffer.setBlocks(blocks);

        // Completed MCU, so update state
        restartCounter--;
        // When endOfData is already set, no bits are read and the buffer gets its existing blocks
        // back, but the MCU still counts toward the restart interval.
        return true;
    }

    @Override
    public void initScan() {
        // Read source data
        int blockCpnCount = component.getScanInfo().getComponentCount();
        int[] blockCpnRef = getComponent().getScanInfo().getComponentIndices();

        // Initialize the decoding tables
        ComponentInfo[] componentInfos = component.getFrameInfo().getComponents();
        Dictionary2.Values values = component.getTableSet().getValues();

        for (int i = 0; i < blockCpnCount; i++) {
            ComponentInfo cInfo = componentInfos[blockCpnRef[i]];

            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                HuffmanTable t = (HuffmanTable) iterator.next();
                // Table class 1 is AC and any other class is DC. When several tables of the same
                // class share an id, the one iterated last wins.
                if ((t.getTableClass() & 0xFF) == 1) {
                    if ((t.getId() & 0xFF) == (cInfo.getAcTableId() & 0xFF)) {
                        acChunks[i] = t;
                    }
                } else {
                    if ((t.getId() & 0xFF) == (cInfo.getDcTableId() & 0xFF)) {
                        dcChunks[i] = t;
                    }
                }
            }
        }

        // Init
        bitState = new BitState();
        // Starts the scan with an empty accumulator and a full restart countdown, discarding any
        // bytes the reader had buffered.
        restartCounter = component.getRestartInterval();
        reader.resetBuffer();
    }
}
