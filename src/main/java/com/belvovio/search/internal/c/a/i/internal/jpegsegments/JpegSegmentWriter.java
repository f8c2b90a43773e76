/*
 * Produces a JPEG byte stream piece by piece for a stream reader. Each refill asks nextChunk for
 * the next non-empty piece, and nextChunk steps the phase counter (0 to 18) through these pieces
 * in turn: start of image, up to four AC, DC and quantization tables, an optional restart
 * interval, start of frame, start of scan, entropy-coded data with restart markers between
 * intervals, and end of image. Every piece comes from the shared JpegEncoderState, which the
 * constructor builds and initializes. Small marker segments are written into its scratch array, so
 * a chunk must be consumed before the next refill overwrites it.
 */
package com.belvovio.search.internal.c.a.i.internal.jpegsegments;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.jpeg.codec.JpegStreamReader;

public class JpegSegmentWriter extends JpegStreamReader {
    /**
     * Supplies every table, scan buffer and the scratch area used to build marker segments.
     */
    private final JpegEncoderState encoderState;

    // Index of the next JPEG segment to emit
    private int phase;

    /**
     * Passes the source both to the base reader and to the encoder state, then initializes the
     * state so tables and buffers exist before the first refill.
     */
    public JpegSegmentWriter(final WrappedStream source, final TiffOptions options, final int imageWidth, final int imageLength, final int componentCount, final int quality, final long[][] specialTables) {
        super(source);
        encoderState = new JpegEncoderState(source, options, imageWidth, imageLength, componentCount, quality, specialTables);
        encoderState.initialize();
    }

    /**
     * Loads the next chunk into the inherited buffer fields, starting at position 0. It returns
     * false with bufferAvailable set to 0 only when nextChunk yields nothing, which happens only
     * once the scan data runs out.
     */
    @Override
    public boolean refill() {
        // Single-element arrays act as out-parameters for the chunk array and its length.
        final byte[][] data = {null};
        long _length = 0;
        final long[] length = {_length};
        nextChunk(data, length);
        final byte[] _data = data[0];
        _length = length[0];
        if (_length <= 0) {
            bufferAvailable = 0;
            return false;
        }
        buffer = _data;
        // Every chunk comes from a Java array, so its length fits in an int.
        bufferAvailable = (int) _length;
        bufferPos = 0;
        return true;
    }

    /**
     * Repeats the phase dispatch until some step yields a non-empty chunk, so absent tables and a
     * zero restart interval are skipped. For example, with only AC tables 0 and 1 present,
     * successive calls return AC table 0, then AC table 1, then one call runs the empty phases 3
     * and 4 before returning DC table 0.
     */
    private void nextChunk(final byte[][] data, final long[] output_length) {
        data[0] = null;
        output_length[0] = 0;
        do {
            // The phase must stay within 0 to 18, the range the switch handles.
            DebugTrace.assertCondition(this.phase <= 18);
            switch (this.phase) {
                case 0:
                    emitStartOfImage(data, output_length);
                    break;
                case 1:
                    emitAcTable((byte) 0, data, output_length);
                    break;
                case 2:
                    emitAcTable((byte) 1, data, output_length);
                    break;
                case 3:
                    emitAcTable((byte) 2, data, output_length);
                    break;
                case 4:
                    emitAcTable((byte) 3, data, output_length);
                    break;
                case 5:
                    emitDcTable((byte) 0, data, output_length);
                    break;
                case 6:
                    emitDcTable((byte) 1, data, output_length);
                    break;
                case 7:
                    emitDcTable((byte) 2, data, output_length);
                    break;
                case 8:
                    emitDcTable((byte) 3, data, output_length);
                    break;
                case 9:
                    emitQuantTable((byte) 0, data, output_length);
                    break;
                case 10:
                    emitQuantTable((byte) 1, data, output_length);
                    break;
                case 11:
                    emitQuantTable((byte) 2, data, output_length);
                    break;
                case 12:
                    emitQuantTable((byte) 3, data, output_length);
                    break;
                case 13:
                    emitRestartInterval(data, output_length);
                    break;
                case 14:
                    emitStartOfFrame(data, output_length);
                    break;
                case 15:
                    emitStartOfScan(data, output_length);
                    break;
                case 16:
                    // When scan data runs out, this returns with length 0 and refill then reports
                    // false.
                    if (!emitScanData(data, output_length)) {
                        return;
                    }
                    break;
                case 17:
                    emitRestartMarker(data, output_length);
                    break;
                case 18:
                    emitEndOfImage(data, output_length);
                    break;
            }
        } while (output_length[0] == 0);
    }

    /**
     * Emits the stored quantization table for the selector as one whole chunk, or nothing when
     * that slot is null. The phase advances either way, so phases 9 to 12 cover selectors 0 to 3.
     */
    private void emitQuantTable(final byte quantTableSel, final byte[][] data, final long[] output_length) {
        data[0] = null;
        output_length[0] = 0;
        if (encoderState.getQuantTables()[quantTableSel & 0xff] != null) {
            data[0] = encoderState.getQuantTables()[quantTableSel & 0xff];
            // The mask widens the int length to an unsigned long.
            output_length[0] = encoderState.getQuantTables()[quantTableSel & 0xff].length & 0xffFFffFFL;
        }
        this.phase++;
    }

