/*
 * Writes JPEG scan data for four scan kinds chosen from spectralStart and approxHigh: DC first
 * pass, AC first pass, DC refinement and AC refinement. While counting is set, emitSymbol only
 * tallies symbol frequencies per table and no bits go to the writer; getTables builds Huffman
 * tables from those tallies and clears counting, after which encode writes codes through the bit
 * writer. End-of-block runs and AC refinement correction bits are carried across blocks in eobRun
 * and bufferedValues and written by flushEobRun, which finish also calls. DC tables are keyed by a
 * component's horizontal sampling and AC tables by its quantization table id, looked up at id + 16
 * when writing.
 */
package com.belvovio.search.internal.c.a.i.internal.huffman;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.dct.ZigZag;
import com.belvovio.search.internal.jpeg.codec.DecodeContext;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegBitWriter;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Arrays;

/**
 * Huffman scan encoder for baseline and progressive scans.
 */
public class HuffmanScanEncoder extends EncoderBase {
    // symbol counts
    private final long[][] symbolCounts = new long[4][];
    // current eob count
    private int eobRun;
    // current huffman table id
    private byte currentTable;
    // current encoding mode
    private int mode;
    // symbol counting mode 
    private boolean counting;
    // last DC value per component
    private int[] lastDc = new int[5];

    /**
     * Creates instance of the baseline scan encoder. 
     * 
     * @param context Jpeg decode context
     * @param writer bit writer
     */
    public HuffmanScanEncoder(DecodeContext context, JpegBitWriter writer) {
        super(context, writer);
    }

    /**
     * Creates Huffman tables for encoding from the counted Huffman symbols.
     * 
     * @return The list of generated Huffman tables.
     */
    @Override
    public HuffmanTable[] getTables() {
        // The pending EOB run is flushed first so its symbol is included in the tallies. DC
        // refinement scans get no table because they send only raw bits; AC tables get class 1.
        // processed stops components that share an id from producing the same table twice, e.g.
        // two components with quantization table id 1 give one AC table.
        ObjectList<HuffmanTable> tables = new ObjectList<HuffmanTable>();
        flushEobRun();
        boolean[] processed = new boolean[4];
        JpegScanHeader scan = getContext().getCurrentScan();
        boolean dc = (scan.spectralStart & 0xff) == 0;
        for (int i = 0; i < scan.componentIndices.length; i++) {
            FrameComponent component = getContext().getFrameHeader().getComponents()[scan.componentIndices[i]];
            byte id = component.getQuantTableId();
            if (!processed[id & 0xff]) {
                int table;
                if (dc) {
                    if (scan.getApproxHigh() != 0) {
                        continue;
                    }
                    id = component.getHorizontalSampling();
                    if (processed[id & 0xff]) {
                        continue;
                    }
                    table = 0;
                } else {
                    table = 1;
                }

                HuffmanTable huffman = EncoderBase.buildTable(symbolCounts[id & 0xff]);
                huffman.setTableClass((byte) table);
                huffman.setTableId(id);
                tables.addItem(huffman);
                processed[id & 0xff] = true;
            }
        }
        // Clearing counting here makes the following encode calls write real bits.
        counting = false;
        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Encodes jpeg block using Huffman codes. 
     * 
     * @param block jpeg block
     */
    @Override
    public void encode(short[][] block) {
        // mode is set by prepareScan or startCounting: 0 is DC first pass, 1 AC first pass, 2 DC
        // refinement, 3 AC refinement; any other value throws.
        switch (mode) {
            case 0:
                encodeDcBlock(block);
                break;
            case 1:
                encodeAcBlock(block);
                break;
            case 2:
                encodeSuccessiveBits(block);
                break;
            case 3:
                encodeRefinement(block);
                break;
            default:
                throw new InvalidOperationException();
        }
    }

    /**
     * Finishes Huffman symbol counting or encoding.
     */
    @Override
    public void finish() {
        // The EOB run is flushed before the writer so that the pending run symbol and its
        // correction bits reach the output.
        flushEobRun();
        flushWriter();
    }
    
    /**
     * Counts Huffman symbols in the block. 
     * 
     * @param block Jpeg block
     */
    @Override
    public void countBlock(short[][] block) {
        counting = true;
        encode(block);
    }

    /**
     * Prepares Huffman encoder for new frame scan. Finds Jpeg encoding mode. 
     */
    @Override
    public void prepareScan() {
        // DC predictors restart at zero for each scan. For AC scans currentTable ends up as the
        // table of the last listed component, and the correction-bit buffer is allocated only
        // once.
        lastDc = new int[5];
        boolean dc = (getContext().getCurrentScan().spectralStart & 0xff) == 0;
        JpegScanHeader scan = getContext().getCurrentScan();
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int componentIndex = scan.componentIndices[i];
            FrameComponent component = getContext().getFrameHeader().getComponents()[componentIndex];
            byte id = dc ? component.getHorizontalSampling() : component.getQuantTableId();

            if (!dc) {
                currentTable = id;
                if (bufferedValues == null) {
                    bufferedValues = new int[1000];
                }
            }

            if (symbolCounts[id & 0xff] == null) {
                symbolCounts[id & 0xff] = new long[257];
            }

            Arrays.fill(symbolCounts[id & 0xff], 0);
        }

        // approxHigh 0 marks a first pass; otherwise the scan refines earlier bits.
        if (scan.getApproxHigh() == 0) {
            mode = dc ? 0 : 1;
        } else {
            mode = dc ? 2 : 3;
        }
    }

