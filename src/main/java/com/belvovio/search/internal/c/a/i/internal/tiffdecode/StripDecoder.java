/*
 * Decodes fax-style run codes for one strip, adding up run lengths until they reach the remaining
 * budget given at construction. Each pass picks the white or black lookup table from the FaxState
 * color bit, probes a code from the shared BitReader and consumes its bits. It then either banks a
 * partial run in pendingCount or applies the whole run to the state and moves to the next row.
 * Subclasses call decodeStrip; the FaxState, decoded and pendingCount all carry over between
 * calls.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffdecode;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.imaging.core.internal.faxcodes.BitReader;
import com.belvovio.search.internal.shaded.imaging.core.internal.faxcodes.CodeResult;
import com.belvovio.search.internal.shaded.imaging.core.internal.faxcodes.FaxState;
import com.belvovio.search.internal.shaded.imaging.core.internal.faxcodes.RunCode;
import com.belvovio.search.internal.c.a.i.internal.faxtables.FaxTables;

abstract class StripDecoder extends RowDecoderBase {
    private final int remaining;
    private int decoded;
    /**
     * Run length banked by codes whose action is 9, 10 or 11, added to the next 7 or 8 code. It is
     * cleared only there, so a strip ending mid-run carries it into the next call.
     */
    private int pendingCount;

    protected StripDecoder(int remaining, BitReader reader, FaxState state, LoadOptions options, Rectangle2 sink) {
        // The base class gets its own copy of the sink rectangle, so later changes to the caller's
        // rectangle do not reach this decoder.
        super(reader, state, options, sink.copy());
        this.remaining = remaining;
    }

    protected final void decodeStrip() {
        // The decoded count restarts only at a row start; otherwise the call resumes the count
        // left by the previous call.
        if (this.getState().isRowStart()) {
            this.decoded = 0;
        }
        boolean cont = true;
        boolean valid = true;
        int color = this.getState().colorBit();
        while (this.decoded < this.remaining && cont) {
            int[] lookupTable;
            int bitsToProbe;
            // Color 0 probes 12 bits against the white table; any other color probes 13 bits
            // against the black table.
            if (color == 0) {
                bitsToProbe = 12;
                lookupTable = FaxTables.getWhiteLut();
            } else {
                bitsToProbe = 13;
                lookupTable = FaxTables.getBlackLut();
            }
            CodeResult cr = this.bitReader.readCode(bitsToProbe, true);
            // kind 2 marks a decoding error and ends the strip
            if (cr.kind == 2) {
                this.failRow(cr.message);
                // Marking the budget as used up keeps the trailing advance below from running for
                // a failed strip.
                this.decoded = this.remaining;
                valid = false;
                break;
            }
            // Only kind 0 carries a value to look up; any other non-error kind is treated as a
            // terminator code.
            RunCode runCode = cr.kind == 0 ? RunCode.lookup(lookupTable, cr.value) : RunCode.terminator();
            // Only the low 8 bits of bits() give the code length to consume.
            this.bitReader.skip(runCode.bits() & 0xff);
            switch (runCode.action()) {
                case 9: 
                case 10: 
                case 11: {
                    this.pendingCount += runCode.runLength();
                    break;
                }
                case 7: 
                case 8: {
                    // Example: 64 banked from a 9 code plus a 5-unit 7 code gives remain 69, all
                    // applied to the state at once.
                    int remain = this.pendingCount + runCode.runLength();
                    this.decoded += remain;
                    this.pendingCount = 0;
                    this.getState().advance(remain);
                    this.getState().nextRow();
                    color = this.getState().colorBit();
                    break;
                }
                case 12: {
                    cont = false;
                    break;
                }
            }
        }
        if (valid) {
            // Example: remaining 100 and decoded 60 when a 12 code stops the loop, so the state
            // advances by the last 40.
            int left = this.remaining - this.decoded;
            if (left > 0) {
                this.getState().advance(left);
            }
        }
    }
}
