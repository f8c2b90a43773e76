/*
 * Decodes progressive JPEG scans one block step at a time, dispatching each decodeBlock call to
 * DC-first, AC-first, DC-refine or AC-refine decoding. prepare must run before each scan: it sizes
 * the predictor buffer and the componentBlocks table, picks the Huffman tables and the mode, and
 * resets eobRun and the bit state. Every decode method pulls bits through the inherited decode,
 * ensureBits and readBits, passing the shared bitReader in a one-element array and copying the
 * result back after each call. restartsLeft counts blocks down to the next restart marker, where
 * handleRestartMarker clears the DC predictors and eobRun.
 */
package com.belvovio.search.internal.lib.imaging.core.private_.jpegscan;

import com.belvovio.search.internal.lib.imaging.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.lib.imaging.core.exceptions.ImageFormatException;
import com.belvovio.search.internal.codec.private_.huffman.HuffmanDecoderBase;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.lib.imaging.core.private_.jpegtables.ZigZag;

public class ProgressiveScanDecoder extends HuffmanDecoderBase {

    /**
     * DC Huffman tables indexed by a component's DC table id; prepare fills them only in DC-first
     * scans, and decodeDcFirst reads them.
     */
    private final Block[] dcTables = new Block[4];

    /**
     * Number of further blocks still covered by an end-of-band run; AC-first skips whole blocks
     * while it is positive, while AC-refine still reads correction bits for them.
     */
    private int eobRun;
    /**
     * Despite the name, in AC scans prepare stores the table found under key 0x10 combined with
     * the AC table id here, and both AC methods decode their run/size symbols with it.
     */
    private Block dcTable;
    private int scanMode;

    /**
     * Blocks left before a restart marker is expected; when it is zero and markers are in use, the
     * next decode call reads the marker first.
     */
    private int restartsLeft;

    private HuffmanDecoderBase.BitState bitReader;

    public ProgressiveScanDecoder(EncoderState2 state) {
        super(state);
        this.bitReader = new HuffmanDecoderBase.BitState();

        // Starts with ten 64-entry rows set to -1; ensureBlockCapacity replaces the table when a
        // scan names a higher component id.
        int[][] blocks = new int[10][];
        for (int i = 0; i < blocks.length; i++) {
            int[] block = new int[64];
            for (int j = 0; j < block.length; j++) {
                block[j] = -1;
            }

            blocks[i] = block;
        }

        state.setComponentBlocks(blocks);
    }

    /**
     * Decodes the AC band of one block in an AC-first scan. Returns 1 after decoding, 0 when an
     * end-of-band run skips the block, and -1 when a decode or bit fetch fails, keeping the bits
     * already consumed.
     */
    public final int decodeAcFirst(short[][] blocks) {
        int r;
        if ((state.getMarkerCount() != 0) && (restartsLeft == 0))
            handleRestartMarker();

        // 0 while an end-of-band run skips this block
        int result = 0;
        if (eobRun <= 0) {
            byte spectralStart = state.getQuantizer().spectralStart;
            byte spectralEnd = state.getQuantizer().spectralEnd;

            short[] block = blocks[0];
            int shift = state.getQuantizer().getSuccessiveLow();
            // Masking with 255 reads the byte band limits as unsigned 0..255.
            int k = spectralStart & 255;
            while (k <= (spectralEnd & 255)) {
                int z1;
                int z2;
                int value;
                int tmp = 0;
                int rs = tmp;
                int[] refRs = {rs};

                // The one-element array serves as an out-parameter, and copyTo writes any change
                // back into bitReader.
                HuffmanDecoderBase.BitState[] refState = {bitReader};
                boolean canDecode = decode(dcTable, refRs, refState);
                rs = refRs[0];
                refState[0].copyTo(bitReader);
                if (!canDecode)
                    return -1;

                // The high nibble is the zero run and the low nibble the bit size, so rs 0x23
                // skips two positions and reads a 3-bit value.
                r = rs >> 4;
                int s = rs & 15;

                if (s != 0) {
                    k += r;
                    if (k > 63) {
                        throw new ImageFormatException("Invalid jpeg data");
                    }

                    refState[0] = bitReader;
                    canDecode = ensureBits(s, refState);
                    refState[0].copyTo(bitReader);
                    if (!canDecode)
                        return -1;

                    refState[0] = bitReader;
                    value = readBits(s, refState);
                    refState[0].copyTo(bitReader);

                    z1 = extend(value, s);
                    z2 = ZigZag.getNaturalOrder()[k];
                    // The value is scaled to its bit plane, so a successive-low of 2 stores
                    // extend's result of 5 as 20.
                    block[z2] = (short) (z1 << shift);
                } else {
                    if (r != 15) {
                        if (r != 0) {
                            // An end-of-band run of 2^r plus r extra bits, less the current block:
                            // r 2 with extra bits 3 gives 4 + 3 - 1 = 6 blocks to skip later.
                            eobRun = 1 << r;
                            refState[0] = bitReader;
                            canDecode = ensureBits(r, refState);
                            refState[0].copyTo(bitReader);
                            if (!canDecode)
                                return -1;

                            refState = new HuffmanDecoderBase.BitState[]{bitReader};
                            int tmp0 = readBits(r, refState);
                            refState[0].copyTo(bitReader);

                            eobRun += tmp0;
                            eobRun--;
                        }
                        // With r 0 the end of band covers only this block, so eobRun stays 0.
                        break;
                    }
                    // Run 15 with size 0 skips 16 zero positions once the k++ below runs.
                    k += 15;
                }
                k++;
            }
            result = 1;
        } else {
            eobRun--;
        }

        // Skipped blocks still count toward the restart interval.
        restartsLeft--;

        return result;
    }

