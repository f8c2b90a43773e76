/*
 * Encodes a JPEG scan's 64-coefficient DCT blocks with sequential Huffman coding.
 * collectStatistics counts DC size categories and AC run/size symbols into per-slot frequency
 * arrays. getHuffmanTables turns those counts into tables, and writeBlocks emits codes plus extra
 * bits through rawDataWriter. resetStatistics must run before counting, because it allocates the
 * frequency arrays, and prepareTables must run before writing, because it loads the tables and
 * resets the DC predictors and restart countdown. lastDcValues is the predictor state shared by
 * counting and writing.
 */
package com.belvovio.search.internal.codec.private_.huffman;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.StreamSink;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.codec.core.imaging.private_.runtime.TypeUtil;
import com.belvovio.search.internal.codec.core.imaging.private_.tables.ZigZagTable;
import com.belvovio.search.internal.codec.core.imaging.exceptions.NotSupportedException;

import java.util.Iterator;

/// Sequential Huffman encoder.
public class DctEncoder extends DctEncoderBase {
    /**
     * Previous DC coefficient per component, subtracted from the next block's DC; cleared to zero
     * at scan start and after each restart marker.
     */
    private final int[] lastDcValues = new int[10];
    /**
     * Symbol counts per AC table slot 0–3, 257 entries each; index 256 is reserved by
     * buildHuffmanTable, so real symbols use 0–255.
     */
    private final long[][] acFrequencies = new long[4][];
    private final Block[] acTables = new Block[4];
    private final long[][] dcFrequencies = new long[4][];
    private final Block[] dcTables = new Block[4];
    /**
     * Number of the next restart marker, kept in 0–7 and added to 0xD0 to form the marker byte.
     */
    private int restartIndex;

    /**
     * Blocks left before the next restart marker; when it reaches zero, the next writeBlocks call
     * writes a marker first.
     */
    private int restartInterval;

    /**
     * Largest allowed DC and AC size categories, chosen by sample precision: 11 and 10 for 8-bit
     * samples, 15 and 14 for 12-bit samples.
     */
    private int maxDcBits;

    private int maxAcBits;

    public DctEncoder(EncoderState encoderState, StreamSink rawDataWriter) {
        super(encoderState, rawDataWriter);

        // Precision defaults to 8 when the state has no sample info.
        int precSamp = 8;

        if(encoderState.getSampleInfo() != null) {
            precSamp = (encoderState.getSampleInfo().getPrecision() & 0xff);
        }

        if(precSamp == 8) {
            maxDcBits = DctEncoderBase.maxDcBits8;
            maxAcBits = DctEncoderBase.maxAcBits8;
        }
        else if(precSamp == 12) {
            maxDcBits = DctEncoderBase.maxDcBits12;
            maxAcBits = DctEncoderBase.maxAcBits12;
        }
        else {
            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
        }
    }

    /// Returns the tables of this encoder.
    /// Tables are being returned according to their class and slot.
    @Override
    public Block[] getHuffmanTables() {
        ResizableList<Block> list = new ResizableList<Block>();
        boolean[] dcdefined = new boolean[4];
        boolean[] acdefined = new boolean[4];
        ScanHeader scan = getEncoderState().getScanHeader();
        // Builds one DC table (class 0) and one AC table (class 1) per distinct slot; if two
        // components share DC slot 1, the flags make that table built once.
        for(int i = 0; i < scan.componentIndices.length; i++) {
            byte p1 = getEncoderState().getFrame().getComponents()[scan.componentIndices[i]].getDcTableIndex();
            byte p2 = getEncoderState().getFrame().getComponents()[scan.componentIndices[i]].getAcTableIndex();

            if(!dcdefined[p1 & 0xff]) {
                // buildHuffmanTable changes the passed counts, merging them and setting index 256,
                // so a second call for the same slot would see altered frequencies.
                Block table2 = buildHuffmanTable(dcFrequencies[p1 & 0xff]);
                table2.setTableClass((byte) 0);
                table2.setTableId(p1);
                list.addItem(table2);
                dcdefined[p1 & 0xff] = true;
            }

            if(!acdefined[p2 & 0xff]) {
                Block table3 = buildHuffmanTable(acFrequencies[p2 & 0xff]);
                table3.setTableId(p2);
                table3.setTableClass((byte) 1);
                list.addItem(table3);
                acdefined[p2 & 0xff] = true;
            }
        }
        return list.toArray(new Block[0]);
    }