    /**
     * Hands out the encoded bytes the state currently holds, and asks advanceChunk for more when
     * none remain. A false result means the encoder has nothing further.
     */
    private boolean emitScanData(final byte[][] data, final long[] output_length) {
        data[0] = null;
        output_length[0] = 0;
        if (encoderState.getRemaining() == 0) {
            if (!encoderState.advanceChunk()) {
                return false;
            }
            DebugTrace.assertCondition(encoderState.getRemaining() > 0);
        }
        output_length[0] = encoderState.getRemaining();
        // At offset 0 the encoder's own array is passed out without a copy, and refill uses only
        // the length. Otherwise the remaining slice is copied so the chunk starts at index 0.
        if (encoderState.getBufferOffset() == 0) {
            data[0] = encoderState.getBuffer();
        } else {
            data[0] = new byte[(int) output_length[0]];
            System.arraycopy(encoderState.getBuffer(), encoderState.getBufferOffset(), data[0], 0, (int) output_length[0]);
        }
        // Marking the bytes as consumed makes the next call fetch a new chunk instead of repeating
        // this one.
        encoderState.setBufferOffset(0);
        encoderState.setRemaining(0);
        // While pendingLength is non-zero the phase stays 16, and the next call emits more scan
        // data.
        if (encoderState.getPendingLength() == 0) {
            // Stage 2 may be followed by a restart marker, stage 3 only by the end of image
            switch (encoderState.getStage()) {
                case 2:
                    // For example, with a limit of 4 and the counter at 3 a restart marker
                    // follows, while at 4 the image ends.
                    if (encoderState.getRestartCounter() < encoderState.getRestartLimit()) {
                        this.phase = 17;
                    } else {
                        this.phase = 18;
                    }
                    break;
                case 3:
                    this.phase = 18;
                    break;
            }
        }
        return true;
    }

    /**
     * Same pattern as emitQuantTable for the DC tables, with phases 5 to 8 covering selectors 0 to
     * 3.
     */
    private void emitDcTable(final byte tableSelector, final byte[][] data, final long[] output_length) {
        data[0] = null;
        output_length[0] = 0;
        if (encoderState.getDcTables()[tableSelector & 0xff] != null) {
            data[0] = encoderState.getDcTables()[tableSelector & 0xff];
            output_length[0] = encoderState.getDcTables()[tableSelector & 0xff].length & 0xffFFffFFL;
        }
        this.phase++;
    }

    /**
     * Writes a 6-byte DRI segment: marker FF DD, segment length 4, then the interval high byte
     * first. An interval of 300 gives FF DD 00 04 01 2C, and an interval of 0 emits nothing.
     */
    private void emitRestartInterval(final byte[][] data, final long[] length) {
        data[0] = null;
        length[0] = 0;
        if (encoderState.getRestartInterval() != 0) {
            encoderState.getScratch()[0] = (byte) 0xff;
            encoderState.getScratch()[1] = (byte) 0xdd;
            encoderState.getScratch()[2] = (byte) 0x00;
            encoderState.getScratch()[3] = (byte) 0x04;
            encoderState.getScratch()[4] = (byte) (encoderState.getRestartInterval() >> 8);
            encoderState.getScratch()[5] = (byte) (encoderState.getRestartInterval() & 0xff);
            length[0] = 6;
            data[0] = encoderState.getScratch();
        }
        this.phase++;
    }

    /**
     * Writes the two-byte FF D9 marker into scratch.
     */
    private void emitEndOfImage(final byte[][] data, final long[] length) {
        encoderState.getScratch()[0] = (byte) 0xff;
        encoderState.getScratch()[1] = (byte) 0xd9;
        length[0] = 2;
        data[0] = encoderState.getScratch();
    }

    /**
     * Same pattern as emitQuantTable for the AC tables, with phases 1 to 4 covering selectors 0 to
     * 3.
     */
    private void emitAcTable(final byte tableSelector, final byte[][] data, final long[] output_length) {
        data[0] = null;
        output_length[0] = 0;
        if (encoderState.getAcTables()[tableSelector & 0xff] != null) {
            data[0] = encoderState.getAcTables()[tableSelector & 0xff];
            output_length[0] = encoderState.getAcTables()[tableSelector & 0xff].length & 0xffFFffFFL;
        }
        this.phase++;
    }

    /**
     * Emits FF D0 plus the sequence number, then advances the sequence modulo 8 so markers cycle
     * D0 to D7. After FF D7 the sequence resets to 0, and the phase returns to scan data.
     */
    private void emitRestartMarker(final byte[][] data, final long[] length) {
        encoderState.getScratch()[0] = (byte) 0xff;
        encoderState.getScratch()[1] = (byte) (0xd0 + (encoderState.getRestartSequence() & 0xff));
        encoderState.setRestartSequence((byte) (encoderState.getRestartSequence() + 1));
        if ((encoderState.getRestartSequence() & 0xff) == 8) {
            encoderState.setRestartSequence((byte) 0);
        }
        length[0] = 2;
        data[0] = encoderState.getScratch();
        this.phase = 16;
    }

