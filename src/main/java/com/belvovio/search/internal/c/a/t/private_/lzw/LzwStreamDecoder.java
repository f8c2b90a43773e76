/*
 * Supplies the LZW decoder with codes unpacked from a stream of length-prefixed blocks. readBlock
 * reads one length byte and that many data bytes into inputBuffer. readCode shifts those bytes
 * into a bit accumulator, least significant bit first, and cuts off codes of the current width.
 * readFirstCode slides forward one bit at a time until it lines up on a clear code, and a
 * zero-length block ends the data.
 */
package com.belvovio.search.internal.c.a.t.private_.lzw;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.io.OperationResult;
import com.belvovio.search.internal.c.a.t.private_.io.StreamContainer;

public class LzwStreamDecoder extends LzwDecoderBase {
    private final int extraBytes;
    private final StreamContainer stream;
    private byte[] inputBuffer;
    private int bitBuffer;
    private int bitCount;
    private int bufferPos;
    private int codeMask;
    private int bufferLimit;
    private int lastBits;
    private int lastBitCount;

    public LzwStreamDecoder(StreamContainer streamContainer, int tableBitsSize) {
        // Uses extraBytes of 1, leaving room for the block length byte, and passes 0 reserved
        // bits.
        this(streamContainer, tableBitsSize, 0, 1);
    }

    protected LzwStreamDecoder(StreamContainer streamContainer, int tableBitsSize, int extraBitsSize, int extraBytes) {
        super(tableBitsSize, extraBitsSize);
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        stream = streamContainer;
        this.extraBytes = extraBytes;
        inputBuffer = new byte[255 + this.extraBytes];
        // The base constructor sets the start width without calling onCodeSizeChanged, so the mask
        // is computed here. Because position and limit start equal, the first readCode call
        // fetches a block.
        codeMask = (1 << getCurrentBits()) - 1;
        bufferLimit = this.extraBytes;
        bufferPos = this.extraBytes;
    }

    @Override
    protected OperationResult readCode() {
        OperationResult readBytesResponse;
        OperationResult response = new OperationResult();
        response.success = true;
        int code = getEndCode();
        // Fill an internal buffer
        while (bitCount < getCurrentBits()) {
            // not enough bits: take the next byte or read the next block
            if (bufferPos < bufferLimit) {
                // Each byte is stacked above the bits already held, so codes come out least
                // significant bit first.
                bitBuffer |= (int)(inputBuffer[bufferPos++] & 0xff) << bitCount;
                bitCount += 8;
            } else {
                readBytesResponse = readBlock().copy();
                if (!readBytesResponse.success) {
                    return readBytesResponse;
                }
                // update size of bytes in buffer
                bufferLimit = readBytesResponse.value;
                // A zero-length block means no more data. The loop stops, and the end code is
                // returned even if fewer bits than a full code remain.
                if (bufferLimit > 0) {
                    bufferLimit += extraBytes;
                    bufferPos = extraBytes;
                } else {
                    break;
                }
            }
        }
        if (bufferLimit > 0) {
            // Example: at 9 bits, bytes 0x00 then 0x01 give an accumulator of 0x100, so the code
            // is 256 (the clear code for an 8-bit root size) and 7 bits remain. The state before
            // the shift is kept for rewind.
            code = (int)(bitBuffer & codeMask);
            lastBits = bitBuffer;
            bitBuffer >>= getCurrentBits();
            lastBitCount = bitCount;
            bitCount -= getCurrentBits();
        }
        response.value = code;
        return response;
    }

    // Skips bits one at a time until the first code read is the clear code.
    @Override
    protected OperationResult readFirstCode() {
        // A code other than the clear code is undone minus one bit and read again. Each attempt
        // therefore starts one bit later, until a clear code, the end of the data or a read
        // failure stops the search.
        OperationResult readCodeResponse = readCode().copy();
        if ((bufferLimit != 0) && readCodeResponse.success && (readCodeResponse.value !=
                getClearCode())) {
            rewind();
            return readFirstCode();
        }
        return readCodeResponse;
    }

    /**
     * Restores the bits of the last read code, dropping one bit.
     */
    protected void rewind() {
        // Restores the accumulator and count from before the last code was cut, then drops the
        // lowest bit.
        bitBuffer = lastBits;
        bitBuffer >>= 1;
        bitCount = lastBitCount;
        bitCount--;
    }

    @Override
    protected void onCodeSizeChanged() {
        // Keeps the extraction mask in step with every width change made by the base class.
        codeMask = (1 << getCurrentBits()) - 1;
    }

    protected OperationResult readBlock() {
        OperationResult response = new OperationResult();
        response.success = false;
        // read quantity of bytes
        if (stream.read(inputBuffer, 0, 1) == 1) {
            // stores one byte value
            int count = inputBuffer[0] & 0xff;

            // fewer bytes than announced means truncated data
            if (stream.read(inputBuffer, 1, count) == count) {
                // Success requires the whole announced count. Data lands from index 1, which is
                // where readCode starts reading when extraBytes is 1.
                response.success = true;
                response.value = count;
            } else {
                response.message = "Unexpected end of stream. Cannot decompress data.";
            }
        } else {
            response.message = "Unexpected end of stream. Cannot decompress data.";
        }
        return response;
    }
}