    /// Writes the data block array to the stream
    @Override
    public void writeBlocks(short[][] dataUnits) {
        EncoderState encoderState = getEncoderState();
        int numOfComps = encoderState.getScanComponentCount();
        int[] scomps = encoderState.getScanHeader().getComponentSelectors();

        ComponentInfo[] components = encoderState.getFrame().getComponents();

        // A zero countdown left by the previous call puts a marker before this block set. The
        // first call writes none, because prepareTables sets the countdown to the full interval.
        if(encoderState.getRestartInterval() != 0 && restartInterval == 0) {
            writeRestartMarker(restartIndex);
        }

        for(int i = 0; i < numOfComps; i++) {
            int outputIndex = scomps[i];
            ComponentInfo component = components[outputIndex];

            // dataUnits[i] belongs to the i-th scan component; its predictor and both tables are
            // picked through that component's indices.
            writeBlock(dataUnits[i], lastDcValues[component.getComponentIndex() & 0xff], dcTables[component.getDcTableIndex() & 0xff], acTables[component.getAcTableIndex() & 0xff]);

            lastDcValues[component.getComponentIndex() & 0xff] = dataUnits[i][0];
        }

        // With interval 2, calls one and two count 2 to 0, and call three writes RST0, reloads 2,
        // advances the marker number to 1 and counts to 1. The &7 wraps RST7 back to RST0.
        if(encoderState.getRestartInterval() != 0) {
            if(restartInterval == 0) {
                restartInterval = encoderState.getRestartInterval();
                restartIndex++;
                restartIndex &= 7;
            }
            restartInterval--;
        }
    }

    /// Flushes the underlying stream
    @Override
    public void flushWriter() {
        rawDataWriter.flush();
    }

    /// Collects symbol statistics from the data
    @Override
    public void collectStatistics(short[][] dataBlocks) {
        EncoderState encoderState = getEncoderState();
        int numOfComps = encoderState.getScanComponentCount();
        // Uses the same DC predictor chain as writing, so the counted DC categories match those
        // later encoded.
        int[] scomps = encoderState.getScanHeader().getComponentSelectors(); // SOS components

        ComponentInfo[] components = encoderState.getFrame().getComponents();

        for(int i = 0; i < numOfComps; i++) {
            int outputIndex = scomps[i];
            countBlockSymbols(dataBlocks[i], lastDcValues[outputIndex], dcFrequencies[components[outputIndex].getDcTableIndex() & 0xff], acFrequencies[components[outputIndex].getAcTableIndex() & 0xff]);

            lastDcValues[outputIndex] = dataBlocks[i][0];
        }
    }

    /// Gets encoding tables needed for this scan
    @Override
    public void prepareTables() {
        for(int i = 0; i < getEncoderState().getScanComponentCount(); i++) {
            int outputComp = getEncoderState().getScanHeader().getComponentSelectors()[i];
            ComponentInfo c = getEncoderState().getFrame().getComponents()[outputComp];

            // Walks every table in the set and keeps those matching the component's slot by class
            // and id; with several matches the last one wins, and a slot with none keeps its
            // earlier value.
            Iterator<Block> huffmanTables2 = getEncoderState().getTableSet().getHuffmanTables().iterator();
            try {
                while(huffmanTables2.hasNext()) {
                    Block table = huffmanTables2.next();
                    if((table.getTableClass() & 0xff) == 1) {
                        if(table.getTableId() == c.getAcTableIndex()) {
                            acTables[c.getAcTableIndex() & 0xff] = table;
                        }
                    }
                    else {
                        if(table.getTableId() == c.getDcTableIndex()) {
                            dcTables[c.getDcTableIndex() & 0xff] = table;
                        }
                    }
                }
            }
            finally {
                // The iterator is disposed even if the loop throws.
                if(TypeUtil.isInstanceOf(huffmanTables2, Closeable2.class)) {
                    ((Closeable2) huffmanTables2).dispose();
                }
            }
        }
        SystemArray.clear(lastDcValues, 0, lastDcValues.length);

        if(getEncoderState().getRestartInterval() > 0) {
            restartInterval = getEncoderState().getRestartInterval();
        }
    }

    /// Ressets components statistics.
    @Override
    public void resetStatistics() {
        ScanHeader scan = getEncoderState().getScanHeader();
        for(int i = 0; i < scan.componentIndices.length; i++) {
            // Arrays are allocated only when a slot has none yet; an existing array is kept as it
            // is.
            if(dcFrequencies[getEncoderState().getFrame().getComponents()[scan.componentIndices[i]].getDcTableIndex() & 0xff] == null) {
                dcFrequencies[getEncoderState().getFrame().getComponents()[scan.componentIndices[i]].getDcTableIndex() & 0xff] = new long[257];
            }
            if(acFrequencies[getEncoderState().getFrame().getComponents()[scan.componentIndices[i]].getAcTableIndex() & 0xff] == null) {
                acFrequencies[getEncoderState().getFrame().getComponents()[scan.componentIndices[i]].getAcTableIndex() & 0xff] = new long[257];
            }
            lastDcValues[scan.componentIndices[i]] = 0;
        }

        setFinished(true);
    }

