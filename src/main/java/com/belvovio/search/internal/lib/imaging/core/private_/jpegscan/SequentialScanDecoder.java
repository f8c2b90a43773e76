/*
 * Decodes baseline sequential JPEG scans: each decodeBlock call reads one block per scan
 * component, a differential DC value followed by run-length AC coefficients. prepare maps each
 * scan position to its DC and AC Huffman tables and resets the restart count and bit buffer, so it
 * must run before decoding a scan. Per-component DC predictors live in the inherited buffer and
 * are cleared at every restart marker. When the marker read at a restart is not a restart marker,
 * dataExhausted is set, and later calls return without decoding until a later restart clears it.
 */
package com.belvovio.search.internal.lib.imaging.core.private_.jpegscan;

import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.lib.imaging.core.exceptions.ImageFormatException;
import com.belvovio.search.internal.codec.private_.huffman.HuffmanDecoderBase;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.lib.imaging.core.private_.jpegtables.ZigZag;
import com.belvovio.search.internal.lib.imaging.core.private_.runtime.TypeUtil;

import java.util.Iterator;

public class SequentialScanDecoder extends HuffmanDecoderBase {

    /**
     * Both table arrays are indexed by the component's position in the scan, not by table id, so
     * scans are limited to ten components.
     */
    private final Block[] dcTables;
    private final Block[] acTables;

    private int restartsLeft;
    private boolean dataExhausted = false;

    private BitState bitReader;

    public SequentialScanDecoder(EncoderState2 state) {
        super(state);

        this.state = state;
        dcTables = new Block[10];
        acTables = new Block[10];

        restartsLeft = this.state.getMarkerCount();
        bitReader = new BitState();
    }

    /**
     * Returns the scan's component count, including when dataExhausted leaves the blocks
     * untouched, or -1 when a Huffman decode or bit fetch fails.
     */
    @Override
    public int decodeBlock(short[][] blocks) {
        if ((state.getMarkerCount() != 0) && (restartsLeft == 0))
            handleRestartMarker();

        int[] componentIDs = state.getQuantizer().getScanIndices();
        int componentCount = state.getQuantizer().getComponentCount();
        int[] zigZag = ZigZag.getNaturalOrder();
        // decode on a copy; it is written back on every exit
        BitState bits = bitReader.copy();

        if (!dataExhausted) {
            for (int i = 0; i < componentCount; i++) {
                short[] block = blocks[i];

                int tmp = 0;
                int value = tmp;
                int[] refValue = {value};

                BitState[] bs = {bits};
                // The decoded DC symbol is the bit count of the difference that follows.
                boolean canDecode = decode(dcTables[i], refValue, bs);
                value = refValue[0];
                bs[0].copyTo(bits);
                if (!canDecode) {
                    bits.copyTo(bitReader);
                    return -1;
                }

                if (value != 0) {
                    bs[0] = bits;
                    canDecode = ensureBits(value, bs);
                    bs[0].copyTo(bits);
                    if (!canDecode) {
                        bits.copyTo(bitReader);
                        return -1;
                    }

                    bs[0] = bits;
                    int temp = readBits(value, bs);
                    bs[0].copyTo(bits);
                    value = extend(temp, value);
                }

                // Predictors are keyed by component id; the DC value is stored unscaled because
                // sequential scans have no bit planes.
                int componentId = componentIDs[i];
                int ref1 = buffer[componentId] + value;
                buffer[componentId] = ref1;
                block[0] = (short) ref1;

                for (int k = 1; k < 64; k++) {
                    refValue[0] = ref1;
                    bs[0] = bits;
                    canDecode = decode(acTables[i], refValue, bs);
                    value = refValue[0];
                    bs[0].copyTo(bits);
                    if (!canDecode) {
                        bits.copyTo(bitReader);
                        return -1;
                    }

                    // rs 0x32 means three zeros are skipped, then a 2-bit value is stored at
                    // natural-order position zigZag[k].
                    int r = value >> 4;
                    int s = value & 0xf;
                    ref1 = s;

                    if (s != 0) {
                        k += r;
                        if (k > 63) {
                            bits.copyTo(bitReader);
                            throw new ImageFormatException("Invalid jpeg data");
                        }

                        bs[0] = bits;
                        canDecode = ensureBits(s, bs);
                        bs[0].copyTo(bits);
                        if (!canDecode) {
                            bits.copyTo(bitReader);
                            return -1;
                        }

                        bs[0] = bits;
                        int temp = readBits(s, bs);
                        bs[0].copyTo(bits);

                        value = extend(temp, s);
                        ref1 = value;
                        int z = zigZag[k];
                        block[z] = (short) value;
                    } else {
                        // Size 0 with run other than 15 ends the block; run 15 with the loop's k++
                        // skips 16 positions.
                        if (r != 15)
                            break;
                        k += 15;
                    }
                }
            }
        }

        // Only a completed or skipped block reaches here, so the restart countdown advances once
        // per call.
        bits.copyTo(bitReader);
        restartsLeft--;
        return componentCount;
    }

    @Override
    public void prepare() {
        for (int i = 0; i < state.getQuantizer().getComponentCount(); i++) {
            int componentId = getState().getQuantizer().getScanIndices()[i];
            ComponentInfo component = state.getFrame().getComponents()[componentId];
            // Every known table is scanned, and a later one with the same class and id replaces an
            // earlier match.
            Iterator e = state.getBlocks().getValues().iterator();
            try {
                while (e.hasNext()) {
                    Block block = (Block) e.next();

                    // table class 1 holds AC tables, the others DC tables
                    if ((block.getTableClass() & 255) == 1) {
                        if (block.getTableId() == component.getAcTableId()) {
                            acTables[i] = block;
                        }
                    } else {
                        if (block.getTableId() == component.getDcTableId()) {
                            dcTables[i] = block;
                        }
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Closeable2, even if matching
                // throws.
                if (TypeUtil.isInstanceOf(e, Closeable2.class)) {
                    ((Closeable2) e).dispose();
                }
            }
        }

        restartsLeft = state.getMarkerCount();
        bitReader = new HuffmanDecoderBase.BitState();
    }

    /**
     * Unlike the progressive decoder, a marker other than RST0..RST7 does not throw; it stops
     * decoding through dataExhausted.
     */
    private void handleRestartMarker() {
        bitReader.bits = 0;
        restartsLeft = state.getMarkerCount();

        byte marker = reader.readMarker();

        // RST0..RST7
        if ((marker & 0xff) >= 208 && (marker & 0xff) <= 215) {
            // A restart marker revives decoding only when the reader's next-marker flag is 0.
            if (reader.getNextMarkerFlag() == 0) {
                dataExhausted = false;
            }
        } else {
            dataExhausted = true;
        }

        // DC predictors restart from zero after every marker, whatever its kind.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }
}
