/*
 * Reads fixed-width codes, least significant bit first, from a stream of chunks, each one length
 * byte followed by up to 255 data bytes. readBits feeds bytes from the current chunk into a bit
 * accumulator and calls readChunk whenever the chunk runs out. readChunk seeks to the saved stream
 * position under the stream's sync root, reads one chunk and saves the new position, so moving the
 * shared stream between calls does not disturb this reader.
 */
package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.bytes.OperationResult;

public class ChunkedBitReader extends CodeReader {

    private final WrappedStream stream;
    private final int headerSize;

    private byte[] buffer;
    private int bitBuffer;
    private int bitCount;
    private int bufferPos;
    private int bufferLimit;
    /**
     * Offset of the next chunk's length byte; readChunk seeks here before each read because the
     * shared stream may have been moved elsewhere.
     */
    private long streamPosition;

    public ChunkedBitReader(WrappedStream stream, int bitsInBuffer) {
        this(stream, bitsInBuffer, 0, 1);
    }

    protected ChunkedBitReader(WrappedStream streamContainer, int bitsInBuffer, int emptyColor, int headerSize) {
        super(bitsInBuffer, emptyColor);
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        synchronized (streamContainer.getSyncRoot()) {
            this.stream = streamContainer;
            this.streamPosition = this.stream.getPosition();
        }
        this.headerSize = headerSize;
        // With the default header size of 1 this holds 256 bytes: the largest chunk of 255 data
        // bytes plus its length byte at index 0.
        this.buffer = new byte[0xFF + this.headerSize];
        // Starting with position equal to limit marks the buffer empty, so the first readBits call
        // reads a chunk at once.
        this.bufferLimit = this.headerSize;
        this.bufferPos = this.headerSize;
    }

    @Override
    protected OperationResult readBits() {
        OperationResult result = new OperationResult();
        result.setSuccess(true);

        // Returned unchanged when the data ends before a full code is gathered.
        int currentBits = getCurrentCode();

        // Example with 9-bit codes and an empty accumulator: two bytes bring bitCount to 16, the
        // low 9 bits become the code, and 7 bits stay for the next call.
        while (this.bitCount < getCodeBits()) {
            if (bufferPos < bufferLimit) {
                this.bitBuffer |= ((buffer[bufferPos++] & 0xFF) << this.bitCount);
                this.bitCount += 8;
            } else {
                // out of available bytes, read chunk
                OperationResult t = readChunk();
                if (!t.isSuccess()) {
                    // got an error
                    return t;
                }
                bufferLimit = t.getValue();
                // A zero length byte ends the data; leaving bufferLimit at 0 also skips code
                // extraction below.
                if (bufferLimit <= 0) {
                    // EOF found in chunk, exit while
                    break;
                }
                // Data bytes sit after the header, so the readable range runs from headerSize to
                // headerSize plus the chunk length.
                bufferLimit += headerSize;
                bufferPos = headerSize;
            }
        }

        // sufficient data available to set next token
        // unless...
        if (bufferLimit > 0) // not premature end
        {
            // put tokenBits bits to current pixel and shift bits buffer
            currentBits = bitBuffer & getCodeMask();
            bitBuffer >>= getCodeBits();
            this.bitCount -= getCodeBits();
        }
        result.setValue(currentBits);
        return result;
    }

    protected OperationResult readChunk() {
        OperationResult pr = new OperationResult();
        pr.setSuccess(false);

        synchronized (this.stream.getSyncRoot()) {
            try {
                stream.setPosition(streamPosition);
                if (stream.read(buffer, 0, 1) != 1) {
                    pr.setError("Unexpected end of stream. Cannot decompress data.");
                } else {
                    // Masking turns the signed byte into a length of 0 to 255.
                    int blockSize = buffer[0] & 0xFF;
                    if (stream.read(buffer, 1, blockSize) == blockSize) {
                        pr.setSuccess(true);
                        pr.setValue(blockSize);
                    } else {
                        pr.setError("Unexpected end of stream. Cannot decompress data.");
                    }
                }
            } finally {
                // Saved in finally so the next chunk read starts after whatever bytes this attempt
                // consumed, even when it throws.
                streamPosition = stream.getPosition();
            }
        }
        return pr;
    }
}
