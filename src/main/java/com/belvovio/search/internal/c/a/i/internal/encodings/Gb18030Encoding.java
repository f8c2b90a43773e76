/*
 * Converts between UTF-16 chars and GB18030 bytes in three shapes: single bytes 0 to 127, two-byte
 * lead/trail pairs read from packed table pages, and four-byte lead-digit-lead-digit sequences
 * that stand for a linear index. Each one-shot Encoding method builds a fresh GbEncoder or
 * GbDecoder with the current fallback and delegates to it, so no state carries between calls. The
 * decoder handles one sequence per decodeBytes call and rewinds the buffer position on short
 * input. The encoder picks one, two or four output bytes per char and turns surrogate pairs into
 * four-byte indices by a fixed offset.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.lib.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.external.lib.imaging.internal.decoders.DecoderAdapter;
import com.belvovio.search.internal.external.lib.imaging.internal.decoders.DecoderBase;
import com.belvovio.search.internal.external.lib.imaging.internal.decoders.DecoderBuffer;
import com.belvovio.search.internal.external.lib.imaging.internal.encoders.EncoderAdapter;
import com.belvovio.search.internal.external.lib.imaging.internal.encoders.EncoderBase;
import com.belvovio.search.internal.external.lib.imaging.internal.encoders.EncoderBuffer;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.DecoderFallback;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;
import com.belvovio.search.internal.external.lib.imaging.internal.encoding.EncoderFallback;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;

public class Gb18030Encoding extends Encoding {
    public Gb18030Encoding() {
        super(54936);
    }

    @Override
    public int getByteCount(char[] pobjCharacters, int pintCharacterIndex, int pintCharacterCount) {
        // Because a new GbEncoder is built per call, counting and converting never see state left
        // by an earlier call.
        return (new Gb18030Encoding.GbEncoder(this.getEncoderFallback())).getByteCount(pobjCharacters, pintCharacterIndex, pintCharacterCount);
    }

    @Override
    public int getBytes(char[] pobjCharacters, int pintCharacterIndex, int pintCharacterCount, byte[] pobjBytes, int pintByteIndex) {
        return (new Gb18030Encoding.GbEncoder(this.getEncoderFallback())).getBytes(pobjCharacters, pintCharacterIndex, pintCharacterCount, pobjBytes, pintByteIndex);
    }

    @Override
    public int getCharCount(byte[] pobjBytes, int pintByteIndex, int pintByteCount) {
        return (new Gb18030Encoding.GbDecoder(this.getDecoderFallback())).getCharCount(pobjBytes, pintByteIndex, pintByteCount);
    }

    @Override
    public int getChars(byte[] pobjBytes, int pintByteIndex, int pintByteCount, char[] pobjCharacters, int pintCharacterIndex) {
        return (new Gb18030Encoding.GbDecoder(this.getDecoderFallback())).getChars(pobjBytes, pintByteIndex, pintByteCount, pobjCharacters, pintCharacterIndex);
    }

    @Override
    public Encoder getEncoder() {
        // The wrapper holds one GbEncoder built with the fallback current at this call, so a
        // fallback set on this encoding afterwards does not reach it.
        return new Gb18030Encoding.EncoderWrapper(this.getEncoderFallback());
    }

    @Override
    public Decoder getDecoder() {
        return new Gb18030Encoding.DecoderWrapper(this.getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int pintCharacterCount) {
        return (new Gb18030Encoding.GbEncoder(this.getEncoderFallback())).getMaxByteCount(pintCharacterCount);
    }

    @Override
    public int getMaxCharCount(int pintByteCount) {
        return (new Gb18030Encoding.GbDecoder(this.getDecoderFallback())).getMaxCharCount(pintByteCount);
    }

    /**
     * Puts one GbDecoder behind the Decoder interface that getDecoder returns.
     */
    private static class DecoderWrapper extends DecoderAdapter {
        protected DecoderWrapper(DecoderFallback pobjFallback) {
            super(new Gb18030Encoding.GbDecoder(pobjFallback));
        }
    }

    private static class GbDecoder extends DecoderBase {
        protected GbDecoder(DecoderFallback pobjFallback) {
            super(pobjFallback);
        }

        /**
         * A negative count throws; otherwise the bound is the byte count plus 3, multiplied by the
         * fallback's maximum when that exceeds 1.
         */
        @Override
        public int getMaxCharCount(int pintByteCount) {
            if(pintByteCount < 0) {
                throw new ArgumentException2("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            } else {
                // Long arithmetic keeps the product from wrapping, e.g. 10 bytes with a fallback
                // maximum of 2 gives (10 + 3) * 2 = 26, and any result above Integer.MAX_VALUE
                // throws instead.
                long longCharCount = (long)pintByteCount + 3L;
                if(this.decoderFallback.getMaxCharCount() > 1) {
                    longCharCount *= (long)this.decoderFallback.getMaxCharCount();
                }

                if(longCharCount > 2147483647L) {
                    throw new ArgumentException2("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
                } else {
                    return (int)longCharCount;
                }
            }
        }

        @Override
        protected void decodeBytes(DecoderBuffer pobjBuffer) {
            // Masking with 255 turns the signed Java byte into 0 to 255, so the range checks below
            // work.
            int leadByte = pobjBuffer.bytes[pobjBuffer.position++] & 255;
            if(this.isSingleByte(leadByte)) {
                this.emitChar(pobjBuffer, leadByte);
            } else if(this.isLeadByte(leadByte)) {
                if(!pobjBuffer.hasRemaining()) {
                    // A lead byte at the very end is handed back unconsumed, leaving
                    // handleIncompleteBytes to see it at the current position.
                    --pobjBuffer.position;
                    this.handleIncompleteBytes(pobjBuffer);
                    return;
                }

                // The second byte is only peeked; it is consumed just when it proves to be a trail
                // or a digit.
                int secondByte = pobjBuffer.bytes[pobjBuffer.position] & 255;
                // Trail bytes (64 to 126, 128 to 254) and digits (48 to 57) do not overlap, so the
                // order of these two tests does not matter.
                if(this.isTrailByte(secondByte)) {
                    ++pobjBuffer.position;
                    this.decodeTwoBytes(pobjBuffer, leadByte, secondByte);
                } else if(this.isDigitByte(secondByte)) {
                    // four-byte sequence: lead, digit, lead, digit
                    ++pobjBuffer.position;
                    if(!pobjBuffer.hasRemaining(2)) {
                        // Rewinding by two puts the position back on the lead byte, so the whole
                        // incomplete sequence stays unconsumed.
                        pobjBuffer.position -= 2;
                        this.handleIncompleteBytes(pobjBuffer);
                        return;
                    }

                    int thirdByte = pobjBuffer.bytes[pobjBuffer.position] & 255;
                    int fourthByte = pobjBuffer.bytes[pobjBuffer.position + 1] & 255;
                    if(!this.isLeadByte(thirdByte) || !this.isDigitByte(fourthByte)) {
                        // Stepping back one leaves the digit byte to be read again on the next
                        // call, while only the lead byte, at position - 1, goes to the fallback.
                        --pobjBuffer.position;
                        this.fallbackBytes(pobjBuffer, new byte[]{(byte)leadByte}, pobjBuffer.position - 1);
                        return;
                    }

                    pobjBuffer.position += 2;
                    this.decodeFourBytes(pobjBuffer, leadByte, secondByte, thirdByte, fourthByte);
                } else {
                    // Here the second byte was never consumed, so only the lead byte falls back
                    // and the next call decodes the second byte on its own.
                    this.fallbackBytes(pobjBuffer, new byte[]{(byte)leadByte}, pobjBuffer.position - 1);
                }
            } else {
                // Reached for 128 and 255, which are neither single bytes nor lead bytes.
                this.fallbackBytes(pobjBuffer, new byte[]{(byte)leadByte}, pobjBuffer.position - 1);
            }
        }

        private boolean isSingleByte(int pintCharacter) {
            return (pintCharacter & -128) == 0;
        }

        private boolean isLeadByte(int b) {
            return b >= 129 && b <= 254;
        }

        private boolean isTrailByte(int b) {
            return b >= 64 && b <= 126 || b >= 128 && b <= 254;
        }

        private boolean isDigitByte(int b) {
            return b >= 48 && b <= 57;
        }

        private void emitChar(DecoderBuffer buffer, int pintCharacter) {
            buffer.append((char)pintCharacter);
        }

        private void decodeTwoBytes(DecoderBuffer buffer, int b1, int b2) {
            int bottomRangeStart = 64;
            int bottomRangeEnd = 254;
            if(b1 >= 0 && b1 <= Gb18030DecodeTables.twoBytePageIndex.length && b2 >= bottomRangeStart && b2 <= bottomRangeEnd) {
                // The page-index entry for the lead byte packs the page number in its upper bits
                // and a slot within that page in its low 4 bits; each slot spans 191 chars (trail
                // 64 to 254). An entry 0x23 would read page 2 at 3 * 191 + (b2 - 64).
                int idx = (Gb18030DecodeTables.twoBytePageIndex[b1] & 15) * (bottomRangeEnd - bottomRangeStart + 1) + (b2 - bottomRangeStart);
                char character = Gb18030DecodeTables.twoBytePages[Gb18030DecodeTables.twoBytePageIndex[b1] >> 4].charAt(idx);
                buffer.append(character);
            } else {
                this.fallbackBytes(buffer, new byte[]{(byte)b1, (byte)b2}, buffer.position - 2);
            }

        }

        private void decodeFourBytes(DecoderBuffer buffer, int b1, int b2, int b3, int i) {
            // Bytes form a mixed-radix number with digit bases 10, 126, 10, so 81 30 81 30 gives 0
            // and 90 30 81 30 gives ((15 * 10 + 0) * 126 + 0) * 10 + 0 = 189000.
            int lookupIndex1 = (b1 - 129) * 10 + (b2 - 48);
            int lookupIndex2 = b3 - 129;
            int lookupIndex3 = i - 48;
            int lookupIndex = (lookupIndex1 * 126 + lookupIndex2) * 10 + lookupIndex3;
            // Indices 0 to 19042 come from the four-byte table pages.
            if(lookupIndex <= 19042) {
                this.decodeFourByteIndex(buffer, b1, b2, b3, i, lookupIndex);
            } else if(lookupIndex > 19042 && lookupIndex <= 33468) {
                lookupIndex += 21827;
                buffer.append((char)lookupIndex);
            } else if(lookupIndex >= 33469 && lookupIndex <= 33549) {
                this.decodeFourByteIndex(buffer, b1, b2, b3, i, lookupIndex);
            } else if(lookupIndex >= 33549 && lookupIndex <= 37800) {
                lookupIndex += 25943;
                buffer.append((char)lookupIndex);
            } else if(lookupIndex >= 37801 && lookupIndex <= 39417) {
                this.decodeFourByteIndex(buffer, b1, b2, b3, i, lookupIndex);
            } else {
                // Subtracting 123464 turns 189000 into 0x10000, so this range covers code points
                // U+10000 up to U+10FFFF.
                if(lookupIndex >= 189000 && lookupIndex < 1237576) {
                    if(lookupIndex >= 1237576) {
                        this.fallbackBytes(buffer, new byte[]{(byte)b1, (byte)b2, (byte)b3, (byte)i}, buffer.position - 4);
                    } else {
                        // supplementary code point, written as a surrogate pair
                        lookupIndex -= 123464;
                        // High and low halves split the code point minus 0x10000 into its upper
                        // and lower 10 bits, e.g. 0x10000 becomes D800 DC00.
                        buffer.append((char)((lookupIndex - 65536) / 1024 + '\ud800'));
                        buffer.append((char)((lookupIndex - 65536) % 1024 + '\udc00'));
                    }

                    return;
                }

                // Any other index, such as 39418 to 188999, falls back with all four consumed
                // bytes, starting at position - 4.
                this.fallbackBytes(buffer, new byte[]{(byte)b1, (byte)b2, (byte)b3, (byte)i}, buffer.position - 4);
            }

        }

        private void decodeFourByteIndex(DecoderBuffer buffer, int b1, int b2, int b3, int i, int index) {
            // The index splits into a high byte that picks the page-index entry and a low byte
            // within a 256-char slot, e.g. 0x1234 gives ix 0x12 and iy 0x34.
            int ix = index >> 8 & 255;
            int iy = index & 255;
            int bottomRangeStart = 0;
            int bottomRangeEnd = 255;
            if(ix >= 0 && ix <= Gb18030DecodeTables.fourBytePageIndex.length && iy >= bottomRangeStart && iy <= bottomRangeEnd) {
                int idx = (Gb18030DecodeTables.fourBytePageIndex[ix] & 15) * (bottomRangeEnd - bottomRangeStart + 1) + (iy - bottomRangeStart);
                char character = Gb18030DecodeTables.fourBytePages[Gb18030DecodeTables.fourBytePageIndex[ix] >> 4].charAt(idx);
                buffer.append(character);
            } else {
                this.fallbackBytes(buffer, new byte[]{(byte)b1, (byte)b2, (byte)b3, (byte)i}, buffer.position - 4);
            }

        }
    }

    private static class EncoderWrapper extends EncoderAdapter {
        protected EncoderWrapper(EncoderFallback pobjFallback) {
            super(new Gb18030Encoding.GbEncoder(pobjFallback));
        }
    }

    private static class GbEncoder extends EncoderBase {
        protected GbEncoder(EncoderFallback pobjFallback) {
            super(pobjFallback);
        }

        @Override
        protected int getMaxByteCount(int pintCharacterCount) {
            // The bound is (chars + 1), times the fallback's maximum when that exceeds 1, times 4
            // bytes, e.g. 10 chars with fallback maximum 1 gives 44; long arithmetic lets overflow
            // be caught and thrown.
            long longByteCount = (long)pintCharacterCount + 1L;
            if(this.encoderFallback.getMaxCharCount() > 1) {
                longByteCount *= (long)this.encoderFallback.getMaxCharCount();
            }

            longByteCount *= 4L;
            if(longByteCount > 2147483647L) {
                throw new ArgumentException2("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
            } else {
                return (int)longByteCount;
            }
        }

        @Override
        protected void encodeSurrogatePair(EncoderBuffer buffer, char pchrHigh, char pchrLow) {
            int codePoint = Character.toCodePoint(pchrHigh, pchrLow);
            // Adding 123464 is the inverse of the decoder's subtraction, so U+10000 becomes 189000
            // and is written as 90 30 81 30.
            codePoint += 123464;
            this.writeFourBytes(buffer, codePoint);
        }

        @Override
        protected void encodeChar(EncoderBuffer buffer, char character) {
            // ASCII chars are written as themselves in one byte.
            if(character >= 0 && character <= 127) {
                this.writeByte(buffer, character);
            } else if(character > '\ua4c6' && character < '\ue000') {
                if(character >= '\ua4c7' && character <= '\ud7ff') {
                    // Chars from U+A4C7 to U+D7FF map linearly to a four-byte index, e.g. U+A4C7
                    // (42183) gives 20356.
                    this.writeFourBytes(buffer, character - 21827);
                }

            } else {
                // Other chars are looked up as a 16-bit pair; U+FFFD in the table marks a char
                // with no mapping, which goes to the fallback.
                int pair = this.lookupIndex(character);
                if(pair == '\ufffd') {
                    this.fallbackChar(buffer, character, buffer.position - 1);
                    return;
                }

                int leadByte = (pair & '\uff00') >> 8;
                int trailByte = pair & 255;
                // Lead values above 128 are real GB lead bytes and are written as a two-byte pair.
                if(leadByte > 128) {
                    this.writeTwoBytes(buffer, leadByte, trailByte);
                } else {
                    // Smaller values encode a four-byte index instead: e.g. pair 0x2105 gives
                    // (0x21 - 32) * 256 + 5 = 261.
                    leadByte -= 32;
                    int code = leadByte * 256 + trailByte;
                    // The offsets 33469 and 37801 match where the decoder's table-backed ranges
                    // for these chars begin, so both directions agree on the index.
                    if(character >= '\ue000' && character < '\uf900') {
                        code += 33469;
                    } else if(character >= '\uf900') {
                        code += 37801;
                    }

                    this.writeFourBytes(buffer, code);
                }
            }
        }

        @Override
        protected void encodeCodePoint(EncoderBuffer buffer, int pintCharacter) {
            // Surrogate halves go through the base class's pair handling; every other value is
            // encoded as a single char.
            if(Char.isSurrogate((char)pintCharacter)) {
                this.handleSurrogate(buffer, (char)pintCharacter);
            } else {
                this.encodeChar(buffer, (char)pintCharacter);
            }

        }

        private void writeByte(EncoderBuffer buffer, char pchrCharacter) {
            buffer.append((byte)pchrCharacter);
        }

        private void writeTwoBytes(EncoderBuffer buffer, int pintLeadByte, int pintTrailByte) {
            buffer.append((byte)pintLeadByte);
            buffer.append((byte)pintTrailByte);
        }

        private void writeFourBytes(EncoderBuffer buffer, int code) {
            // Inverse of the decoder's formula: the index is split into digits of base 10, 126, 10
            // and 10, so 0 becomes 81 30 81 30.
            byte b4 = (byte)(code % 10 + 48);
            byte b3 = (byte)(code / 10 % 126 + 129);
            byte b2 = (byte)(code / 10 / 126 % 10 + 48);
            byte b1 = (byte)(code / 10 / 126 / 10 + 129);
            buffer.append((byte)b1);
            buffer.append((byte)b2);
            buffer.append((byte)b3);
            buffer.append((byte)b4);
        }

        private int lookupIndex(char character) {
            short[] firstlevel = Gb18030EncodeTables.pageIndex;
            String[] secondLevel = Gb18030EncodeTables.pages;
            // The first-level entry for the char's high byte is shifted left 8; its bits above 12
            // pick the page string and its low 12 bits an offset in it. An entry 0x12 gives page 1
            // at offset 0x200 plus the char's low byte.
            int firstIndex = firstlevel[(character & '\uff00') >> 8] << 8;
            return secondLevel[firstIndex >> 12].charAt((firstIndex & 4095) + (character & 255));
        }
    }
}