    @Override
    public int decodeBlock(short[][] blocks) {
        // scanMode is set by prepare, so prepare must run first; any other value throws.
        switch (scanMode) {
            case 0:
                return decodeDcFirst(blocks);
            case 1:
                return decodeAcFirst(blocks);
            case 2:
                return decodeDcRefine(blocks);
            case 3:
                return decodeAcRefine(blocks);
        }

        throw new ArgumentOutOfRangeException();
    }

    @Override
    public void prepare() {
        // Ensures componentBlocks and buffer have a row for the largest listed component id.
        ensureBlockCapacity(state.getQuantizer().componentIds);

        if (state.getMarkerCount() > 0) {
            restartsLeft = state.getMarkerCount();
        }

        // A band starting at 0 holds the DC coefficient, so the scan is a DC scan.
        boolean firstScan = ((state.getQuantizer().spectralStart & 255) == 0);

        for (int index = 0; index < state.getQuantizer().componentIds.length; index++) {
            int cmp = state.getQuantizer().componentIds[index];

            for (int k = state.getQuantizer().spectralStart & 255; k <= (state.getQuantizer().spectralEnd & 255); k++) {
                // Records successive-low for every coefficient position in this scan's band for
                // each listed component.
                state.getComponentBlocks()[cmp][k] = state.getQuantizer().getSuccessiveLow();
            }

            buffer[cmp] = 0;
        }

        // 0: DC first, 1: AC first, 2: DC refine, 3: AC refine
        if (state.getQuantizer().getSuccessiveHigh() == 0) {
            // Successive-high 0 marks a first pass; for example spectral start 0 with
            // successive-high 1 gives mode 2.
            scanMode = firstScan ? 0 : 1;
        } else {
            scanMode = firstScan ? 2 : 3;
        }

        for (int i = 0; i < state.getQuantizer().getComponentCount(); i++) {
            int compIndex = state.getQuantizer().getScanIndices()[i];
            ComponentInfo compInfo = state.getFrame().getComponents()[compIndex];

            if (firstScan) {
                if (state.getQuantizer().getSuccessiveHigh() == 0) {
                    // Only DC-first scans need DC tables; DC refinement reads raw bits.
                    dcTables[compInfo.getDcTableId() & 255] = (Block) state.getBlocks().get_Item(compInfo.getDcTableId() & 255);
                }
            } else {
                // With several scan components, the last one's table wins. The & binds before |,
                // so the key is 0x10 | (id & 255).
                dcTable = (Block) state.getBlocks().get_Item(0x10 | compInfo.getAcTableId() & 255);
            }
        }

        // A new scan starts with no pending end-of-band run and an empty bit buffer.
        eobRun = 0;
        bitReader = new HuffmanDecoderBase.BitState();
    }

