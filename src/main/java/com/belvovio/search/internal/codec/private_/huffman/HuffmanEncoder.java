/*
 * Encodes quantized DCT coefficients into Huffman-coded bits for four kinds of progressive JPEG
 * scan: DC first, AC first, DC refinement and AC refinement. Each pass runs either in statistics
 * mode, where emitSymbol only counts symbols per table in symbolCounts, or in output mode, where
 * it looks up code words in the encoder state's table map and writes them through the StreamSink.
 * prepareTables or resetStatistics must run first, because they pick scanMode from the scan header
 * and zero the counts. collectStatistics then gathers counts, getHuffmanTables builds tables from
 * them and turns statsOnly off, and later writeBlocks calls emit data. End-of-band runs and AC
 * refinement correction bits build up across blocks and are written only by flushEobRun.
 */
package com.belvovio.search.internal.codec.private_.huffman;

import com.belvovio.search.internal.codec.image.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.codec.image.core.exceptions.InvalidDataException;
import com.belvovio.search.internal.codec.image.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.codec.image.core.private_.zigzag.ZigZagOrder;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.StreamSink;

/**
 * Encodes DCT to Huffman data
 */
public class HuffmanEncoder extends DctEncoderBase {
    /**
     * Symbol counts - "StatsOnly" mode
     */
    private final long[][] symbolCounts = new long[4][];
    /**
     * the number of buffered correction bits.
     */
    private int correctionBits;
    /**
     * eob run value
     */
    private int eobRun;
    /**
     * correction bits.
     */
    private int[] correctionBuf;
    /**
     * current table id - AC Huffman coding table
     */
    private byte currentTable;
    /**
     * huffman encoding mode
     */
    private int scanMode; // scanMode is 0:DC, 1:AC_First, 2:DC_Refine, 3:AC_Refine

    /**
     * only stats accumulated - do not encode
     */
    private boolean statsOnly;

    /**
     * last DC values - predictor array
     */
    private int[] lastDc = new int[5];

    /**
     * All fields keep their defaults here: statsOnly starts false, scanMode 0 and correctionBuf
     * null until prepareTables or resetStatistics allocates it for AC scans.
     */
    public HuffmanEncoder(EncoderState encoderState, StreamSink rawDataWriter) {
        super(encoderState, rawDataWriter);
    }

    /**
     * Builds Huffman tables from the accumulated statistics.
     *
     * @return huffman tables array
     */
    @Override
    public Block[] getHuffmanTables() {
        ResizableList<Block> result = new ResizableList<Block>();

        // In statistics mode this counts the final pending EOB run symbol, so it is included in
        // the counts used to build the tables.
        flushEobRun();

        boolean[] tableDumped = new boolean[4]; // Table is already in jpImage
        // When d is 0 the scan is handled as DC and tables are built as class 0 from DC table
        // counts; otherwise class 1 tables come from AC table counts.
        boolean isdcpresent = (getEncoderState().getScanHeader().d & 0xFF) == 0;
        // dump Huffman tables for all components - by marker
        for (int component = 0; component < getEncoderState().getScanHeader().b.length; component++) {
            // Each entry of b is used as an index into the frame's components.
            ComponentInfo ci = getEncoderState().getFrame().getComponents()[getEncoderState().getScanHeader().b[component]];
            Block table = null;
            int tableId = ci.getAcTableId() & 0xFF;
            // tableDumped is marked with the id actually built, so components that share a table
            // id produce at most one table between them.
            if (!tableDumped[tableId]) {
                if (isdcpresent) {
                    // DC refinement scans emit no Huffman symbols (encodeDcRefine writes raw bits
                    // only), so no table is produced for them.
                    if ((getEncoderState().getScanHeader().getApproximationHigh() == 0)) {
                        tableId = ci.getDcTableId() & 0xFF;
                        if (tableDumped[tableId]) {
                            continue;
                        }
                        table = buildHuffmanTable(symbolCounts[tableId]);
                        table.setTableClass((byte) 0);
                        table.setTableId((byte) tableId);
                    } else {
                        continue;
                    }
                } else {
                    table = buildHuffmanTable(symbolCounts[tableId]);
                    table.setTableClass((byte) 1);
                    table.setTableId((byte) tableId);
                }
                result.addItem(table);
                tableDumped[tableId] = true;
            }
        }
        // From here on, writeBlocks writes real bits instead of counting.
        statsOnly = false; // do write data
        return result.toArray(new Block[0]);
    }