    /**
     * Builds the frame header in scratch. It writes the marker byte from getFrameMarker, segment
     * length 8 + 3n, precision 8, height and width big-endian, and the component count. Then, for
     * each component starting at getComponentOffset, it writes the id, sampling byte and
     * quantization selector. With 3 components the length field is 17 and 19 bytes are emitted,
     * the extra 2 being the marker.
     */
    private void emitStartOfFrame(final byte[][] data, final long[] output_length) {
        // These asserts keep the segment inside the checked scratch size and keep its length
        // within one byte, which limits n to 82 and lets the high length byte stay 0.
        DebugTrace.assertCondition(2048 >= 8 + 2 + (encoderState.getComponentCount() & 0xff) * 3);
        DebugTrace.assertCondition(255 >= 8 + (encoderState.getComponentCount() & 0xff) * 3);
        encoderState.getScratch()[0] = (byte) 0xff;
        encoderState.getScratch()[1] = (byte) encoderState.getFrameMarker();
        encoderState.getScratch()[2] = (byte) 0;
        encoderState.getScratch()[3] = (byte) (8 + (encoderState.getComponentCount() & 0xff) * 3);
        encoderState.getScratch()[4] = (byte) 8;
        encoderState.getScratch()[5] = (byte) (encoderState.getImageHeight() >> 8);
        encoderState.getScratch()[6] = (byte) (encoderState.getImageHeight() & 0xff);
        encoderState.getScratch()[7] = (byte) (encoderState.getImageWidth() >> 8);
        encoderState.getScratch()[8] = (byte) (encoderState.getImageWidth() & 0xff);
        encoderState.getScratch()[9] = encoderState.getComponentCount();
        for (byte i = 0; (i & 0xff) < (encoderState.getComponentCount() & 0xff); i++) {
            encoderState.getScratch()[10 + (i & 0xff) * 3] = encoderState.getComponentIds()[(encoderState.getComponentOffset() & 0xff) + (i & 0xff)];
            encoderState.getScratch()[10 + (i & 0xff) * 3 + 1] = encoderState.getSamplingFactors()[(encoderState.getComponentOffset() & 0xff) + (i & 0xff)];
            encoderState.getScratch()[10 + (i & 0xff) * 3 + 2] = encoderState.getQuantSelectors()[(encoderState.getComponentOffset() & 0xff) + (i & 0xff)];
        }
        output_length[0] = 10 + (encoderState.getComponentCount() & 0xff) * 3 & 0xffFFffFFL;
        data[0] = encoderState.getScratch();
        this.phase++;
    }

    /**
     * Writes FF D8, the first chunk of every stream.
     */
    private void emitStartOfImage(final byte[][] data, final long[] length) {
        DebugTrace.assertCondition(true);
        encoderState.getScratch()[0] = (byte) 0xff;
        encoderState.getScratch()[1] = (byte) 0xd8;
        length[0] = 2;
        data[0] = encoderState.getScratch();
        this.phase++;
    }

    /**
     * Builds the scan header: FF DA, length 6 + 2n, the component count, two bytes per component
     * from the DC and AC selector arrays, then spectral start 0, end 63 and approximation 0. For 3
     * components the length field is 12 and 14 bytes are emitted.
     */
    private void emitStartOfScan(final byte[][] data, final long[] output_length) {
        DebugTrace.assertCondition(2048 >= 8 + (encoderState.getComponentCount() & 0xff) * 2);
        // Keeping 6 + 2n within one byte lets the high length byte stay 0.
        DebugTrace.assertCondition(255 >= 6 + (encoderState.getComponentCount() & 0xff) * 2);
        encoderState.getScratch()[0] = (byte) 0xff;
        encoderState.getScratch()[1] = (byte) 0xda;
        encoderState.getScratch()[2] = (byte) 0;
        encoderState.getScratch()[3] = (byte)(6 + (encoderState.getComponentCount() & 0xff) * 2);
        encoderState.getScratch()[4] = encoderState.getComponentCount();
        for (byte i = 0; (i & 0xff) < (encoderState.getComponentCount() & 0xff); i++) {
            encoderState.getScratch()[5 + (i & 0xff) * 2] = encoderState.getDcSelectors()[(encoderState.getComponentOffset() & 0xff) + (i & 0xff)];
            encoderState.getScratch()[5 + (i & 0xff) * 2 + 1] = encoderState.getAcSelectors()[(encoderState.getComponentOffset() & 0xff) + (i & 0xff)];
        }
        encoderState.getScratch()[5 + (encoderState.getComponentCount() & 0xff) * 2] = 0;
        encoderState.getScratch()[5 + (encoderState.getComponentCount() & 0xff) * 2 + 1] = 63;
        encoderState.getScratch()[5 + (encoderState.getComponentCount() & 0xff) * 2 + 2] = 0;
        output_length[0] = 8 + (encoderState.getComponentCount() & 0xff) * 2 & 0xffFFffFFL;
        data[0] = encoderState.getScratch();
        this.phase++;
    }
}