    /// This method records nonzero coeff statistics
    public final void countBlockSymbols(short[] coeffs, int lastDcValue, long[] dcFreq, long[] acFreq) {
        // difference from the previous DC value
        int temp2 = coeffs[0] - lastDcValue;
        // The DC size category is the bit count of the absolute difference: a difference of -5
        // gives 5 = 101b, so category 3; a difference of 0 gives category 0.
        if(temp2 < 0) {
            temp2 = -temp2;
        }

        int nbits = 0;

        // Compute number of bits for difference
        while(temp2 != 0) {
            nbits++;
            temp2 >>= 1;
        }

        if(nbits > maxDcBits) {
            throw new com.belvovio.search.internal.codec.core.imaging.private_.errors.EncodingException(StringMethods.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", Int32Text.toText(maxDcBits)}));
        }

        dcFreq[nbits]++;

        int index = 0;

        // Visits the 63 AC coefficients in zigzag order, with index counting the zeros seen since
        // the last nonzero value.
        for(int i = 1; i < 64; i++) {
            int value = coeffs[ZigZagTable.getOrder()[i]];

            if(value == 0) {
                index++;
                continue;
            }
            else {
                // A run longer than 15 is split into ZRL symbols (0xF0) of 16 zeros each; 20 zeros
                // before a value give one ZRL and a run of 4.
                while(index > 15) {
                    acFreq[0xf0]++;
                    index -= 16;
                }
            }

            // calculate nbits
            if(value < 0) {
                value = -value;
            }

            // Starts at 1 because the value is nonzero; 6 = 110b gives size 3.
            nbits = 1;

            while((value >>= 1) != 0) {
                nbits++;
            }

            if(nbits > maxAcBits) {
                throw new com.belvovio.search.internal.codec.core.imaging.private_.errors.EncodingException(StringMethods.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", Int32Text.toText(maxAcBits)}));
            }

            // The symbol packs the run in the high nibble and the size in the low one: run 2, size
            // 3 gives 0x23.
            acFreq[(index << 4) + nbits]++;

            index = 0;
        }

        // Trailing zeros are counted as the end-of-block symbol 0; a block whose last coefficient
        // is nonzero has none.
        if(index > 0) {
            acFreq[0]++;
        }
    }

    /// This method performs huffman encoding and outputs bits into stream
    private void writeBlock(short[] coeffs, int lastDcValue, Block dctable, Block actable) {
        // difference from the previous DC value
        int temp2 = coeffs[0] - lastDcValue;
        // temp gives the magnitude for the size category, while temp2 becomes the value written.
        // For a negative difference it is decremented: -5 becomes -6, whose low three bits 010 are
        // the complement of 5's 101.
        int temp = temp2;

        if(temp < 0) {
            // negative values are written as value - 1
            temp = -temp;
            temp2--;
        }

        int nbits = 0;

        // Compute number of bits for difference
        while(temp != 0) {
            nbits++;
            temp >>= 1;
        }

        if(nbits > maxDcBits) {
            throw new com.belvovio.search.internal.codec.core.imaging.private_.errors.EncodingException(StringMethods.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", Int32Text.toText(maxDcBits)}));
        }

        // Output number of bits 
        rawDataWriter.writeBits(dctable.getCodes()[nbits], dctable.getCodeLengths()[nbits]);

        // Output least significant bits
        if(nbits != 0) {
            // Category 0 carries no extra bits.
            rawDataWriter.writeBits(temp2, nbits);
        }

        int[] codes = actable.getCodes();
        int[] codesLengths = actable.getCodeLengths();
        int index = 0;

        for(int i = 1; i < 64; i++) {
            int value = coeffs[ZigZagTable.getOrder()[i]];

            if(value == 0) {
                index++;
                continue;
            }
            else {
                while(index > 15) {
                    // Writes one ZRL code per 16 zeros, in the same way collectStatistics counted
                    // them.
                    rawDataWriter.writeBits(codes[0xf0], codesLengths[0xf0]);
                    index -= 16;
                }
            }

            temp2 = value;

            if(value < 0) {
                value = -value;
                temp2--;
            }

            nbits = 1;

            while((value >>= 1) != 0) {
                nbits++;
            }

            if(nbits > maxAcBits) {
                throw new com.belvovio.search.internal.codec.core.imaging.private_.errors.EncodingException(StringMethods.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", Int32Text.toText(maxAcBits)}));
            }

            // Same run/size symbol as in countBlockSymbols, so a table built from those counts has
            // a code for each symbol written here.
            int j = (index << 4) + nbits;
            rawDataWriter.writeBits(codes[j], codesLengths[j]);

            // Output the value bits
            rawDataWriter.writeBits(temp2, nbits);

            index = 0;
        }

        // Output End of Block only if there are trailing zeros
        if(index > 0) {
            rawDataWriter.writeBits(codes[0], codesLengths[0]);
        }
    }

    /**
     * Flushes pending bits, writes the two-byte marker, then clears all DC predictors so decoding
     * restarts from zero.
     */
    private void writeRestartMarker(int restartNumber) {
        rawDataWriter.flush();
        rawDataWriter.writeByte((byte) 0xFF);
        // 209 - 1 + n equals 0xD0 + n, giving markers RST0 to RST7.
        rawDataWriter.writeByte((byte) (209 - 1 + restartNumber));
        // clear last dc values
        SystemArray.clear(lastDcValues, 0, lastDcValues.length);
    }
}