    /**
     * Refines the AC band of one block by one bit plane, always returning 1 unless a decode or bit
     * fetch fails with -1.
     */
    public final int decodeAcRefine(short[][] blocks) {
        // values added to a refined coefficient depending on its sign
        int[] rSlow = {-1};
        int[] rshigh = {1};

        // With successive-low 1, corrections are +2 for positive and -2 for negative coefficients.
        rshigh[0] <<= state.getQuantizer().getSuccessiveLow();
        rSlow[0] <<= state.getQuantizer().getSuccessiveLow();
        if ((state.getMarkerCount() != 0) && (restartsLeft == 0))
            handleRestartMarker();

        int start = state.getQuantizer().spectralStart & 255;
        // The end position is clamped to 63 so natural-order lookups stay in bounds.
        int end = Math.min(state.getQuantizer().spectralEnd & 255, 63);
        int k = start;

        if (eobRun == 0) {
            k = start;
            while (k <= end) {
                int tmp = 0;
                int rs = tmp;
                int[] refRs = {rs};

                HuffmanDecoderBase.BitState[] refState = {bitReader};
                boolean canDecode = decode(dcTable, refRs, refState);
                rs = refRs[0];
                refState[0].copyTo(bitReader);
                if (!canDecode)
                    return -1;

                int r = rs >> 4;
                int s = rs & 15;

                if (s != 0) {
                    refState[0] = bitReader;
                    canDecode = ensureBits(1, refState);
                    refState[0].copyTo(bitReader);
                    if (!canDecode)
                        return -1;

                    refState[0] = bitReader;
                    int temp = readBits(1, refState);
                    refState[0].copyTo(bitReader);

                    // A new coefficient takes the sign from one bit, becoming plus or minus one
                    // unit of the current plane.
                    s = temp != 0 ? rshigh[0] : rSlow[0];
                } else if (r != 15) {
                    // Unlike AC-first, the current block is included here; the eobRun > 0 branch
                    // below finishes this block and decrements.
                    eobRun = 1 << r;
                    if (r != 0) {
                        refState[0] = bitReader;
                        canDecode = ensureBits(r, refState);
                        refState[0].copyTo(bitReader);
                        if (!canDecode)
                            return -1;

                        refState[0] = bitReader;
                        int temp2 = readBits(r, refState);
                        refState[0].copyTo(bitReader);

                        eobRun += temp2;
                    }
                    break;
                }

                // Walks forward giving each already nonzero coefficient a correction bit and
                // counting zeros against r; the loop stops at the zero where r drops below 0,
                // which is where a new value goes.
                do {
                    int z = ZigZag.getNaturalOrder()[k];
                    short coef = blocks[0][z];

                    int tmp2 = 0;
                    int tmp3 = coef;
                    int[] refTmp3 = {tmp3};

                    if (refTmp3[0] != 0) {
                        tmp3 = refTmp3[0];
                        refState[0] = bitReader;
                        canDecode = ensureBits(1, refState);
                        refState[0].copyTo(bitReader);
                        if (!canDecode)
                            return -1;
                        refState[0] = bitReader;
                        int read = readBits(1, refState);
                        refState[0].copyTo(bitReader);

                        // A correction moves the magnitude away from zero, and only when that
                        // plane's bit is not yet set.
                        if (read != 0 && (tmp3 & rshigh[0]) == 0) {
                            if (tmp3 >= 0) {
                                blocks[0][z] += (short) rshigh[0];
                            } else {
                                blocks[0][z] += (short) rSlow[0];
                            }
                        }
                        refTmp3[0] = tmp3;
                    } else if (--r < 0) {
                        break;
                    }
                } while (++k <= end);

                // After run 15 with size 0, s is 0 and nothing is placed; the walk only consumed
                // 16 zeros.
                if (s != 0 && k <= end) {
                    int z2 = ZigZag.getNaturalOrder()[k];
                    blocks[0][z2] = (short) s;
                }
                k++;
            }
        }

        if (eobRun > 0) {
            // Continues from where band decoding stopped, or from the band start when the block
            // was inside a run, refining only nonzero coefficients.
            for (k = k; k <= end; k++) {
                int z = ZigZag.getNaturalOrder()[k];
                short coef = blocks[0][z];
                if (coef != 0) {
                    HuffmanDecoderBase.BitState[] refState = {bitReader};
                    boolean canDecode = ensureBits(1, refState);
                    refState[0].copyTo(bitReader);
                    if (!canDecode)
                        return -1;

                    refState[0] = bitReader;
                    int read = readBits(1, refState);
                    refState[0].copyTo(bitReader);

                    if (read != 0 && (coef & rshigh[0]) == 0) {
                        if (coef >= 0) {
                            blocks[0][z] += (short) rshigh[0];
                        } else {
                            blocks[0][z] += (short) rSlow[0];
                        }
                    }
                }
            }
            // Counts this block against the end-of-band run.
            eobRun--;
        }

        restartsLeft--;
        return 1;
    }

