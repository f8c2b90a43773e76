/*
 * Packs the encoder's LZW codes into blocks of up to 255 data bytes, each preceded by a length
 * byte, and hands them to the BufferProcessor. emitCode appends each code to a bit accumulator,
 * least significant bit first, moves whole bytes into the block buffer and writes the block when
 * it fills. flushCode ends the data with the last prefix code, the end code, any leftover bits and
 * a zero-length terminator block, then signals completion.
 */
package com.belvovio.search.internal.c.a.t.private_.lzw;

import com.belvovio.search.internal.c.a.t.private_.buffers.BufferProcessor;

public class LzwStreamEncoder extends LzwEncoderBase {
    private int headerSize = 1;
    private final int bufferLimit;
    private final byte[] buffer;
    private int bitCount;
    private int bitBuffer;
    private int bufferPos;
    private int codeMask;

    public LzwStreamEncoder(BufferProcessor bufferProcessor, int bitsPerCode) {
        // Reserves one header byte per block and passes 0 as the reserved value.
        this(bufferProcessor, bitsPerCode, 1, 0);
    }

    /**
     * @param extraHeaderSize number of bytes reserved at the start of each block for its length
     */
    protected LzwStreamEncoder(BufferProcessor bufferProcessor, int bitsPerCode, int extraHeaderSize, int observers) {
        super(bufferProcessor, bitsPerCode, observers);
        this.headerSize = extraHeaderSize;
        buffer = new byte[255 + this.headerSize];
        bufferPos = this.headerSize;
        bufferLimit = buffer.length;
        // Mask for the start width, needed because the base constructor does not call
        // onCodeSizeChanged.
        codeMask = (1 << getCurrentBits()) - 1;
    }

    @Override
    public void flushCode(int prefix) {
        super.flushCode(prefix);
        // emit end code
        emitCode(getEndCode());

        if (bufferPos != headerSize) {
            if (bitCount != 0) {
                // some bits are still pending
                if (bufferPos < bufferLimit) {
                    buffer[bufferPos++] = (byte) (bitBuffer & 0xff);
                    // The partial last byte has zeros in its high bits and is added to the final
                    // block.
                    writeBlock(bufferPos - headerSize);
                } else {
                    writeBlock(bufferPos - headerSize); // write data
                    // With no room left in the block, the leftover bits go out as a separate
                    // one-byte block after the full one.
                    flushBits();
                }
            } else {      // no half bytes left
                writeBlock(bufferPos - headerSize); // write data
            }
        } else {      // no data in buffer
            if (bitCount != 0)
                flushBits();
        }
        // The zero-length block marks the end of the data, which the stream decoder turns into the
        // end code.
        writeTerminator();
        getBufferProcessor().complete(prefix);
    }

    @Override
    protected void emitCode(int code) {
        // Example: at 9 bits, code 256 into an empty accumulator writes byte 0x00 and leaves one
        // set bit pending.
        code = code & codeMask;
        bitBuffer |= code << bitCount;
        bitCount += getCurrentBits();
        while (bitCount >= 8) {
            // if there is room left in buffer
            if (bufferPos < bufferLimit) {
                buffer[bufferPos++] = (byte) (bitBuffer & 0xff);
                bitBuffer >>= 8;
                bitCount -= 8;
            } else {
                // A full buffer is written out and reused, and the loop then stores the remaining
                // bytes.
                writeBlock(bufferPos - headerSize);
                bufferPos = headerSize;
            }
        }
    }

    @Override
    protected void onCodeSizeChanged() {
        this.codeMask = (1 << getCurrentBits()) - 1;
        super.onCodeSizeChanged();
    }

    protected void writeBlock(int blockSize) {
        // The length goes into index 0, so a block holds at most 255 data bytes.
        buffer[0] = (byte) blockSize;
        getBufferProcessor().write(buffer, blockSize + 1);
    }

    protected void writeTerminator() {
        // zero-length block
        getBufferProcessor().write(new byte[1], 1);
    }

    private void flushBits() {
        byte[] bits;
        if (headerSize > 0) {
            bits = new byte[2];
            // A one-byte block: length 1 followed by the leftover bits.
            bits[0] = 1;
            bits[1] = (byte) (bitBuffer & 0xff);
        } else {
            bits = new byte[1];
            bits[0] = (byte) (bitBuffer & 0xff);
        }
        getBufferProcessor().write(bits, bits.length);
    }
}
