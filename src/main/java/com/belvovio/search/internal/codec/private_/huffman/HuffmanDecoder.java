package com.belvovio.search.internal.codec.private_.huffman;

import com.belvovio.search.internal.codec.image.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.codec.image.core.private_.lang.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;

import java.util.Iterator;

/**
 * Decodes Huffman data to DCT coefficients
 */
public class HuffmanDecoder extends HuffmanDecoderBase {
    /**
     * The decode tables
     */
    private final Block[] decodeTables;
    /**
     * bit storage
     */
    private BitState bitState = new BitState();

    /**
     * Initializes a new instance of the HuffmanDecoder class.
     *
     * @param encoderState encoder state
     */
    public HuffmanDecoder(EncoderState2 encoderState) {
        super(encoderState);
        // Indexed by DC table id and filled by prepare.
        decodeTables = new Block[10];
        bitState = new BitState();
    }// HuffmanDecoder(EncoderState2)

    /**
     * Block decoding is not supported by this decoder.
     */
    @Override
    public int decodeBlock(short[][] sourceBlock) {
        throw new NotSupportedException();
    }

    /**
     * Prepares this instance.
     */
    @Override
    public void prepare() {
        // get decode tables pointers from tables
        for (int i = 0; i < getState().getQuantizer().getBitPosition(); i++) {
            // The first table whose id equals the component's DC table id is taken, whatever its
            // class.
            int componentId = getState().getQuantizer().getPredictors()[i];
            ComponentInfo compInfo = getState().getFrame().getComponents()[componentId];

            Iterator iterator = getState().getTables().getValues().getIterator();
            try {
                while (iterator.hasNext()) {
                    Block table = (Block) iterator.next();
                    if (table.getTableId() == compInfo.getDcTableId()) {
                        decodeTables[compInfo.getDcTableId() & 0xFF] = table;
                        break;
                    }
                }
            } finally {
                // The iterator is released even when a cast throws.
                if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                    ((Closeable2) iterator).dispose();
                }
            }
        }
        // reset bit storage
        bitState = new BitState();
    }// prepare()

    /**
     * Decodes the one DC value.
     *
     * @param output output value
     * @return true, if a DC value decoded successfully
     */
    public final boolean decodeDc(short[] output) {
        // Always uses the first component's DC table.
        ComponentInfo compInfo = getState().getFrame().getComponents()[0];
        return decodeValue(output, decodeTables[compInfo.getDcTableId() & 0xFF]);
    }// decodeDc(short[])

    /**
     * Decodes block by all components (usually YCbCr - Y, U, V)
     *
     * @param output block
     * @return true if block decoded successfully
     */
    public final boolean decodeAllComponents(short[] output) {
        ScanHeader quantizer = getState().getQuantizer();

        // decode one value by each each component (usually Y, Cb, Cr).
        for (int i = 0; i < quantizer.getBitPosition(); i++) {
            int componentId = quantizer.getPredictors()[i];
            ComponentInfo compInfo = getState().getFrame().getComponents()[componentId];
            // output[i] is written only on success, so on false the earlier entries already hold
            // decoded values.
            short[] data = new short[]{0};
            if ((!decodeValue(data, decodeTables[compInfo.getDcTableId() & 0xFF]))) {
                return false;
            }
            output[i] = data[0];
        }
        return true;
    }// decodeAllComponents(short[])

    /**
     * Decodes the DC/AC coefficient value
     *
     * @param output value to place the decoded coeff in
     * @param table  decode table to be used
     * @return true if value decoded successfully
     */
    private boolean decodeValue(short[] output, Block table) {
        int i = 0;
        // decode the value from Huffman encoded data.
        int loc = 0;
        // The decoded symbol is the bit count of the value that follows.
        int[] pL = new int[]{i};
        BitState[] storage = new BitState[]{bitState};
        boolean decoded = decode(table, pL, storage);
        i = pL[0];
        storage[0].copyTo(bitState);
        if (!decoded) {
            return false;
        }

        // A count of 0 means the value is 0 and no extra bits follow.
        if (i != 0) {
            // decode the bits.
            storage[0] = bitState;
            boolean ensured = ensureBits(i, storage);
            storage[0].copyTo(bitState);
            if (!ensured) {
                return false;
            }

            storage[0] = bitState;
            loc = readBits(i, storage);
            storage[0].copyTo(bitState);
            // Example: count 4, raw bits 3 is below 8, so the value is 3 - 15 = -12. Counts above
            // 15 fall outside extend's tables.
            i = extend(loc, i);
        }

        output[0] = (short) i;
        return true;
    }// decodeValue(short[],Block)


}
