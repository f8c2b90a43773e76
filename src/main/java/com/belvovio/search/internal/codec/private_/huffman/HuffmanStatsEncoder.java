package com.belvovio.search.internal.codec.private_.huffman;

import com.belvovio.search.internal.codec.image.core.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.codec.image.core.private_.lang.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.StreamSink;

import java.util.Iterator;

/**
 * Huffman encoder of DC values that collects statistics and encodes with the encoder state's Huffman tables.
 */
public class HuffmanStatsEncoder {
    /**
     * Symbol counts - "StatsOnly" mode
     */
    private final long[][] symbolCounts = new long[4][];
    /**
     * Huffman table
     */
    private final Block[] codeTables = new Block[4];
    /**
     * encoder state
     */
    private EncoderState encoderState;
    /**
     * raw data writer
     */
    private StreamSink rawWriter;

    /**
     * Creates a HuffmanStatsEncoder.
     *
     * @param encoderState  encoder state
     * @param rawDataWriter raw data writer
     */
    public HuffmanStatsEncoder(EncoderState encoderState, StreamSink rawDataWriter) {
        // Both arguments are required; a null one throws before any state is set.
        if (encoderState == null) throw new ArgumentNullException("encoderState");
        if (rawDataWriter == null) throw new ArgumentNullException("rawDataWriter");
        this.encoderState = encoderState;
        this.rawWriter = rawDataWriter;
    }

    /**
     * Initializes symbol counts array to store statistics in it
     */
    public final void initCounts() {
        // Counts arrays are created once per DC table and keep earlier counts; nothing here clears
        // them.
        int dcTableId;
        ScanHeader sh = encoderState.getScanHeader();
        for (int i = 0; i < sh.b.length; i++) {
            int componentId = sh.b[i];
            ComponentInfo componentInfo =
                    encoderState.getFrame().getComponents()[componentId];
            dcTableId = componentInfo.getDcTableId() & 0xFF;
            if (null == symbolCounts[dcTableId]) {
                symbolCounts[dcTableId] = new long[257];
            }
        }
    }

    /**
     * Counts a huffman block
     *
     * @param block huffman block
     */
    public final void countBlock(short[] block) {
        // Values are counted as given; no difference from a previous value is taken here.
        ScanHeader sh = encoderState.getScanHeader();
        for (int i = 0; i < encoderState.getBlocksPerMcu(); i++) {
            int componentId = sh.getPredictors()[i];
            ComponentInfo componentInfo = encoderState.getFrame().getComponents()[componentId];
            // Entry i of getPredictors picks the component, and with it the counts array.
            countSymbol(block[i], symbolCounts[componentInfo.getDcTableId() & 0xFF]);
        }
    }

    /**
     * Counts a DC value
     *
     * @param value DC value
     */
    public final void countDc(short value) {
        // Always counts against the first component's DC table.
        ComponentInfo componentInfo = encoderState.getFrame().getComponents()[0];
        countSymbol(value, symbolCounts[componentInfo.getDcTableId() & 0xFF]);
    }

    /**
     * Builds huffman tables.
     *
     * @return the Huffman tables array
     */
    public final Block[] buildTables() {
        // Builds from the counts arrays that initCounts creates.
        ResizableList<Block> result = new ResizableList<Block>();

        boolean[] tableDumped = new boolean[4]; // Table is already in jpImage
        ScanHeader sh = encoderState.getScanHeader();
        // dump Huffman tables for all components - by marker
        for (int component = 0; component < sh.b.length; component++) {
            int componentNumber = sh.b[component];
            ComponentInfo ci = encoderState.getFrame().getComponents()[componentNumber];
            // Components sharing a DC table produce one table.
            int tableId = ci.getDcTableId() & 0xFF;
            if (tableDumped[tableId]) {
                continue;
            }
            Block jpegHuffmanTable =
                    DctEncoderBase.buildHuffmanTable(symbolCounts[tableId]);
            // Class 0 marks a DC table.
            jpegHuffmanTable.setTableClass((byte) 0);
            jpegHuffmanTable.setTableId((byte) tableId);
            result.addItem(jpegHuffmanTable);
            tableDumped[tableId] = true;
        }
        return result.toArray(new Block[0]);
    }

    /**
     * Builds huffman code tables for encoding
     */
    public final void buildCodeTables() {
        for (int i = 0; i < encoderState.getBlocksPerMcu(); i++) {
            int componentId = encoderState.getScanHeader().getPredictors()[i];
            ComponentInfo componentInfo = encoderState.getFrame().getComponents()[componentId];
            // look for component in MapTables
            Iterator iterator = encoderState.getTableMap().getValues().getIterator();
            try {
                while (iterator.hasNext()) {
                    Block table = (Block) iterator.next();
                    if (table == null) continue;
                    // The first non-null table whose id equals the DC table id is taken, whatever
                    // its class.
                    if (table.getTableId() == componentInfo.getDcTableId()) {
                        // add to code tables
                        codeTables[componentInfo.getDcTableId() & 0xFF] = table;
                        break;
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                    ((Closeable2) iterator).dispose();
                }
            }
        }
    }

    /**
     * Flushes writer
     */
    public final void flushWriter() {
        rawWriter.flush();
    }

    /**
     * Encodes one DC value by each component
     *
     * @param values DC values
     */
    public final void encodeBlock(short[] values) {
        int dcTableId;
        ComponentInfo componentInfo;
        ScanHeader sh = encoderState.getScanHeader();
        // The length of values, not blocks per MCU, sets how many are written; getPredictors must
        // have at least that many entries.
        for (int i = 0; i < values.length; i++) {
            int componentId = sh.getPredictors()[i];
            componentInfo = encoderState.getFrame().getComponents()[componentId];
            dcTableId = componentInfo.getDcTableId();
            writeSymbol(values[i], codeTables[dcTableId & 0xFF]);
        }
    }// encodeBlock(short[])

    /**
     * Encodes a DC value
     *
     * @param value DC value
     */
    public final void encodeDc(short value) {
        ComponentInfo componentInfo = encoderState.getFrame().getComponents()[0];
        writeSymbol(value, codeTables[componentInfo.getDcTableId() & 0xFF]);
    }// encodeDc(short)

    /**
     * Counts of symbols
     *
     * @param value  value
     * @param counts counts array
     */
    private static void countSymbol(short value, long[] counts) {
        // The symbol is the bit length of the magnitude, 0 to 16; -32768 gives 16.
        int amp = value;
        if (amp < 0) {
            amp = -amp;
        }
        int numBits = 0;
        while (amp != 0) {
            numBits++;
            amp >>= 1;
        }
        counts[numBits]++;
    }// countSymbol(short,long[])

    /**
     * Writes DC symbol
     *
     * @param dcValue DC value
     * @param table   Huffman table
     */
    private void writeSymbol(short dcValue, Block table) {
        int sign;
        // For negatives sign becomes value - 1, whose low bits are the ones' complement of the
        // magnitude: -6 gives -7, low 3 bits 001.
        int amp = sign = dcValue;
        if (sign < 0) {
            amp = -amp;
            sign--;
        }
        int numBits = 0;
        while (amp != 0) {
            numBits++;
            amp >>= 1;
        }
        // The code for the bit length goes first, then the extra bits, none for 0.
        rawWriter.writeBits(table.getCodes()[numBits], table.getCodeLengths()[numBits]);
        if (numBits != 0) {
            rawWriter.writeBits(sign, numBits);
        }
    }// writeSymbol(short,Block)
}
