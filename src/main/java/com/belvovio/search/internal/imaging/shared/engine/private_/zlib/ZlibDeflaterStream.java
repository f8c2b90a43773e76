/*
 * Output stream that compresses the bytes written to it and passes the compressed result to a
 * wrapped stream. The DeflaterState is created lazily on the first non-empty write, using the
 * configured level. Each write fills a reusable buffer of bufferSize bytes over and over and
 * writes every filled part to the wrapped stream. close runs finish, which drains the deflater
 * with flush set and, in zlib format, appends two 4-byte checksum values; it then ends the
 * deflater and closes the wrapped stream unless leaveOpen is set. Reading, seeking and position
 * access throw EvalException, while capability queries and length are passed to the wrapped
 * stream.
 */
package com.belvovio.search.internal.imaging.shared.engine.private_.zlib;

import com.belvovio.search.internal.imaging.shared.engine.exceptions.EvalException;
import com.belvovio.search.internal.imaging.shared.engine.private_.convert.ByteConverter;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.imaging.shared.engine.private_.deflate.DeflateException;
import com.belvovio.search.internal.imaging.shared.engine.private_.streams.OutputStream2;

public class ZlibDeflaterStream extends OutputStream2 {
    protected OutputStream2 out;
    private final boolean leaveOpen;
    private DeflaterState deflater;
    private boolean disposed;
    /**
     * Only created in zlib format; it is updated with every range passed to write.
     */
    private AdlerChecksum checksum;
    private final boolean zlibFormat;
    private final int level;
    protected byte[] buffer;
    /**
     * Only read when the buffer is first allocated, so changing it after the first write has no
     * effect.
     */
    protected int bufferSize = 8192;

    public ZlibDeflaterStream(OutputStream2 compressor, int level, boolean zlibFormat, boolean leaveOpen) {
        this.out = compressor;
        this.leaveOpen = leaveOpen;
        this.level = level;
        this.zlibFormat = zlibFormat;
        if (this.zlibFormat) {
            this.checksum = new AdlerChecksum();
        }
    }

    @Override
    public boolean canRead() {
        return this.out.canRead();
    }

    @Override
    public boolean canWrite() {
        return this.out.canWrite();
    }

    @Override
    public boolean canSeek() {
        return this.out.canSeek();
    }

    @Override
    public long getLength() {
        return this.out.getLength();
    }

    @Override
    public long getPosition() {
        throw new EvalException();
    }

    @Override
    public void setPosition(long value) {
        throw new EvalException();
    }

    private DeflaterState getDeflater() {
        if (this.deflater == null) {
            this.deflater = new DeflaterState();
            this.deflater.strategy = 0;
            this.deflater.deflateInit(this.level, this.zlibFormat);
        }
        return this.deflater;
    }

    private byte[] getBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[this.bufferSize];
        }
        return this.buffer;
    }

    @Override
    public void close() {
        // A null out means the stream is already closed, so a second close does nothing.
        if (this.out == null) {
            return;
        }
        try {
            finish();
        } finally {
            // getDeflater creates a deflater if none exists yet, so end runs even when nothing was
            // written.
            if (getDeflater() != null) {
                this.deflater.end();
            }
            if (!this.leaveOpen) {
                this.out.close();
            }
            this.out = null;
        }
    }

    @Override
    public void flush() {
        this.out.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new EvalException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new EvalException();
    }

    @Override
    public void setLength(long value) {
        this.out.setLength(value);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.checksum != null) {
            this.checksum.update(buffer, offset, count);
        }
        if (count == 0) {
            return;
        }
        DeflaterState state = getDeflater();
        state.input = buffer;
        state.inputOffset = offset;
        state.inputAvail = count;
        // Each pass resets output to the whole buffer, deflates without flushing and writes what
        // was produced; a completely filled buffer forces another pass even after all input is
        // consumed.
        do {
            state.output = getBuffer();
            state.outputOffset = 0;
            state.outputAvail = this.buffer.length;
            int deflate = state.deflate(false);
            // Only deflate results 0 and 1 are accepted; any other value raises DeflateException.
            if (deflate != 0 && deflate != 1) {
                throw new DeflateException("deflating error ");
            }
            this.out.write(this.buffer, 0, this.buffer.length - state.outputAvail);
        } while (!(state.inputAvail == 0 && state.outputAvail != 0));
    }

    @Override
    protected void dispose(boolean disposing) {
        // Closes the stream at most once, and only when called with disposing set.
        if (!this.disposed) {
            if (disposing && this.out != null) {
                close();
            }
            this.disposed = true;
        }
    }

    private void finish() {
        // With no deflater, nothing was ever written, so finish writes nothing at all, not even
        // the checksum values.
        if (this.deflater == null) {
            return;
        }
        DeflaterState state = this.deflater;
        do {
            state.output = getBuffer();
            state.outputOffset = 0;
            state.outputAvail = this.buffer.length;
            int deflate = state.deflate(true);
            if (deflate != 1 && deflate != 0) {
                throw new DeflateException(StringMethods.format("deflating error.", new Object[0]));
            }
            // Empty passes are not written to the wrapped stream.
            if (this.buffer.length - state.outputAvail > 0) {
                this.out.write(this.buffer, 0, this.buffer.length - state.outputAvail);
            }
        } while (!(state.inputAvail == 0 && state.outputAvail != 0));
        flush();
        // In zlib format, two 4-byte values are appended, first getValue and then the low 32 bits
        // of getUnsignedValue, each in the byte order that ByteConverter.toBytes uses.
        if (this.zlibFormat) {
            int value = this.checksum.getValue();
            this.out.write(ByteConverter.toBytes(value), 0, 4);
            int unsignedValue = (int) (this.checksum.getUnsignedValue() & 4294967295L);
            this.out.write(ByteConverter.toBytes(unsignedValue), 0, 4);
        }
    }
}