    /**
     * Encodes input blocks according to the current scan mode
     *
     * @param sourceBlock input blocks
     */
    @Override
    public void writeBlocks(short[][] sourceBlock) {
        // scanMode comes from the most recent prepareTables or resetStatistics call; any value
        // outside 0..3 throws.
        switch (scanMode) {
            /**
             * 0:DC
             */
            case 0:
                encodeDc(sourceBlock);
                break;
            /**
             * 1:AC_First
             */
            case 1:
                encodeAcFirst(sourceBlock);
                break;
            /**
             * 2:DC_Refine
             */
            case 2:
                encodeDcRefine(sourceBlock);
                break;
            /**
             * 3:AC_Refine
             */
            case 3:
                encodeAcRefine(sourceBlock);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Flushes the pending EOB run and the writer
     */
    @Override
    public void flushWriter() {
        // The EOB run is flushed first so that its symbol and the buffered correction bits reach
        // the sink before it is flushed.
        flushEobRun();
        flushWriter2();
    }

    @Override
    public void collectStatistics(short[][] block) {
        // In counting mode, lastDc predictors and eobRun still change exactly as they do during
        // real encoding; only the bit output is suppressed.
        statsOnly = true;
        writeBlocks(block);
    }

    @Override
    public void prepareTables() {
        // Predictors are reset for each scan, so the first DC difference of each component is
        // taken against 0.
        this.lastDc = new int[5];
        boolean fdc = (getEncoderState().getScanHeader().d & 0xFF) == 0;
        for (int j = 0; j < getEncoderState().getScanHeader().b.length; j++) {
            int compNum = getEncoderState().getScanHeader().b[j];
            ComponentInfo comp = getEncoderState().getFrame().getComponents()[compNum];
            // currentTable is set only for AC scans, because encodeDc picks each component's own
            // DC table id per block.
            byte tableId = fdc ? comp.getDcTableId() : comp.getAcTableId();
            if (!fdc) {
                currentTable = tableId;
                // The 1000 slots are allocated once and reused; encodeAcRefine flushes after more
                // than 937 buffered bits, which leaves room for one more block's bits.
                if (correctionBuf == null)
                    correctionBuf = new int[1000];
            }
            if (null == symbolCounts[tableId & 0xFF]) {
                // 257 slots cover every symbol value from 0 to 255, which emitSymbol uses as the
                // index.
                symbolCounts[tableId & 0xFF] = new long[257];
            }
            // Counts are zeroed so that the statistics reflect only this scan.
            SystemArray.fill(symbolCounts[tableId & 0xFF], 0, 257);
        }
        if ((getEncoderState().getScanHeader().getApproximationHigh() == 0)) {
            // An approximation high of 0 marks a first pass; a nonzero value marks a refinement
            // pass.
            scanMode = (fdc ? 0 : 1);
        } else {
            scanMode = (fdc ? 2 : 3);
        }
    }

    @Override
    public void resetStatistics() {
        // Unlike prepareTables, this enters counting mode, sets currentTable for DC scans as well,
        // reallocates correctionBuf only for AC refinement and does not reset the lastDc
        // predictors.
        statsOnly = true;
        boolean fdc = (getEncoderState().getScanHeader().d & 0xFF) == 0;

        for (int j = 0; j < getEncoderState().getScanHeader().b.length; j++) {
            int compNum = getEncoderState().getScanHeader().b[j];
            ComponentInfo comp = getEncoderState().getFrame().getComponents()[compNum];
            byte tableId = (byte) (fdc ? comp.getDcTableId()
                    : comp.getAcTableId());
            currentTable = tableId;
            if (null == symbolCounts[tableId & 0xFF]) {
                symbolCounts[tableId & 0xFF] = new long[257];
            }
            SystemArray.fill(symbolCounts[tableId & 0xFF], 0, symbolCounts[tableId & 0xFF].length);
        }
        if ((getEncoderState().getScanHeader().getApproximationHigh() == 0)) {
            scanMode = (fdc ? 0 : 1);
        } else {
            scanMode = (fdc ? 2 : 3);
            if (!fdc)
                correctionBuf = new int[1000];
        }
        setFinished(true);
    }

    /**
     * Outputs the bits processing first scan of progressive mode
     *
     * @param sourceBlock input blocks
     */
    public final void encodeAcFirst(short[][] sourceBlock) {
        int k, code, code2, lastZeroCol = 0;

        // Holds the frame precision in bits; only 8 and 12 are accepted by the size checks below.
        int maxacAcTableId = getEncoderState().getFrameHeader().getPrecision() & 0xFF;
        // process AC segments
        for (k = getEncoderState().getScanHeader().d & 0xFF; k <= (getEncoderState().getScanHeader().c & 0xFF); k++) // get the zigzagindex.
        {
            // Only the first block, sourceBlock[0], is read, at zigzag positions d through c.
            code = sourceBlock[0][ZigZagOrder.getZigzagIndices()[k]];

            if (code == 0)
                lastZeroCol++; // inc zero col index.
            else {
                // combine EOBRUN and this symbol for possible output
                if (code < 0) {
                    // The magnitude is point-transformed by shifting right by the approximation
                    // low bit count. For a negative value the extra bits are the one's complement:
                    // -5 with a shift of 0 gives code 5 and code2 ~5, whose low 3 bits are 010.
                    code = (-code) >> getEncoderState().getScanHeader().getApproximationLow();
                    code2 = ~code;
                } else {
                    code = code >> getEncoderState().getScanHeader().getApproximationLow();
                    code2 = code;
                }

                // A coefficient that shifts down to zero counts toward the zero run, like a true
                // zero.
                if (code == 0) // may have become zero after shift
                {
                    lastZeroCol++; // inc zero col index.
                } else {
                    // The EOB run from earlier blocks must be written before this block's first
                    // symbol to keep the stream in order.
                    if (eobRun > 0) // if preceding blocks were all zero, issue
                    {
                        // an EOBRUN code
                        flushEobRun();
                    }

                    // The run field holds at most 15, so each 16 zeros become one 0xF0 symbol; for
                    // example, 20 zeros give one 0xF0 and leave a run of 4.
                    while (lastZeroCol > 15) // emit ZRL codes
                    {
                        emitSymbol(false, currentTable, 0xF0);
                        lastZeroCol -= 16;
                    }
                    // emit Huffman symbol for run length / number of bits.
                    int numBits = 1;
                    // numBits starts at 1 for the top bit and counts the remaining bits by
                    // shifting, so a code of 5 (binary 101) gives 3.
                    code >>= 1;

                    while (code != 0) {
                        numBits++;
                        code >>= 1;
                    }

                    if ((maxacAcTableId) == 8) {
                        if (numBits > maxAcCoefBits8) {
                            throw new InvalidDataException("Bad DCT coef");
                        }
                    } else if ((maxacAcTableId) == 12) {
                        if (numBits > maxAcCoefBits12) {
                            throw new InvalidDataException("Bad DCT coef");
                        }
                    } else {
                        throw new NotSupportedException(
                                "Jpeg DCT supports only 8 or 12 bits per sample.");
                    }

                    // The run goes in the high nibble and the size in the low nibble: a run of 4
                    // with size 3 gives symbol 0x43.
                    emitSymbol(false, currentTable,
                            (lastZeroCol << 4) + numBits);
                    writeBits(code2, numBits);

                    // reset zero col index.
                    lastZeroCol = 0;
                }
            }
        }
        // if there were any trailing zeros then increment EOBRUN
        if (lastZeroCol > 0) {
            // Blocks that end in zeros join a shared EOB run. The run is flushed at 0x7FFF because
            // its log2 is 14, the largest size flushEobRun accepts; 0x8000 would throw.
            eobRun++;
            if (eobRun == 0x7FFF) // EOBRUN overflow
                flushEobRun();
        }
    }

    /**
     * Encodes the DC coefficients of the blocks.
     *
     * @param sourceBlock DC block
     */
    public final void encodeDc(short[][] sourceBlock) {
        for (int i = 0; i < getEncoderState().getBlocksPerMcu(); i++) {
            int diff;

            // The DC value is shifted right by the approximation low bit count, then differenced
            // against the shifted value stored for the same component; for example, a previous
            // value of 10 and a current value of 7 give -3.
            int value = sourceBlock[i][0] >> getEncoderState().getScanHeader().getApproximationLow();
            diff = value
                    - lastDc[getEncoderState().getScanHeader().getPredictors()[i]];
            lastDc[getEncoderState().getScanHeader().getPredictors()[i]] = value;

            int sign;
            // For a negative diff, sign becomes diff - 1, whose low bits are the one's complement
            // of the magnitude: -3 gives amp 3, numBits 2 and sign -4, with low bits 00.
            int amp = sign = diff;
            if (amp < 0) {
                amp = -amp;
                sign--;
            }
            int numBits = 0;
            while (amp != 0) {
                numBits++;
                amp >>= 1;
            }

            if ((getEncoderState().getFrameHeader().getPrecision() & 0xFF) == 8) {
                if (numBits > maxDcCoefBits8) {
                    throw new InvalidDataException("Bad DCT coef");
                }
            } else if ((getEncoderState().getFrameHeader().getPrecision() & 0xFF) == 12) {
                if (numBits > maxDcCoefBits12) {
                    throw new InvalidDataException("Bad DCT coef");
                }
            } else {
                throw new NotSupportedException(
                        "Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            // The DC symbol is the size category alone, coded with the component's DC table; a
            // diff of 0 sends symbol 0 and no extra bits.
            emitSymbol(true,
                    getEncoderState().getFrame().getComponents()[getEncoderState().getScanHeader().getPredictors()[i]].getDcTableId(),
                    numBits);

            if (numBits != 0) {
                writeBits(sign, numBits);
            }
        }

    }

    /**
     * Ouput the bits for Ac refinement scan.
     *
     * @param sourceBlock input block
     */
    public final void encodeAcRefine(short[][] sourceBlock) {
        int k, r, ser, absValue;
        int[] lastNonZeroAbsIndex = null;
        int lastZeroCol = 0;
        int lastSignificant = 0;
        int cBufIndex = 0;
        // Starting at correctionBits appends this block's correction bits after those buffered for
        // blocks already in the pending EOB run.
        int cBufIndexStart = correctionBits;
        // Holds the shifted absolute value for each position k, filled only for positions d
        // through c.
        lastNonZeroAbsIndex = new int[64];

        ScanHeader sh = this.getEncoderState().getScanHeader();
        // compute shifted absolute values and the last index whose value is 1
        for (k = (sh.d & 0xFF); k <= (sh.c & 0xFF); k++) {
            ser = sourceBlock[0][ZigZagOrder.getZigzagIndices()[k]];

            if (ser < 0) {
                ser = -ser;
            }

            ser >>= sh.getApproximationLow();
            lastNonZeroAbsIndex[k] = ser;

            // Marks the last position that becomes newly nonzero in this pass; 0xF0 symbols are
            // emitted only up to it, and later zeros fall into the EOB run.
            if (ser == 1) {
                lastSignificant = k;
            }
        }

        //process the Ac data now. 
        for (k = (sh.d & 0xFF); k <= (sh.c & 0xFF); k++) {
            // take the precomputed shifted absolute value
            absValue = lastNonZeroAbsIndex[k];

            if (absValue == 0) {
                lastZeroCol++;
                continue;
            }

            // After each 0xF0 symbol, the buffered correction bits are written and the buffer
            // indices are reset, so those bits follow the symbol that precedes them.
            while (lastZeroCol > 15 && k <= lastSignificant) {
                //flush eobrun
                flushEobRun();
                emitSymbol(false, currentTable, 0xF0);
                lastZeroCol -= 16;
                emitBuffered(cBufIndexStart, cBufIndex);
                cBufIndex = 0;
                cBufIndexStart = 0;
            }

            // A coefficient that was already nonzero in an earlier pass only adds its next bit,
            // which is buffered until the next symbol is written.
            if (absValue > 1) {
                correctionBuf[cBufIndexStart + cBufIndex++] = (char) (absValue & 1);
                continue;
            }

            // flush EOBRUN
            flushEobRun();
            int hDcTableId = (lastZeroCol << 4) + 1;

            emitSymbol(false, currentTable, hDcTableId);

            // The sign bit is 1 for a positive coefficient and 0 for a negative one.
            writeBits((sourceBlock[0][ZigZagOrder.getZigzagIndices()[k]] < 0) ? 0 : 1, 1);

            // Correction bits of the coefficients passed over are written after the new
            // coefficient's symbol and sign bit.
            emitBuffered(cBufIndexStart, cBufIndex);

            cBufIndex = 0;
            cBufIndexStart = 0;
            lastZeroCol = 0;
        }

        // A block that ends with zeros or with pending correction bits joins the EOB run, and its
        // correction bits stay in the buffer, counted by correctionBits.
        if (lastZeroCol > 0 || cBufIndex > 0) {
            eobRun++;
            correctionBits += cBufIndex;

            // Flushing after more than 937 buffered bits keeps the next block's writes inside the
            // 1000-slot buffer.
            if (eobRun == 0x7FFF || this.correctionBits > 937) {
                flushEobRun();
            }
        }
    }

    /**
     * Process Dc Refine Scan. Typically copies the bit at specified point in the input block.
     *
     * @param sourceBlock input block
     */
    public final void encodeDcRefine(short[][] sourceBlock) {
        for (int index = 0; index < getEncoderState().getBlocksPerMcu(); index++) {
            // No Huffman symbol is emitted; each block's value, shifted right by the approximation
            // low bit count, is passed with a length of 1.
            int dc = sourceBlock[index][0] >> getEncoderState().getScanHeader().getApproximationLow();
            writeBits(dc, 1);
        }
    }

    /**
     * Writes bits into the data stream.
     *
     * @param data  a value
     * @param nbits the number of bits
     */
    private void writeBits(int data, int nbits) {
        // In statistics mode nothing reaches the sink, so counting passes leave the stream
        // untouched.
        if (!statsOnly)
            rawDataWriter.writeBits(data, nbits);
    }

    private void emitBuffered(int start, int len) {
        if (statsOnly) {
            return;
        }
        for (int ind = 0; ind < len; ind++) {
            writeBits(correctionBuf[start + ind], 1);
        }
    }

    private void flushWriter2() {
        if (!statsOnly) {
            rawDataWriter.flush();
        }
    }

    /**
     * Emits the symbol Nbits << 4, where Nbits is floor(log2(eobRun)), then the low Nbits bits of
     * eobRun. For example, a run of 5 gives Nbits 2, symbol 0x20 and bits 01. It then writes every
     * buffered correction bit, starting from slot 0.
     */
    private void flushEobRun() {
        if (eobRun > 0) {
            int temp = eobRun;
            int Nbits = 0;
            while ((temp >>= 1) != 0) // nbits is the log base2 of EOBRUN
                ++Nbits;

            if 	(Nbits > 14) {
                throw new InvalidDataException("Huff missing code");
            }
            emitSymbol(false, currentTable, (Nbits << 4));

            if (Nbits != 0) {
                writeBits(this.eobRun, Nbits);
            }

            eobRun = 0;
            emitBuffered(0, correctionBits);
            correctionBits = 0;
        }
    }

    /**
     * In statistics mode the count for codeWord in this table's array is increased. In output mode
     * the table map key is the DC id itself, or the AC id plus 0x10, so AC table 1 uses key 0x11.
     */
    private void emitSymbol(boolean isDc, byte tableId, int codeWord) {
        if (this.statsOnly) {
            symbolCounts[tableId & 0xFF][codeWord]++;
        } else {
            tableId = (byte) (isDc ? tableId : 0x10 + (tableId & 0xFF));
            writeBits(
                    (((Block) getEncoderState().getTableMap().get_Item(tableId))
                            .getCodes()[codeWord]),
                    (((Block) getEncoderState().getTableMap().get_Item(tableId))
                            .getCodeLengths()[codeWord]));
        }
    }
}
