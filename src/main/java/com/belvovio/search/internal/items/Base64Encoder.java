/*
 * Encodes bytes to base-64 characters incrementally through decodeBlock, writing into a
 * caller-supplied output window and reporting consumed input, produced output and completion
 * through DecoderOutput. Whole 3-byte groups go straight to the output. A trailing partial group,
 * or a group whose four characters do not fit, is held in bitBuffer or pendingBuffer and finished
 * at the start of the next call. With a line length of 76, a CR LF pair follows every 19 groups,
 * and a break that does not fit is deferred through lineBreakPending. A call with flush set pads
 * the last group with '=' and may append a closing line break.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.api.base.runtime.lang.conversion.MathHelper;
import com.belvovio.shaded.core.api.base.runtime.lang.util.NumberFormatter;
import com.belvovio.shaded.core.api.base.runtime.system.IndexConverter;
import com.belvovio.shaded.core.api.base.runtime.system.exceptions.ArgumentException;

/**
 * Encodes a stream of bytes to base 64 stream of chars.
 */
class Base64Encoder extends StreamTransform implements Cloneable {

    /**
     * Groups of four characters per line: 19 for a 76-character line, 0 for no wrapping.
     */
    private int groupsPerLine;
    /**
     * Holds up to four encoded characters of a group that could not be written in full; pendingPos
     * is the next one to write and pendingLength how many remain.
     */
    private byte[] pendingBuffer = new byte[4];
    private int pendingPos;
    private int pendingLength;
    /**
     * Groups written on the current line since the last line break.
     */
    private int groupCount;
    /**
     * Input bytes held in bitBuffer, from 0 to 3; encodeRemainder leaves it at -1 so a finished
     * group is not taken as partial input by the next call.
     */
    private int bitCount;
    private long bitBuffer;
    /**
     * Set when a line break was due but fewer than two output bytes were free.
     */
    private boolean lineBreakPending;

    /**
     * Creates an instance of {@link Base64Encoder} class.
     * Line length is 76 characters.
     */
    public Base64Encoder() {
        this(76);
    }

    /**
     * Creates an instance of {@link Base64Encoder} class.
     *
     * @param lineLength Length of a line. Can be 0 or 76.
     */
    public Base64Encoder(int lineLength) {
        setLineLength(lineLength);
    }

    /**
     * Sets the length of a line after which a line break will be appended.
     *
     * @param lineLength Length of a line. Can be 0 or 76.
     */
    public final void setLineLength(int lineLength) {
        // Only 0, meaning no wrapping, and 76 are accepted.
        if (lineLength != 0 && lineLength != 76) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        groupsPerLine = lineLength / 4;
    }

    @Override
    final StreamTransform copy() {
        Base64Encoder copy = (Base64Encoder) this.cloneObject();
        // Object.clone would leave both instances sharing pendingBuffer, so the array is
        // duplicated.
        copy.pendingBuffer = NumberFormatter.cast(IndexConverter.fromArray(this.pendingBuffer).deepClone(), byte[].class);
        copy.bitBuffer = this.bitBuffer;
        copy.bitCount = this.bitCount;
        copy.pendingPos = this.pendingPos;
        copy.pendingLength = this.pendingLength;
        return copy;
    }

