/*
 * Holds the buffer positions and byte counters for one deflate run and owns the DeflateEngine that
 * does the compression. A caller sets input, inputOffset and inputAvail on the input side and
 * output, outputOffset and outputAvail on the output side, then calls deflate. The package-private
 * readOutput and flushPending consume input and drain the engine's pending bytes into output,
 * moving offsets, available counts and the totalIn and totalOut counters together. end discards
 * the engine, and a later deflate or end throws.
 */
package com.belvovio.search.internal.imaging.shared.engine.private_.zlib;

import com.belvovio.search.internal.imaging.shared.engine.private_.checksum.Checksums;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.imaging.shared.engine.private_.deflate.DeflateException;

final class DeflaterState {
    public byte[] input;
    public int inputOffset;
    public int inputAvail;
    public long totalIn;
    public byte[] output;
    public int outputOffset;
    public int outputAvail;
    public long totalOut;
    DeflateEngine state;
    private long adler;
    /**
     * Default level, used by the no-argument constructor when it creates the first engine.
     */
    private int level = 6;
    public int windowBits = 15;
    public int strategy = 0;

    public final long getAdler() {
        return this.adler;
    }

    public final void setAdler(long value) {
        this.adler = value;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    /**
     * The constructor already creates an engine with noHeader set to true at level 6; it throws if
     * initialize returns anything other than 0.
     */
    public DeflaterState() {
        if (initDefault() != 0) {
            throw new DeflateException("Cannot initialize for deflate.");
        }
    }

    private int initDefault() {
        return createState(true);
    }

    /**
     * Replaces any engine already created and returns the engine's initialize result, where 0
     * means success.
     */
    public final int deflateInit(int level, boolean noHeader) {
        setLevel(level);
        return createState(noHeader);
    }

    private int createState(boolean noHeader) {
        this.state = new DeflateEngine();
        this.state.setWrap(noHeader);
        return this.state.initialize(this, getLevel());
    }

    public final int deflate(boolean flush) {
        if (this.state != null) {
            return this.state.deflate(flush);
        }
        throw new DeflateException("No Deflate State!");
    }

    public final int end() {
        if (this.state != null) {
            int end = this.state.end();
            this.state = null;
            return end;
        }
        throw new DeflateException("No Deflate State!");
    }

    /**
     * Copies as many pending bytes as output has room for: with 100 pending and 40 available, it
     * copies 40 and leaves 60 pending, with the pending offset moved forward by 40.
     */
    final void flushPending() {
        int pendingCount = this.state.getPendingCount();
        if (pendingCount > this.outputAvail) {
            pendingCount = this.outputAvail;
        }
        if (pendingCount == 0) {
            return;
        }
        // The bounds are checked before copying, so bad offsets raise DeflateException instead of
        // an array index error.
        if (this.state.getPending().length <= this.state.getPendingOffset() || this.output.length <= this.outputOffset || this.state.getPending().length < this.state.getPendingOffset() + pendingCount || this.output.length < this.outputOffset + pendingCount) {
            throw new DeflateException(StringMethods.format("Invalid State. (pending.Length={0}, pendingCount={1})", new Object[]{Integer.valueOf(this.state.getPending().length), Integer.valueOf(this.state.getPendingCount())}));
        }
        System.arraycopy(this.state.getPending(), this.state.getPendingOffset(), this.output, this.outputOffset, pendingCount);
        this.outputOffset += pendingCount;
        this.totalOut += pendingCount;
        this.outputAvail -= pendingCount;
        this.state.setPendingCount(this.state.getPendingCount() - pendingCount);
        // Once pending is empty, its offset goes back to 0 so new pending data starts at the
        // front.
        if (this.state.getPendingCount() == 0) {
            this.state.setPendingOffset(0);
        } else {
            this.state.setPendingOffset(this.state.getPendingOffset() + pendingCount);
        }
    }

    /**
     * Moves up to size bytes from input into data at offset, advancing inputOffset and totalIn and
     * reducing inputAvail; it returns the count moved, or 0 when no input is left.
     */
    final int readOutput(byte[] data, int offset, int size) {
        int i = this.inputAvail;
        if (i > size) {
            i = size;
        }
        if (i == 0) {
            return 0;
        }
        this.inputAvail -= i;
        if (this.state.usesChecksum()) {
            // The Adler value is updated over exactly the bytes taken, before they are copied, and
            // kept as an unsigned 32-bit number inside the long.
            setAdler(Checksums.updateAdler(getAdler() & 4294967295L, this.input, this.inputOffset, i) & 4294967295L);
        }
        System.arraycopy(this.input, this.inputOffset, data, offset, i);
        this.inputOffset += i;
        this.totalIn += i;
        return i;
    }
}
