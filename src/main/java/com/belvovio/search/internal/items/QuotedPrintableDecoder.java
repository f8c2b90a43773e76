/*
 * Decodes quoted-printable bytes incrementally. Literal runs are copied through, and each '='
 * escape is resolved by decodePair. An escape split across calls is kept in the state field with
 * its pending bytes, so the next decode call can finish it. decode reports the input it consumed
 * and the output it wrote through DecoderOutput, and marks the call complete only when all input
 * was used and nothing is pending. copyDecoder and reset let the owning stream duplicate or
 * restart this state.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.collections.IndexConverter;
import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;

class QuotedPrintableDecoder extends StreamTransform implements Cloneable {
    private byte firstByte;
    private byte secondByte;
    private int state;

    /**
     * Resolves the two bytes after '=' into decoded[0] and returns whether a byte was produced. CR
     * LF produces no output (marker 0). LF followed by '=' or a space also produces none, but
     * marker 1 tells decode to rescan the second byte. LF followed by anything else outputs that
     * byte. Otherwise both bytes go through HexTable.DIGIT_VALUES, overwriting the fields: if the
     * lookups give 4 and 1 the output is (4 << 4) | 1 = 65, and a lookup above 15 outputs a
     * literal '='.
     */
    private boolean decodePair(byte[] decoded) {
        if ((firstByte == 13) && (secondByte == 10)) {
            decoded[0] = 0;
            return false;
        }
        if ((firstByte == 10) && ((secondByte == 61) || (secondByte == 32))) {
            decoded[0] = 1;
            return false;
        }
        if ((firstByte == 10) && (secondByte != 13)) {
            decoded[0] = secondByte;
            return true;
        }
        firstByte = HexTable.DIGIT_VALUES[firstByte & 0xFF];
        secondByte = HexTable.DIGIT_VALUES[secondByte & 0xFF];
        if ((firstByte & 0xFF) <= 15 && (secondByte & 0xFF) <= 15) {
            decoded[0] = (byte) (((firstByte & 0xFF) << 4) | (secondByte & 0xFF));
            return true;
        }
        decoded[0] = 61;
        return true;

    }

    /**
     * Clones this decoder and copies the pending bytes and state explicitly, so the copy resumes a
     * split escape exactly where this one stands.
     */
    @Override
    final StreamTransform copyDecoder() {
        QuotedPrintableDecoder decodeTransform = (QuotedPrintableDecoder) cloneState();
        decodeTransform.firstByte = firstByte;
        decodeTransform.secondByte = secondByte;
        decodeTransform.state = state;
        return decodeTransform;
    }

    @Override
    final void decode(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset,
            int outputCount, boolean flush, DecoderOutput decoderOutput) {
        validateArguments(input, inputOffset, inputCount, output, outputOffset, outputCount);
        // These two setters first hold the starting offsets. The final lines subtract them to turn
        // end positions into counts; for example, a start of 5 and an end of 12 reports 7 used.
        decoderOutput.setOutputUsed(outputOffset);
        decoderOutput.setInputUsed(inputOffset);
        int inputEnd = inputOffset + inputCount;
        if (input == null)
            return;
        // resume an escape sequence left pending by the previous call
        switch (state) {
        // State 1 means the previous call ended right after '=', so both escape bytes come from
        // this input.
        case 1:
            firstByte = input[inputOffset++];
            if (inputOffset < inputEnd) {
                secondByte = input[inputOffset++];
                byte[] pending = { output[outputOffset] };
                boolean decoded = decodePair(pending);
                output[outputOffset] = pending[0];
                if (decoded) {
                    outputOffset++;
                    outputCount--;
                }
                break;
            }
            state = 2;
            break;
        // State 2 means firstByte survives from the previous call, so only the second byte is read
        // here.
        case 2: {
            secondByte = input[inputOffset++];
            byte[] pending = { output[outputOffset] };
            boolean decoded = decodePair(pending);
            output[outputOffset] = pending[0];
            if (decoded) {
                outputOffset++;
                outputCount--;
            }
            break;
        }
        case 3:
            inputOffset++;
            break;
        // State 4 means an earlier flush had no output room for a dangling '=', so that '=' is
        // written first now.
        case 4:
            output[outputOffset++] = 61;
            outputCount--;
            break;
        default:
            break;
        }
        state = 0;
        int runStart = inputOffset;
        // The pending literal run is bounded by outputCount, so the copy at the next '=' or after
        // the loop fits in the output.
        while (inputOffset < inputEnd && inputOffset - runStart < outputCount) {
            if (input[inputOffset] != 61) {
                inputOffset++;
                continue;
            }
            // copy the literal run before the '=' unchanged
            if (runStart < inputOffset) {
                int runLength = inputOffset - runStart;
                IndexConverter.copy(IndexConverter.asArray(input), runStart, IndexConverter.asArray(output),
                        outputOffset, runLength);
                outputOffset += runLength;
                outputCount -= runLength;
            }
            inputOffset++;
            // Both escape bytes are present, so the pair is decoded at once and scanning resumes
            // after them.
            if (inputOffset + 1 < inputEnd) {
                firstByte = input[inputOffset++];
                secondByte = input[inputOffset++];
                runStart = inputOffset;
                byte[] pending = { 0 };
                boolean decoded = decodePair(pending);
                byte value = pending[0];
                if (decoded) {
                    output[outputOffset] = value;
                    outputOffset++;
                    outputCount--;
                    continue;
                }
                // Marker 1 from decodePair: step back one byte so the second byte is scanned again
                // as ordinary input.
                if ((value & 0xFF) > 0) {
                    inputOffset--;
                    runStart = inputOffset;
                }
                continue;
            }
            // '=' is the last input byte: record it as state 1 and stop, leaving the escape for
            // the next call.
            if (inputOffset == inputEnd) {
                state = 1;
            } else {
                firstByte = input[inputOffset++];
                if ("\n".equals(LineSeparator.current()) && (firstByte & 0xFF) == 10 && inputOffset == inputEnd) {
                    inputOffset--;
                    runStart = inputOffset;
                } else {
                    if (firstByte != 13 && (HexTable.DIGIT_VALUES[firstByte & 0xFF] & 0xFF) > 15) {
                        output[outputOffset++] = 61;
                        state = 3;
                    }
                    state = 2;
                }
            }
            break;
        }
        if (state != 0) {
            // On flush, an unfinished escape is written out as a literal '='. If the output is
            // full, state 4 defers that '=' to the next call.
            if (flush) {
                if (state == 3) {
                    state = 0;
                } else if (outputCount > 0) {
                    output[outputOffset++] = 61;
                    state = 0;
                } else {
                    state = 4;
                }
            }
        } else if (runStart < inputOffset) {
            int runLength = inputOffset - runStart;
            IndexConverter.copy(IndexConverter.asArray(input), runStart, IndexConverter.asArray(output),
                    outputOffset, runLength);
            outputOffset += runLength;
        }
        decoderOutput.setInputUsed(inputOffset - decoderOutput.getInputUsed());
        decoderOutput.setOutputUsed(outputOffset - decoderOutput.getOutputUsed());
        // Completion requires all input consumed and no escape pending, so a call that saves state
        // or stops early reports incomplete.
        decoderOutput.setCompleted(inputOffset == inputEnd && state == 0);
    }

    /**
     * Clears only the pending state. firstByte and secondByte are read only while state is 1 or 2,
     * so they need no clearing.
     */
    @Override
    final void reset() {
        state = 0;
    }

    protected Object cloneState() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