    @Override
    final void decodeBlock(byte[] input, int inOff, int inLen, byte[] output, int outOff, int outLen, boolean flush, DecoderOutput result) {
        checkArguments(input, inOff, inLen, output, outOff, outLen);
        result.setInputCount(inOff);
        result.setOutputCount(outOff);
        int end;
        int n;
        // Characters of a group left over from the previous call are written before any new input
        // is read.
        if (this.pendingLength > 0) {
            end = MathHelper.min(this.pendingLength, outLen);

            for (n = 0; n < end; ++n) {
                output[outOff++] = this.pendingBuffer[this.pendingPos++];
            }

            outLen -= end;
            this.pendingLength -= end;
            if (this.pendingLength > 0) {
                // Still not all written, so no input is consumed in this call.
                result.setInputCount(0);
                result.setOutputCount(end);
                result.setCompleted(false);
                return;
            }

            // The drained group now counts toward the current line.
            ++this.groupCount;
        } else if (this.bitCount > 0) {
            // Input bytes left from the previous call are topped up to a full 3-byte group from
            // the new input.
            for (; this.bitCount < 3 && inLen > 0; --inLen) {
                this.bitBuffer = this.bitBuffer << 8 | input[inOff++] & 255;
                ++this.bitCount;
            }

            // Without flush, a group still short of 3 bytes waits for more input; the bytes taken
            // so far are reported as consumed.
            if (this.bitCount < 3 && !flush) {
                result.setInputCount(inOff - result.getInputCount());
                result.setOutputCount(0);
                result.setCompleted(false);
                return;
            }

            this.encodeRemainder();
            this.pendingPos = 0;

            while (outLen > 0 && this.pendingLength > 0) {
                output[outOff++] = this.pendingBuffer[this.pendingPos++];
                --this.pendingLength;
                --outLen;
            }

            if (this.pendingLength > 0) {
                result.setInputCount(inOff - result.getInputCount());
                result.setOutputCount(outOff - result.getOutputCount());
                result.setCompleted(false);
                return;
            }

            ++this.groupCount;
        }

        // A deferred break, or a line that reached groupsPerLine groups, is written before any
        // more groups.
        if (this.lineBreakPending || this.groupsPerLine > 0 && this.groupCount >= this.groupsPerLine) {
            // One-element arrays let appendLineBreak move the caller's position and remaining
            // length.
            int[] outPos = {outOff};
            int[] outRemaining = {outLen};
            boolean appended = this.appendLineBreak(output, outPos, outRemaining);
            outOff = outPos[0];
            outLen = outRemaining[0];
            if (!appended) {
                result.setInputCount(inOff - result.getInputCount());
                result.setOutputCount(outOff - result.getOutputCount());
                result.setCompleted(false);
                return;
            }
        }

        while (true) {
            // Groups per pass are limited by whole input triples, free 4-byte output slots and,
            // when wrapping, room left on the line; e.g. inLen 10, outLen 20 and groupCount 17 of
            // 19 give min(3, 5, 2) = 2.
            int availableGroups = MathHelper.min(inLen / 3, outLen / 4);
            if (this.groupsPerLine > 0) {
                availableGroups = MathHelper.min(availableGroups, this.groupsPerLine - this.groupCount);
            }

            if (availableGroups < 1) {
                if (outLen > 0 && inLen > 0) {
                    // Fewer than 3 input bytes or 4 free output bytes remain, so up to 3 bytes
                    // move into bitBuffer; unless the group is full or flush is set they wait
                    // there for the next call.
                    this.bitBuffer = 0L;

                    for (this.bitCount = 0; this.bitCount < 3 && inLen > 0; --inLen) {
                        this.bitBuffer = this.bitBuffer << 8 | input[inOff++] & 255;
                        ++this.bitCount;
                    }

                    if (this.bitCount == 3 || flush) {
                        // A full group that lacked output room, or the final partial group on
                        // flush, is encoded now; characters that do not fit stay in pendingBuffer.
                        this.encodeRemainder();
                        this.pendingPos = 0;

                        while (outLen > 0 && this.pendingLength > 0) {
                            output[outOff++] = this.pendingBuffer[this.pendingPos++];
                            --this.pendingLength;
                            --outLen;
                        }
                    }
                }

                // On flush a closing CR LF is appended when the line holds groups, and always when
                // wrapping is off.
                if (flush && (this.groupCount > 0 || this.groupsPerLine == 0)) {
                    int[] outPos = {outOff};
                    int[] outRemaining = {outLen};
                    this.appendLineBreak(output, outPos, outRemaining);
                    outOff = outPos[0];
                    outLen = outRemaining[0];
                }

                result.setOutputCount(outOff - result.getOutputCount());
                result.setInputCount(inOff - result.getInputCount());
                // Completion also needs no deferred line break; bitCount may be -1 here after
                // encodeRemainder.
                result.setCompleted(inLen == 0 && this.pendingLength == 0 && this.bitCount <= 0 && !this.lineBreakPending);
                return;
            }

            for (n = 0; n < availableGroups; ++n) {
                // The three bytes form a 24-bit value that is split into four 6-bit indices, high
                // bits first.
                this.bitBuffer = (long) ((input[inOff++] & 255) << 16);
                this.bitBuffer |= (long) ((input[inOff++] & 255) << 8);
                this.bitBuffer |= (long) (input[inOff++] & 255);
                output[outOff++] = Alphabet.ENCODE_MAP[(int) (this.bitBuffer >> 18)];
                output[outOff++] = Alphabet.ENCODE_MAP[(int) (this.bitBuffer >> 12 & 63L)];
                output[outOff++] = Alphabet.ENCODE_MAP[(int) (this.bitBuffer >> 6 & 63L)];
                output[outOff++] = Alphabet.ENCODE_MAP[(int) (this.bitBuffer & 63L)];
            }

            inLen -= availableGroups * 3;
            outLen -= availableGroups * 4;
            // Without wrapping, the loop repeats until availableGroups drops below 1.
            if (this.groupsPerLine <= 0) {
                continue;
            }

            this.groupCount += availableGroups;
            if (this.groupCount < this.groupsPerLine) {
                continue;
            }

            // A CR LF needs two free bytes; otherwise the break is deferred and the call returns
            // incomplete.
            if (outLen > 1) {
                output[outOff++] = 13;
                output[outOff++] = 10;
                outLen -= 2;
                this.groupCount = 0;
                continue;
            }

            this.lineBreakPending = true;
            result.setInputCount(inOff - result.getInputCount());
            result.setOutputCount(outOff - result.getOutputCount());
            result.setCompleted(false);
            return;
        }
    }

