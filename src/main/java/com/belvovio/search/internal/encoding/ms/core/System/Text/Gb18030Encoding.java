/*
 * Encodes and decodes GB18030 text in one-, two- and four-byte forms. The counting and conversion
 * methods each build a fresh Gb18030Encoder or Gb18030Decoder over the current fallback, so
 * nothing carries from one call to the next, while getEncoder and getDecoder put a new one inside
 * EncoderWrapper or DecoderWrapper. The encoder writes ASCII as one byte and looks other chars up
 * in GbEncodeTables or computes them from a linear offset. It packs four-byte forms from that
 * offset as mixed-radix digits. The decoder reverses this through GbDecodeTables or fixed
 * arithmetic and emits surrogate pairs for supplementary code points.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.lib.encoding.ms.System.CharHelper;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderFallback;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderFallback;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.Encoding;
import com.belvovio.search.internal.lib.encoding.ms.core.System.Text.unicode.decode.DecoderState;
import com.belvovio.search.internal.lib.encoding.ms.core.System.Text.unicode.decode.DecoderWrapper;
import com.belvovio.search.internal.lib.encoding.ms.core.System.Text.unicode.decode.SequenceDecoder;
import com.belvovio.search.internal.lib.encoding.ms.core.System.Text.unicode.encode.EncoderState;
import com.belvovio.search.internal.lib.encoding.ms.core.System.Text.unicode.encode.EncoderWrapper;
import com.belvovio.search.internal.lib.encoding.ms.core.System.Text.unicode.encode.SequenceEncoder;

public class Gb18030Encoding extends Encoding {
    public Gb18030Encoding() {
        super(54936);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        Gb18030Encoder encoder = new Gb18030Encoder(getEncoderFallback());
        return encoder.getByteCount(chars, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int count, byte[] bytes, int byteIndex) {
        Gb18030Encoder encoder = new Gb18030Encoder(getEncoderFallback());
        return encoder.getBytes(chars, charIndex, count, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        Gb18030Decoder decoder = new Gb18030Decoder(getDecoderFallback());
        return decoder.getCharCount(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        Gb18030Decoder decoder = new Gb18030Decoder(getDecoderFallback());
        return decoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public EncoderNLS getEncoder() {
        // Returns a new wrapper on each call, so each caller gets its own encoder object instead
        // of the throwaway ones used above.
        return new BufferedGb18030Encoder(getEncoderFallback());
    }

    @Override
    public DecoderNLS getDecoder() {
        return new BufferedGb18030Decoder(getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int charCount) {
        Gb18030Encoder encoder = new Gb18030Encoder(getEncoderFallback());
        return encoder.getMaxByteCount(charCount);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        Gb18030Decoder decoder = new Gb18030Decoder(getDecoderFallback());
        return decoder.getMaxCharCount(byteCount);
    }

    private static class BufferedGb18030Encoder extends EncoderWrapper {
        protected BufferedGb18030Encoder(EncoderFallback encoderFallback) {
            super(new Gb18030Encoder(encoderFallback));
        }
    }

    private static class Gb18030Encoder extends SequenceEncoder {
        protected Gb18030Encoder(EncoderFallback encoderFallback) {
            super(encoderFallback);
        }

        @Override
        protected int getMaxByteCount(int count) {
            // One extra char is reserved before scaling, so a count of 0 still gives 4 bytes. With
            // a fallback max of 1, 10 chars give (10 + 1) * 4 = 44 bytes, and a fallback max of 2
            // gives 88. Working in long lets the check below see results above Integer.MAX_VALUE.
            long byteCount = count + 1L;

            // multiply by the fallback's max char count
            if (encoderFallback.getMaxCharCount() > 1) {
                byteCount *= encoderFallback.getMaxCharCount();
            }

            // 4 bytes per char for Gb18030Encoding
            byteCount *= 4;

            if (byteCount > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
            }

            return (int) byteCount;
        }

        @Override
        protected void encodeSurrogatePair(EncoderState state, char highSurrogate, char lowSurrogate) {
            // Moves the code point into the four-byte offset space by adding 0x1E248, the same
            // amount the decoder subtracts. U+10000 becomes 0x2E248, which writeFourByte writes as
            // 0x90 0x30 0x81 0x30.
            writeFourByte(state, Character.toCodePoint(highSurrogate, lowSurrogate) + 0x1E248);
        }

        @Override
        protected void encodeChar(EncoderState state, char ch) {
            // Chars 0x00-0x7F go out as a single byte equal to the char.
            if (ch >= 0x00 && ch <= 0x7F) {
                writeAsciiByte(state, ch);
            } else if (ch > 0xA4C6 && ch < 0xE000) {
                // Chars 0xA4C7-0xD7FF skip the table: subtracting 0x5543 gives the four-byte
                // offset directly. For example, 0xA4C7 becomes 0x4F84 (20356) and is written as
                // 0x82 0x36 0x94 0x36.
                if (ch >= 0xA4C7 && ch <= 0xD7FF) {
                    writeFourByte(state, ch - 0x5543);
                }
            } else {
                // Every other char goes through the encode tables. A table result of 0xFFFD marks
                // a char with no mapping, which goes to the fallback with state.charIndex - 1 as
                // its position.
                int doubleByteCode = toDoubleByteCode(ch);

                if (doubleByteCode == 0xFFFD) {
                    fallback(state, ch, state.charIndex - 1);
                    return;
                }

                int leadByte = (doubleByteCode & 0xFF00) >> 8;
                int trailByte = doubleByteCode & 0x00FF;

                // A lead byte above 0x80 means the table entry is a real two-byte code. Otherwise
                // the entry becomes a linear offset, (lead - 0x20) * 0x100 + trail. That offset is
                // shifted by 0x82BD for chars 0xE000-0xF8FF or by 0x93A9 for chars from 0xF900 up,
                // then written as four bytes.
                if (leadByte > 0x80) {
                    writeDoubleByte(state, leadByte, trailByte);
                } else {
                    int lowByte = (leadByte - 0x20) * 0x100 + trailByte;
                    if (ch >= 0xE000 && ch < 0xF900) {
                        lowByte += 0x82BD;
                    } else if (ch >= 0xF900) {
                        lowByte += 0x93A9;
                    }

                    writeFourByte(state, lowByte);
                }
            }
        }

        @Override
        protected void processChar(EncoderState state, int ch) {
            // Chars flagged by CharHelper.isSpecialChar go to the base class's surrogate handling
            // instead of encodeChar.
            if (CharHelper.isSpecialChar((char) ch)) {
                handleSurrogate(state, (char) ch);
            } else {
                encodeChar(state, (char) ch);
            }
        }

        private void writeAsciiByte(EncoderState state, char ch) {
            state.writeByte((byte) ch);
        }

        private void writeDoubleByte(EncoderState state, int leadByte, int trailByte) {
            state.writeByte((byte) leadByte);
            state.writeByte((byte) trailByte);
        }

        private void writeFourByte(EncoderState state, int c) {
            // Splits the offset into digits, last byte first. b4 and b2 are base-10 digits from
            // 0x30, b3 is a base-126 digit from 0x81, and b1 takes what is left, from 0x81. For
            // 20356: 20356 % 10 = 6 gives 0x36, 2035 % 126 = 19 gives 0x94, 16 % 10 = 6 gives 0x36
            // and 1 gives 0x82.
            byte b4 = (byte)(c % 10 + 0x30);
            byte b3 = (byte)(c / 10 % 0x7E + 0x81);
            byte b2 = (byte)(c / 10 / 0x7E % 10 + 0x30);
            byte b1 = (byte)(c / 10 / 0x7E / 10 + 0x81);

            state.writeByte(b1);
            state.writeByte(b2);
            state.writeByte(b3);
            state.writeByte(b4);
        }

        private int toDoubleByteCode(char ch) {
            short[] encodeIndexes = GbEncodeTables.encodeIndexes;
            String[] encodeChunks = GbEncodeTables.encodeChunks;

            // The high byte of ch picks an entry in encodeIndexes. After the shift left by 8, the
            // entry's upper bits (>> 12) choose the chunk string and its low four bits choose a
            // 256-char block in that chunk; the low byte of ch is then added. An entry of 0x23
            // reads chunk 2 at 3 * 256 + (ch & 0xFF).
            int shiftedLeadIndex = encodeIndexes[(ch & 0xFF00) >> 8] << 8;
            return encodeChunks[shiftedLeadIndex >> 12].charAt((shiftedLeadIndex & 0x0FFF) + (ch & 0x00FF));
        }
    }

    private static class BufferedGb18030Decoder extends DecoderWrapper {
        protected BufferedGb18030Decoder(DecoderFallback decoderFallback) {
            super(new Gb18030Decoder(decoderFallback));
        }
    }

    private static class Gb18030Decoder extends SequenceDecoder {
        protected Gb18030Decoder(DecoderFallback fallback) {
            super(fallback);
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            }

            // Three extra chars are reserved before the fallback multiplier, so 10 bytes give 13
            // chars, or 26 with a fallback max of 2. The long arithmetic keeps the overflow check
            // meaningful.
            long charCount = byteCount + 3L;

            // multiply by the fallback's max char count
            if (decoderFallback.getMaxCharCount() > 1) {
                charCount *= decoderFallback.getMaxCharCount();
            }

            if (charCount > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
            }

            return (int) charCount;
        }

        @Override
        protected void decodeNext(DecoderState state) {
            // Reads one byte as unsigned and advances byteIndex. Each branch below then either
            // consumes the rest of the sequence, rewinds byteIndex so unfinished bytes stay for
            // later, or reports a fallback.
            int lead = state.bytes[state.byteIndex++] & 0xFF;

            // Bytes 0x80 and 0xFF are the only high-bit bytes that are not lead bytes, so they
            // reach the final fallback.
            if (isSingleByte(lead)) {
                // single byte
                writeSingleByte(state, lead);
            } else if (isLeadByte(lead)) {
                // lead byte, is a two or four byte sequence?
                if (!state.hasNext()) {
                    state.byteIndex--; // set position back to first byte
                    handleIncomplete(state);
                    return;
                }

                int secondByte = state.bytes[state.byteIndex] & 0xFF;
                // A second byte of 0x40-0x7E or 0x80-0xFE makes a two-byte char. A second byte of
                // 0x30-0x39 starts a four-byte form. Any other second byte fails the lead alone.
                if (isTrailByte(secondByte)) {
                    state.byteIndex++;
                    // two byte sequence
                    writeDoubleByte(state, lead, secondByte);
                } else if (isFourByteDigit(secondByte)) {
                    // four sequence has three bytes after the lead byte

                    state.byteIndex++;
                    if (!state.hasBytes(2)) {
                        // Steps back over both the second byte and the lead, so a truncated
                        // four-byte form is reported from its first byte.
                        state.byteIndex -= 2;
                        handleIncomplete(state);
                        return;
                    }

                    int thirdByte = state.bytes[state.byteIndex] & 0xFF;
                    int fourthByte = state.bytes[state.byteIndex + 1] & 0xFF;

                    if (!(isLeadByte(thirdByte) && isFourByteDigit(fourthByte))) {
                        // Only the second byte is put back, so it is decoded again as the start of
                        // the next sequence. For 0x81 0x30 0x41 0x30, the fallback gets 0x81 and
                        // decoding continues with 0x30 as '0'.
                        state.byteIndex--;
                        // an invalid four byte sequence reports only the lead byte as invalid
                        fallback(state, new byte[] { (byte)lead }, state.byteIndex - 1);
                        return;
                    }

                    state.byteIndex += 2;
                    writeFourByte(state, lead, secondByte, thirdByte, fourthByte);
                } else {
                    // The second byte was not consumed here, so it starts the next sequence. For
                    // 0x81 0x20, the fallback gets 0x81 and a space follows.
                    fallback(state, new byte[] { (byte)lead }, state.byteIndex - 1);
                }
            } else {
                // invalid lead byte
                fallback(state, new byte[] { (byte)lead }, state.byteIndex - 1);
            }
        }

        private boolean isSingleByte(int b) {
            return (b & 0x80) == 0x00;
        }

        private boolean isLeadByte(int b) {
            return b >= 0x81 && b <= 0xFE;
        }

        private boolean isTrailByte(int b) {
            return b >= 0x40 && b <= 0x7E || b >= 0x80 && b <= 0xFE;
        }

        private boolean isFourByteDigit(int b) {
            return b >= 0x30 && b <= 0x39;
        }

        private void writeSingleByte(DecoderState state, int b) {
            state.writeChar((char)b);
        }

        private void writeDoubleByte(DecoderState state, int b1, int b2) {
            int secondByteMin = 0x40;
            int secondByteMax = 0xFE;

            if ((b1 < 0 || b1 > GbDecodeTables.leadIndexes.length)
                || (b2 < secondByteMin || b2 > secondByteMax)) {
                // byteIndex - 2 is the position of the lead byte of the pair.
                fallback(state, new byte[] { (byte)b1, (byte)b2 }, state.byteIndex - 2);
            } else {
                int indexesInRow = secondByteMax - secondByteMin + 1;
                // A leadIndexes entry packs a chunk number in its upper bits and a row in its low
                // four bits. Each row holds 191 chars, one per trail byte 0x40-0xFE. An entry of
                // 0x12 with trail 0x41 reads leadChars[1] at 2 * 191 + 1 = 383.
                int charIndex = (GbDecodeTables.leadIndexes[b1] & 0xF) * indexesInRow + (b2 - secondByteMin);
                state.writeChar(GbDecodeTables.leadChars[GbDecodeTables.leadIndexes[b1] >> 4].charAt(charIndex));
            }
        }

        private void writeFourByte(DecoderState state, int b1, int b2, int b3, int b4) {
            int first = b1 - 0x81; // 0-7D [0-125]
            int second = b2 - 0x30; // 0-9	[0-9]
            int third = b3 - 0x81; // 0-7D [0-125]
            int fourth = b4 - 0x30; // 0-9	[0-9]

            // Inverts writeFourByte's digits. 0x82 0x36 0x94 0x36 gives first 1, second 6, third
            // 19 and fourth 6, so ((1 * 10 + 6) * 126 + 19) * 10 + 6 = 20356 (0x4F84).
            int index = ((first * 10 + second) * 126 + third) * 10 + fourth;

            // Offsets up to 0x4A62, 0x82BD-0x830D and 0x93A9-0x99F9 come from the range tables.
            // Offsets between the first two table spans add 0x5543, so 0x4F84 + 0x5543 = 0xA4C7.
            // Offsets between the second and third spans add 0x6557.
            if (index <= 0x4A62) {
                writeFourByteMapped(state, b1, b2, b3, b4, index);
            } else if (index > 0x4A62 && index <= 0x82BC) {
                // computed directly, without the table
                state.writeChar((char)(index + 0x5543));
            } else if (index >= 0x82BD && index <= 0x830D) {
                writeFourByteMapped(state,  b1, b2, b3, b4, index);
            } else if (index >= 0x830D && index <= 0x93A8) {
                // computed directly, without the table
                state.writeChar((char)(index + 0x6557));
            } else if (index >= 0x93A9 && index <= 0x99F9) {
                writeFourByteMapped(state, b1, b2, b3, b4, index);
            } else if (index >= 0x2E248 && index < 0x12E248) {
                // supplementary planes, written as a surrogate pair
                if (index >= 0x12E248) {
                    fallback(state, new byte[] { (byte)b1, (byte)b2, (byte)b3, (byte)b4 }, state.byteIndex - 4);
                    return;
                } else {
                    // Removing the 0x1E248 shift gives the code point, which the branch bounds
                    // keep below 0x110000. For example, 0x2E248 becomes 0x10000 and is written as
                    // 0xD800 then 0xDC00.
                    int byte32 = index - 0x1E248;
                    state.writeChar((char)((byte32 - 0x10000) / 0x400 + 0xD800));
                    state.writeChar((char)((byte32 - 0x10000) % 0x400 + 0xDC00));
                    return;
                }
            } else {
                // Offsets from 0x99FA to 0x2E247, and from 0x12E248 up to the largest digit value
                // of 1587599, have no mapping. All four bytes are reported from byteIndex - 4.
                fallback(state, new byte[] {(byte)b1, (byte)b2, (byte)b3, (byte)b4 }, state.byteIndex - 4);
            }
        }

        private void writeFourByteMapped(DecoderState state, int b1, int b2, int b3, int b4, int index) {
            // index to character
            int firstByte = ((index >> 8) & 0xFF);
            int secondByte = (index & 0xFF);

            int secondByteMin = 0x00;
            int secondByteMax = 0xFF;

            if ((firstByte < 0 || firstByte > GbDecodeTables.rangeIndexes.length) || (secondByte < secondByteMin || secondByte > secondByteMax)) {
                fallback(state, new byte[] { (byte)b1, (byte)b2, (byte)b3, (byte)b4 }, state.byteIndex - 4);
            } else {
                int indexesInRow = secondByteMax - secondByteMin + 1;
                // The offset's high byte indexes rangeIndexes (chunk in the upper bits, row in the
                // low four) and its low byte is the column in a 256-wide row. Offset 0x4A62 reads
                // rangeIndexes[0x4A] at column 0x62.
                int charIndex = (GbDecodeTables.rangeIndexes[firstByte] & 0xF) * indexesInRow + (secondByte - secondByteMin);
                state.writeChar((GbDecodeTables.rangeChars[GbDecodeTables.rangeIndexes[firstByte] >> 4].charAt(charIndex)));
            }
        }
    }
}