    /**
     * Adds one bit of the DC coefficient per scan component; returns the component count or -1 on
     * a failed bit fetch.
     */
    public final int decodeDcRefine(short[][] blocks) {
        if ((state.getMarkerCount() != 0) && (restartsLeft == 0)) {
            handleRestartMarker();
        }

        int comps = state.getQuantizer().getComponentCount();
        int shift = state.getQuantizer().getSuccessiveLow();
        for (int i = 0; i < comps; i++) {
            HuffmanDecoderBase.BitState[] refState = {bitReader};
            boolean canDecode = ensureBits(1, refState);
            refState[0].copyTo(bitReader);
            if (!canDecode) {
                return -1;
            }

            refState[0] = bitReader;
            int read = readBits(1, refState);
            refState[0].copyTo(bitReader);
            if (read != 0) {
                // ORs the bit into the current plane, so with successive-low 2 a 1 bit adds 4 to
                // the DC value.
                blocks[i][0] = (short) (blocks[i][0] | (short) (1 << shift));
            }
        }

        restartsLeft--;
        return comps;
    }

    /**
     * Decodes the DC coefficient of each scan component as a Huffman-coded bit size plus that many
     * bits, returning the component count or -1 on failure.
     */
    private int decodeDcFirst(short[][] blocks) {
        int tmp;

        if ((state.getMarkerCount() != 0) && (restartsLeft == 0)) {
            handleRestartMarker();
        }

        int comps = state.getQuantizer().getComponentCount();

        for (int i = 0; i < comps; i++) {
            int idx = state.getQuantizer().getScanIndices()[i];

            tmp = 0;
            int tmp2 = tmp;
            int[] refTmp2 = {tmp2};

            HuffmanDecoderBase.BitState[] refState = {bitReader};
            // The DC table is chosen by the component's DC table id, not by its position in the
            // scan.
            boolean canDecode = decode(dcTables[state.getFrame().getComponents()[idx].getDcTableId() & 255], refTmp2, refState);
            tmp2 = refTmp2[0];
            refState[0].copyTo(bitReader);
            if (!canDecode) {
                return -1;
            }

            int value = tmp2;

            if (value != 0) {
                refState[0] = bitReader;
                canDecode = ensureBits(value, refState);
                refState[0].copyTo(bitReader);
                if (!canDecode) {
                    return -1;
                }

                refState[0] = bitReader;
                tmp = readBits(value, refState);
                refState[0].copyTo(bitReader);

                // A size of 0 leaves a difference of 0.
                value = extend(tmp, value);
            }

            // The difference is added to the component's running predictor: predictor 10 and
            // difference -3 give 7, stored as 14 with successive-low 1.
            int ref2 = buffer[idx] + value;
            buffer[idx] = ref2;

            blocks[i][0] = (short) (ref2 << (state.getQuantizer().getSuccessiveLow()));
        }

        restartsLeft--;
        return comps;
    }

    /**
     * Drops any buffered bits, restarts the block count, and accepts only RST0..RST7, throwing
     * otherwise.
     */
    private void handleRestartMarker() {
        bitReader.bits = 0;
        restartsLeft = state.getMarkerCount();

        byte marker = reader.readMarker();

        // RST0..RST7
        if ((marker & 255) >= 208 && (marker & 255) <= 215) {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
            eobRun = 0;
        } else {
            throw new ImageFormatException("Invalid jpeg marker");
        }
    }

    /**
     * Every row is 64 entries filled with -1, matching the constructor's layout.
     */
    private void initBlocksFor(int blockCount) {
        int[][] blocks = new int[blockCount][];

        for (int i = 0; i < blockCount; i++) {
            blocks[i] = new int[64];
            for (int j = 0; j < 64; j++) {
                blocks[i][j] = -1;
            }
        }

        state.setComponentBlocks(blocks);
    }

    private void ensureBlockCapacity(int[] compIds) {
        int max = maxValue(compIds);

        if (state.getComponentBlocks().length < (max + 1)) {
            initBlocksFor(max + 1);
        }

        if (buffer.length < (max + 1)) {
            buffer = new int[max + 1];
        }
    }

    /**
     * Starts at 0, so an empty or all-negative array still yields capacity for one component.
     */
    private int maxValue(int[] arr) {
        int max = 0;

        for (int i : arr) {
            if (i > max) max = i;
        }

        return max;
    }
}