    @Override
    final void reset() {
        // Clears buffered bytes, pending characters and the group count of the current line so the
        // instance can start a new stream.
        this.pendingLength = 0;
        this.pendingPos = 0;
        this.groupCount = 0;
        this.bitCount = 0;
        this.bitBuffer = 0L;
    }

    /**
     * Encodes 1..3 remaining bytes.
     */
    private void encodeRemainder() {
        if (this.bitCount < 3) {
            // Shifts the held bytes up so they fill the 24-bit group from the top; e.g. one byte
            // is shifted by 16.
            this.bitBuffer <<= 8 * (3 - this.bitCount);
        }

        this.pendingLength = 0;

        // bitCount n, from 1 to 3, yields n+1 characters, each taking the next 6 bits from the
        // top; the loop leaves bitCount at -1.
        while (this.bitCount >= 0) {
            this.pendingBuffer[this.pendingLength] = Alphabet.ENCODE_MAP[(int) (this.bitBuffer >> 6 * (3 - this.pendingLength) & 63L)];
            --this.bitCount;
            ++this.pendingLength;
        }

        // Pads to four characters with '=': one input byte gets two, two bytes get one, three
        // bytes get none.
        while (this.pendingLength < 4) {
            this.pendingBuffer[this.pendingLength++] = 61;
        }
    }

    /**
     * Appends line break to the output buffer.
     *
     * @param output The output byte array.
     * @param outPos The write position within the output array; advanced past the line break.
     * @param outLen The number of writable bytes left in the output array; reduced by the line break.
     * @return {@code true} if line break was inserted; {@code false}, if it is scheduled for next iteration.
     */
    private boolean appendLineBreak(byte[] output, int[] outPos, int[] outLen) {
        // The break is written as CR LF, so it needs two free bytes; otherwise it is deferred to
        // the next call.
        if (outLen[0] <= 1) {
            lineBreakPending = true;
            return false;
        }

        output[outPos[0]++] = 13;
        output[outPos[0]++] = 10;
        this.groupCount = 0;
        outLen[0] -= 2;
        this.lineBreakPending = false;
        return true;
    }

    /**
     * Object.clone is allowed because the class implements Cloneable; the checked exception is
     * rewrapped.
     */
    protected Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