    /**
     * Initializes Huffman encoder before symbol counting. 
     */
    @Override
    public void startCounting() {
        // Unlike prepareScan, this also sets currentTable for DC scans, always allocates a fresh
        // buffer for AC refinement and leaves lastDc as it is.
        counting = true;

        boolean dc = (getContext().getCurrentScan().spectralStart & 0xff) == 0;

        JpegScanHeader scan = getContext().getCurrentScan();
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int componentIndex = scan.componentIndices[i];
            FrameComponent component = getContext().getFrameHeader().getComponents()[componentIndex];
            byte id = dc ? component.getHorizontalSampling() : component.getQuantTableId();
            currentTable = id;
            if (symbolCounts[id & 0xff] == null) {
                symbolCounts[id & 0xff] = new long[257];
            }

            Arrays.fill(symbolCounts[id & 0xff], 0);
        }

        if (scan.getApproxHigh() == 0) {
            mode = dc ? 0 : 1;
        } else {
            mode = dc ? 2 : 3;
            if (!dc) {
                bufferedValues = new int[1000];
            }
        }
        setCounting(true);
    }

    /**
     * Encodes the first jpeg pass.
     * @param block jpeg data block.
     */
    private void encodeAcBlock(short[][] block) {
        // Walks block[0] in zigzag order from spectralStart to spectralEnd, counting as zero both
        // real zeros and values that the shift by approxLow turns into zero. Example with
        // approxLow 0: coefficient -5 gives magnitude 5, size 3 and value ~5 = -6, whose low three
        // bits 010 are the JPEG code for -5.
        int zeroRun = 0;
        int precision = getContext().getHuffmanTables().getBitsPerChannel() & 0xff;
        int end = getContext().getCurrentScan().spectralEnd & 0xff;
        for (int k = getContext().getCurrentScan().spectralStart & 0xff; k <= end; k++) {
            int code, size, value;

            int pos = ZigZag.naturalOrder[k];
            short coef = block[0][pos];
            if (coef == 0) {
                zeroRun++;
                continue;
            }

            int magnitude;
            if (coef < 0) {
                magnitude = -coef >> getContext().getCurrentScan().getApproxLow();
                // one's complement of the magnitude for negative values
                value = ~magnitude;
            } else {
                magnitude = coef >> getContext().getCurrentScan().getApproxLow();
                value = magnitude;
            }

            if (magnitude == 0) {
                // zero after the point transform
                zeroRun++;
                continue;
            }

            // A pending EOB run must be written before this block's first nonzero symbol.
            if (eobRun > 0) {
                // Set end-of-block code.
                flushEobRun();
            }

            // Runs longer than 15 need one ZRL symbol 0xF0 per 16 zeros; 20 zeros give one ZRL and
            // leave a run of 4.
            while (zeroRun > 15) {
                emitSymbol(false, currentTable, 0xf0);
                zeroRun -= 16;
            }

            // size is the bit length of the magnitude, e.g. 5 (101) gives 3.
            size = 1;
            while ((magnitude >>= 1) != 0) {
                size++;
            }

            if (precision == 8) {
                if (size > maxAcBits8) {
                    throw new ArgumentException("Bad DCT coef");
                }
            } else if (precision == 12) {
                if (size > maxAcBits12) {
                    throw new ArgumentException("Bad DCT coef");
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            // The run goes in the high nibble and the size in the low one: run 2 with size 3 gives
            // 0x23.
            code = (zeroRun << 4) + size;

            emitSymbol(false, currentTable, code);
            writeBits(value, size);

            zeroRun = 0;
        }

        // Trailing zeros are not written now; they add one block to the EOB run, which is flushed
        // once it reaches MaxEobRun.
        if (zeroRun > 0) {
            eobRun++;
            if (eobRun == MaxEobRun) {
                flushEobRun();
            }
        }
    }

    /**
     * Encodes baseline jpeg dc values.
     * @param block jpeg data block.
     */
    private void encodeDcBlock(short[][] block) {
        // Encodes getIndex blocks, each as the difference between its shifted DC value and the
        // previous one stored for the same coefficient slot. Example: 10 then 7 gives -3, so
        // acBits is 2 and dcValue becomes -3 - 1 = -4, whose low two bits 00 are the JPEG code for
        // -3.
        int n = getContext().getIndex();

        int k;
        int acBits;     // bits needed for representation of DC value
        int code;
        int precision = getContext().getHuffmanTables().getBitsPerChannel() & 0xff;

        for (int i = 0; i < n; i++) {
            int dcValue = block[i][0] >> getContext().getCurrentScan().getApproxLow();

            // generate (dcValue-lastDc) value from dcValue
            int addressAndDc = dcValue - lastDc[getContext().getCurrentScan().getCoefficients()[i]];
            lastDc[getContext().getCurrentScan().getCoefficients()[i]] = dcValue;

            dcValue = addressAndDc;
            k = 0;
            int coef = addressAndDc;
            if (coef < 0) {
                coef = -coef;

                k--;
                // one's complement of the magnitude for negative numbers
                dcValue += k;
            }
            acBits = 0;
            while (coef != 0) {
                acBits++;
                coef >>= 1;
            }

            if (precision == 8) {
                if (acBits > maxDcBits8) {
                    throw new ArgumentException("Bad DCT coef");
                }
            } else if (precision == 12) {
                if (acBits > maxDcBits12) {
                    throw new ArgumentException("Bad DCT coef");
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            code = acBits;

            int table = getContext().getCurrentScan().getCoefficients()[i];
            // The category acBits is the symbol, coded in the DC table keyed by that component's
            // horizontal sampling.
            emitSymbol(true, getContext().getFrameHeader().getComponents()[table].getHorizontalSampling(), code);

            //Emit that number of bits of the value, if positive,
            //or the one's complement of its magnitude if negative.
            if (acBits != 0) {
                writeBits(dcValue, acBits);
            }
        }
    }

    /**
     * Encodes 2nd jpeg pass.
     * @param block jpeg data block.
     */
    private void encodeRefinement(short[][] block) {
        // A first pass stores every shifted magnitude and the last position that becomes newly
        // nonzero (magnitude 1). In the second pass, values already nonzero (magnitude above 1)
        // add their low bit to the correction buffer after the bits already held for the pending
        // EOB run; a newly nonzero value writes a run/size-1 symbol, a sign bit and then the
        // buffered correction bits. ZRL is only written while a newly nonzero value still follows;
        // trailing zeros fold into the EOB run.
        int lastNewBit = 0;

        int[] coefValues = new int[64];

        JpegScanHeader scan = getContext().getCurrentScan();
        for (int i = scan.spectralStart & 0xff; i <= (scan.spectralEnd & 0xff); i++) {
            int abs = block[0][ZigZag.naturalOrder[i]];
            if (abs < 0) {
                abs = -abs;
            }

            abs = abs >> scan.getApproxLow();
            coefValues[i] = abs;
            if (abs == 1) {
                lastNewBit = i;
            }
        }

        int zeroRun = 0;
        int corrBits = 0;
        int bufferStart = bufferedBits;
        for (int k = scan.spectralStart & 0xff; k <= (scan.spectralEnd & 0xff); k++) {
            int abs = coefValues[k];
            if (abs == 0) {
                zeroRun++;
                continue;
            }

            while (zeroRun > 15 && k <= lastNewBit) {
                flushEobRun();

                emitSymbol(false, currentTable, 0xf0); // ZRL

                zeroRun -= 16;

                emitBufferedBits(bufferStart, corrBits);
                // flushEobRun above has emptied the shared buffer, so this block's next bits start
                // at slot 0.
                bufferStart = 0;
                corrBits = 0;
            }
            if (abs > 1) {
                bufferedValues[bufferStart + corrBits] = (char) (abs & 1);
                corrBits++;
                continue;
            }

            // mark new nonzero coef
            flushEobRun();
            int code = (zeroRun << 4) + 1;
            emitSymbol(false, currentTable, code);

            int dcValue = block[0][ZigZag.naturalOrder[k]];

            // The sign bit is 1 for a positive coefficient and 0 for a negative one.
            writeBits(dcValue < 0 ? 0 : 1, 1);

            emitBufferedBits(bufferStart, corrBits);
            bufferStart = 0;
            corrBits = 0;
            zeroRun = 0;
        }

        // Trailing zeros or unsent correction bits make this block part of the EOB run; its bits
        // stay buffered until the run is flushed when it reaches MaxEobRun or holds more than 937
        // bits.
        if (zeroRun > 0 || corrBits > 0) {
            eobRun++;
            bufferedBits += corrBits;
            if (eobRun == MaxEobRun || bufferedBits > 937) {
                flushEobRun();
            }
        }
    }

    /**
     * Encodes DC refinement bits.
     * @param block jpeg data block.
     */
    private void encodeSuccessiveBits(short[][] block) {
        // Sends no Huffman symbols: each block's DC value shifted by approxLow is written with a
        // length of 1, which in JPEG DC refinement carries the bit at position approxLow.
        int bits;

        int n = getContext().getIndex();
        for (int i = 0; i < n; i++) {
            int dcValue = block[i][0];
            bits = dcValue >> getContext().getCurrentScan().getApproxLow();

            writeBits(bits, 1);
        }
    }

    /**
     * Every bit output passes through here, so the counting pass produces no output.
     */
    private void writeBits(int dcValue, int k) {
        if (!counting) {
            writer.writeBits(dcValue, k);
        }
    }

    private void emitBufferedBits(int start, int length) {
        if (counting) {
            return;
        }

        for (int i = 0; i < length; i++) {
            writeBits(bufferedValues[start + i], 1);
        }
    }

    private void flushWriter() {
        if (counting) {
            return;
        }
        writer.flush();
    }

    /**
     * nbits is the floor of log2 of the run and the symbol is nbits << 4. Example: a run of 5
     * gives nbits 2, symbol 0x20, then 5 written in 2 bits, leaving 01 since the top bit is
     * implied. The correction bits held for the run's blocks follow the run code.
     */
    private void flushEobRun() {
        if (eobRun <= 0) {
            return;
        }

        int temp = eobRun;
        int nbits = 0;
        while ((temp >>= 1) != 0) {
            nbits++;
        }

        if (nbits > 14) {
            throw new ArgumentException("Huff missing code");
        }

        emitSymbol(false, currentTable, nbits << 4);

        if (nbits != 0) {
            writeBits(eobRun, nbits);
        }

        eobRun = 0;

        // output buffered bits
        emitBufferedBits(0, bufferedBits);
        bufferedBits = 0;
    }

    /**
     * Correction bits for AC refinement, one bit per int, kept until the pending EOB run is
     * written.
     */
    private int[] bufferedValues;

    /**
     * Number of correction bits currently held for the pending EOB run.
     */
    private int bufferedBits;

    /**
     * In counting mode the symbol's tally under its table id goes up; otherwise the code and code
     * length for the symbol are read from the table in the data buffer, where AC tables sit at id
     * + 16.
     */
    private void emitSymbol(boolean dc, byte tableId, int symbol) {
        if (counting) {
            symbolCounts[tableId & 0xff][symbol]++;
        } else {
            byte id = tableId;

            if (!dc) {
                id = (byte) (16 + (id & 0xff));
            }

            writeBits(((HuffmanTable) getContext().getDataBuffer().getTable(id)).getCodes()[symbol],
                    ((HuffmanTable) getContext().getDataBuffer().getTable(id)).getCodeLengths()[symbol]);
        }
    }

    /**
     * 0x7FFF (32767) has a floor log2 of 14, the largest nbits flushEobRun accepts.
     */
    private static final int MaxEobRun = 0x7FFF;
}
