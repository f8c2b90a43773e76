package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;

/**
 * Bit-level writer that packs input codes into a byte-level chunked
 * bitstream (each chunk prefixed by its length) and passes it to the
 * output processor.
 */
public class ChunkedBitWriter extends CodeWriter {

    private final int headerSize;
    private final int bufferCapacity;

    private final byte[] buffer;
    private int bitCount;
    private int bitBuffer;
    private int bufferPos;
    private final RowSink processor;

    public ChunkedBitWriter(RowSink bufferProcessor, int bitsInBuffer) {
        this(bufferProcessor, bitsInBuffer, 1, 0, 0, null, -1);
    }

    protected ChunkedBitWriter(RowSink bufferProcessor, int bitsInBuffer, int headerSize, int width, int height, ColorPalette palete, int bitesCount) {
        super(bitsInBuffer, width, height, palete, bitesCount);
        if (bufferProcessor == null) {
            throw new ArgumentNullException("bufferProcessor");
        }
        this.processor = bufferProcessor;
        this.headerSize = headerSize;
        this.buffer = new byte[0xFF + this.headerSize];
        this.bufferPos = this.headerSize;
        this.bufferCapacity = this.buffer.length;
    }

    /**
     * Write all pending bits from buffer to the output and mark end of stream
     */
    @Override
    public void finish(int index) {
        super.finish(index);
        // Writes the code that is still held before the partial byte and terminator are flushed.
        writeBits(getCurrentCode()); // empty old bits
        if (bufferPos != headerSize) {
            // something in buffer
            if (bitCount != 0) {
                // some not zero bits here
                if (bufferPos < bufferCapacity) {
                    // we can append int in buffer
                    buffer[bufferPos++] = (byte) (bitBuffer & 0xFF);
                    flushChunk(bufferPos - headerSize);
                } else {
                    // flush buffer to output stream and write byte
                    flushChunk(bufferPos - headerSize);
                    // When the chunk is full, the leftover bits go out as a separate one-byte
                    // chunk.
                    flushRemainder();
                }
            } else {
                // write buffer to stream
                flushChunk(bufferPos - headerSize);
            }
        } else if (bitCount != 0) {
            // something in bitBuffer
            flushRemainder();
        }
        // write empty chunk to mark end of stream
        flushEmpty();

        // and flush processor
        processor.finishRows(index);
    }

    /**
     * Write bits to output
     *
     * @param bitsToWrite bits that should be written to output
     */
    @Override
    protected void writeBits(int bitsToWrite) {
        bitsToWrite &= getCodeMask(); // mask unused upper bits
        // add new bits to bit buffer
        bitBuffer |= (bitsToWrite << bitCount);
        bitCount += getCodeBits();
        // does bit buffer contain enough bits to write a byte?
        while (bitCount >= 8) {
            // is buffering array can contain new bytes?
            if (bufferPos < bufferCapacity) {
                // get byte from bit buffer
                buffer[bufferPos++] = (byte) (bitBuffer & 0xFF);
                // and shift bit buffer
                bitBuffer >>= 8;
                bitCount -= 8;
            } else {
                // flush filled chunk, reset buffering array
                flushChunk(bufferPos - headerSize);
                // After a full chunk is flushed, the loop continues and stores the pending byte
                // into the emptied buffer.
                bufferPos = headerSize;
            }
        }
    }

    protected void flushChunk(int size) {
        // The size fits one byte because a chunk holds at most 255 data bytes. The length size + 1
        // assumes a one-byte header.
        buffer[0] = (byte) size;
        processor.processBuffer(buffer, size + 1);
    }

    protected void flushEmpty() {
        processor.processBuffer(new byte[1], 1);
    }

    private void flushRemainder() {
        byte[] singleByte;
        if (headerSize > 0) {
            singleByte = new byte[2];
            // This is a one-byte chunk: length 1 followed by the last partial byte, whose unused
            // high bits are zero.
            singleByte[0] = 1;
            singleByte[1] = (byte) (bitBuffer & 0xFF);
        } else {
            singleByte = new byte[1];
            singleByte[0] = (byte) (bitBuffer & 0xFF);
        }
        processor.processBuffer(singleByte, singleByte.length);
    }
}
