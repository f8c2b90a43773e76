/*
 * Turns a span of token records that point into a source byte array into decoded text, then splits
 * that text into words and space runs. fillChars walks tokens from tokenIndex up to endIndex. It
 * decodes byte runs with a code-page decoder picked by resolveCodec, stages reference runs in a
 * byte buffer through appendRun, and appends character tokens directly into a 1024-char buffer
 * ended by a 0. nextWord, emitTokens, copyTo and TokenReader.read consume that buffer by moving
 * charPos and charCount, and refill it when it is empty. The nested TokenReader, TokenCursor and
 * TokenMarker each hold only the tokenizer, so all views share one position, which resetPosition
 * rewinds.
 */
package com.belvovio.search.internal.items;

import com.belvovio.lib.core.net.base.runtime.lang.reflect.NumberFormatter;
import com.belvovio.lib.core.net.base.runtime.lang.reflect.ObjectFactory;
import com.belvovio.lib.core.net.base.runtime.lang.text.Decoder;
import com.belvovio.lib.core.net.base.runtime.lang.util.BufferHelper;
import com.belvovio.lib.core.net.base.runtime.lang.util.MathHelper;
import com.belvovio.lib.core.net.base.runtime.lang.util.ObjectHelper;
import com.belvovio.lib.core.net.base.runtime.system.ArrayHelper;
import com.belvovio.lib.core.net.base.runtime.system.DirectoryBase;
import com.belvovio.lib.core.net.base.runtime.system.collections.generic.HashDictionary;

class TextTokenizer {
    /**
     * Token records read in order up to endIndex; the low 16 bits of each record's getSize give
     * its length in source bytes.
     */
    private final BiffRecord[] tokens;
    /**
     * Bytes that byte-run tokens point into; token i starts at startOffset plus the sizes of all
     * tokens before it.
     */
    private final byte[] source;
    /**
     * Source offset of the first token; resetPosition copies it into baseOffset.
     */
    private int startOffset;
    private int rowOffset;
    private int indentLimit;
    /**
     * Exclusive stop index into tokens; reaching it ends decoding.
     */
    private int endIndex;
    /**
     * Decoders evicted from the four-slot ring, keyed by code page; the dictionary is created on
     * the first eviction.
     */
    private HashDictionary<Integer, Decoder> codePageCache;
    /**
     * The four most recently used code pages; codePageIndex points at the one used last.
     */
    private CodePageEntry[] codePageEntries;
    private int codePageIndex;
    /**
     * Decoded text: 1024 usable chars plus one slot for the 0 written after the last valid char.
     */
    private char[] chars;
    /**
     * charPos is the next unread char and charCount how many remain from there; when charCount
     * reaches 0 the next read refills the buffer.
     */
    private int charCount;
    private int charPos;
    /**
     * -1 before the first token; advanceToken moves it forward and adds the previous token's size
     * to baseOffset.
     */
    private int tokenIndex;
    /**
     * baseOffset is where the current token starts in source, and runOffset is how many of its
     * bytes are already consumed.
     */
    private int baseOffset;
    private int runOffset;
    /**
     * 256-byte staging area for reference runs; the bytes from bufferStart to bufferStart plus
     * bufferCount are not yet decoded.
     */
    private byte[] buffer;
    private int bufferCount;
    private int bufferStart;
    /**
     * Kind flags of the last token found by nextWord, with one constant for each branch.
     */
    private long flags;
    private int tokenLength;
    private int tokenStart;
    private int codePage;
    /**
     * When set, blank runs of kind 40960 advance without writing spaces.
     */
    private boolean fillBlanks;
    /**
     * A non-zero value makes a no-break space start a word instead of a space run.
     */
    private byte variant;

    /**
     * Ring slot that pairs a code page number with its decoder.
     */
    private static class CodePageEntry extends DirectoryBase {
        Decoder codec;
        int codePage;

        public CodePageEntry() {
        }

        static {
            // Registers a factory so reflective creation of this type can build entries;
            // resolveCodec reads its slots without null checks.
            NumberFormatter.register(CodePageEntry.class, new ObjectFactory() {
                public CodePageEntry createEntry() {
                    return new CodePageEntry();
                }

                @Override
                public Object create() {
                    return createEntry();
                }
            });
        }

        /**
         * Copies the decoder reference, so a copy shares the same decoder instance.
         */
        public void copyInto(CodePageEntry target) {
            target.codePage = this.codePage;
            target.codec = this.codec;
        }

        public CodePageEntry copy() {
            CodePageEntry target = new CodePageEntry();
            copyInto(target);
            return target;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(CodePageEntry other) {
            return other.codePage == this.codePage && ObjectHelper.areEqual(other.codec, this.codec);
        }

        @Override
        public int hashCode() {
            // Combines the code page and the decoder so the hash agrees with equals.
            int result = (31 * 1) + this.codePage;
            return (31 * result) + (this.codec == null ? 0 : this.codec.hashCode());
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.areSame(null, obj)) {
                return false;
            }
            if (ObjectHelper.areSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof CodePageEntry)) {
                return false;
            }
            return sameAs((CodePageEntry) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }
    }

    /**
     * Char-stream view over the owner; it holds only the owner, so its reads move the owner's own
     * position.
     */
    static class TokenReader extends DirectoryBase {
        private TextTokenizer owner;

        public TokenReader() {
        }

        TokenReader(TextTokenizer owner) {
            this.owner = owner;
        }

        /**
         * Copies decoded characters into the buffer and returns how many were copied.
         */
        public final int read(char[] buffer, int index, int maxLength) {
            // Returns the number of chars copied: with charCount 10 and maxLength 4 it copies 4,
            // advancing charPos by 4 and leaving charCount at 6; once the owner is finished it
            // returns 0.
            int start = index;
            if (!owner.isFinished()) {
                do {
                    // When the buffer is empty, fillChars refills it; the loop ends once maxLength
                    // is satisfied or no text remains.
                    if (0 != owner.charCount) {
                        int count = MathHelper.min(maxLength, owner.charCount);
                        // Offsets and length are doubled because blockCopy counts bytes and each
                        // char takes two.
                        BufferHelper.blockCopy(ArrayHelper.fromChars(owner.chars), owner.charPos * 2, ArrayHelper.fromChars(buffer), index * 2, count * 2);
                        index += count;
                        maxLength -= count;
                        owner.charPos += count;
                        owner.charCount -= count;
                        if (maxLength == 0) {
                            break;
                        }
                    }
                } while (owner.fillChars());
            }
            return index - start;
        }

        public final void resetReader() {
            owner.resetPosition();
        }

        /**
         * Hands every remaining chunk of text to the visitor and returns the total length.
         */
        public final int drainTo(MatchVisitor visitor) {
            return owner.copyTo(visitor);
        }

        public void copyInto(TokenReader target) {
            // Copies share the same owner, so they are not independent cursors.
            target.owner = this.owner;
        }

        public TokenReader copy() {
            TokenReader target = new TokenReader();
            copyInto(target);
            return target;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(TokenReader other) {
            return ObjectHelper.areEqual(other.owner, this.owner);
        }

        @Override
        public int hashCode() {
            int result = (31 * 1) + (this.owner == null ? 0 : this.owner.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.areSame(null, obj)) {
                return false;
            }
            if (ObjectHelper.areSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof TokenReader)) {
                return false;
            }
            return sameAs((TokenReader) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }
    }

    /**
     * Word-level view over the owner: readNextWord exposes nextWord, emit exposes emitTokens, and
     * newScanner builds a WordEnumerator on the same owner.
     */
    static class TokenCursor extends DirectoryBase {
        private TextTokenizer owner;

        public TokenCursor() {
        }

        TokenCursor(TextTokenizer owner) {
            this.owner = owner;
        }

        public final WordEnumerator newScanner() {
            return new WordEnumerator(this.owner);
        }

        public final boolean readNextWord() {
            return this.owner.nextWord();
        }

        public final void resetScanner() {
            this.owner.resetPosition();
        }

        public final void emit(TokenSink target, boolean paragraphStart) {
            this.owner.emitTokens(target, paragraphStart);
        }

        public void copyInto(TokenCursor target) {
            target.owner = this.owner;
        }

        public TokenCursor copy() {
            TokenCursor target = new TokenCursor();
            copyInto(target);
            return target;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(TokenCursor other) {
            return ObjectHelper.areEqual(other.owner, this.owner);
        }

        @Override
        public int hashCode() {
            int result = (31 * 1) + (this.owner == null ? 0 : this.owner.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.areSame(null, obj)) {
                return false;
            }
            if (ObjectHelper.areSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof TokenCursor)) {
                return false;
            }
            return sameAs((TokenCursor) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }
    }

    /**
     * Token-level view that steps over records without decoding them.
     */
    static class TokenMarker extends DirectoryBase {
        private TextTokenizer owner;

        public TokenMarker() {
        }

        TokenMarker(TextTokenizer owner) {
            this.owner = owner;
        }

        final RunEnumerator createNode() {
            return new RunEnumerator(this.owner);
        }

        final boolean wrapNode() {
            // Advances one token unless already at endIndex, and returns true only while a token
            // remains, so false marks the end of the span.
            if (this.owner.tokenIndex != this.owner.endIndex) {
                this.owner.advanceToken();
                return this.owner.tokenIndex != this.owner.endIndex;
            }
            return false;
        }

        final TokenMarker asSelf() {
            return this;
        }

        public void copyInto(TokenMarker target) {
            target.owner = this.owner;
        }

        public TokenMarker copy() {
            TokenMarker target = new TokenMarker();
            copyInto(target);
            return target;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(TokenMarker other) {
            return ObjectHelper.areEqual(other.owner, this.owner);
        }

        @Override
        public int hashCode() {
            int result = (31 * 1) + (this.owner == null ? 0 : this.owner.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.areSame(null, obj)) {
                return false;
            }
            if (ObjectHelper.areSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof TokenMarker)) {
                return false;
            }
            return sameAs((TokenMarker) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }
    }

    static int extractLevel(int token) {
        // Returns the top nibble of the token, capped at 7: 20480 gives 5, while 40960, whose low
        // 16 bits are at least 28672, gives 7 instead of 10.
        if ((token & 0xffff) >= 28672) {
            return 7;
        }
        return token >> 12;
    }

    TextTokenizer(byte[] source, BiffRecord[] tokens) {
        // Until configure or resetAll sets the bounds, tokenIndex and endIndex are both 0, so
        // fills yield no text.
        this.source = source;
        this.tokens = tokens;
    }

    final void configure(int rowOffset, int endIndex, int startOffset, int indentLimit) {
        // Sets the token span and rewinds; unlike resetAll, it keeps the code page.
        this.rowOffset = rowOffset;
        this.startOffset = startOffset;
        this.indentLimit = indentLimit;
        this.endIndex = endIndex;
        resetPosition();
    }

    final void resetAll() {
        this.rowOffset = 0;
        this.startOffset = 0;
        this.indentLimit = 0;
        this.endIndex = 0;
        // A code page of 0 makes resolveCodec fall back to 1252.
        this.codePage = 0;
        resetPosition();
    }

    final void resetPosition() {
        // Clears decoded and staged text and puts tokenIndex before the first token, so the next
        // fill restarts at startOffset; the bounds and code page stay as they are.
        this.charCount = 0;
        this.charPos = 0;
        this.bufferCount = 0;
        this.bufferStart = 0;
        this.tokenIndex = -1;
        this.baseOffset = this.startOffset;
        this.runOffset = 0;
        this.tokenLength = 0;
        this.tokenStart = 0;
    }

    final void setCodePage(int id, byte variant) {
        this.codePage = id;
        this.variant = variant;
    }

    private void advanceToken() {
        if (tokenIndex >= 0) {
            // Only a real current token adds its size; at -1 nothing has been consumed yet.
            baseOffset += tokens[tokenIndex].getSize() & 0xffff;
        }
        runOffset = 0;
        tokenIndex++;
    }

    /**
     * Reads the next word, whitespace run or space run and records its start, length and kind flags.
     */
    private boolean nextWord() {
        // Refills only when nothing is left, so a word that crosses a refill boundary comes out as
        // two tokens, because the 0 after the last char stops the scan.
        if (0 == charCount && !fillChars()) {
            return false;
        }
        int pos = charPos;
        tokenStart = pos;
        char ch = chars[pos];
        // A char above space that is not a no-break space (160) starts a word running up to the
        // next char at or below space, or the next 160.
        if (ch > ' ' && ch != 160) {
            flags = 805306368L;
            do {
                ch = chars[++pos];
            } while (ch > ' ' && ch != 160);
        } else {
            switch (ch) {
                // Tab, line feed, vertical tab, form feed and carriage return start a run that
                // continues over any whitespace other than the plain space.
                case '\t':
                case '\n':
                case 11:
                case '\f':
                case '\r':
                    flags = 536870912L;
                    do {
                        ch = chars[++pos];
                    } while (CharUtil.isWhitespace(ch) && ch != ' ');
                    break;
                case ' ':
                    flags = 134217728L;
                    while (chars[++pos] == ' ') {
                    }
                    break;
                case 160:
                    // With a non-zero variant, a no-break space begins a word that ends at the
                    // next char at or below space, or at another 160.
                    if (0 != variant) {
                        flags = 805306368L;
                        do {
                            ch = chars[++pos];
                        } while (ch > ' ' && ch != 160);
                        break;
                    }
                    flags = 671088640L;
                    while (chars[++pos] == 160) {
                    }
                    break;
                // Other chars at or below space start a word that continues while the char's
                // category counts as a word category.
                default:
                    flags = 805306368L;
                    while (CharUtil.isWordCategory(CharUtil.getCategory(chars[++pos]))) {
                    }
                    break;
            }
        }
        // Example: for "ab  c", the first call gives tokenStart 0 and length 2, and the next call
        // gives the two spaces at start 2 with length 2.
        tokenLength = pos - tokenStart;
        charPos = pos;
        charCount -= tokenLength;
        return true;
    }

    /**
     * Decodes the next chunk of buffered bytes and token runs into the char buffer.
     */
    private boolean fillChars() {
        // Allocated once; each later fill writes from position 0, overwriting earlier text.
        if (null == chars) {
            chars = new char[1025];
        }
        // One slot is kept for the 0 terminator, and filling stops once fewer than 32 slots are
        // free.
        int bufferSpace = chars.length - 1;
        int totalChars = 0;
        charPos = 0;
        while (bufferSpace >= 32) {
            int bytesRead = 0;
            int charsWritten = 0;
            boolean endReached = false;
            // Bytes staged by appendRun are decoded first; the flag passed to convert is true when
            // the current token is at endIndex or has kind 36864.
            if (0 != bufferCount || 0 != bufferStart) {
                Decoder codec = resolveCodec();
                boolean isBreak = isUnitMarked(tokenIndex);
                int[] consumed = {0};
                int[] produced = {0};
                boolean[] atEnd = {false};
                codec.convert(buffer, bufferStart, bufferCount, chars, totalChars, bufferSpace, isBreak, consumed, produced, atEnd);
                bytesRead = consumed[0];
                charsWritten = produced[0];
                endReached = atEnd[0];
                totalChars += charsWritten;
                bufferSpace -= charsWritten;
                bufferStart += bytesRead;
                bufferCount -= bytesRead;
                // If convert does not report completion, the text so far is returned and the
                // remaining staged bytes wait for the next call.
                if (!endReached) {
                    charCount = totalChars;
                    chars[charCount] = 0;
                    return 0 != totalChars;
                }
                bufferStart = 0;
                if (bufferSpace < 32) {
                    charCount = totalChars;
                    chars[charCount] = 0;
                    return 0 != totalChars;
                }
            }
            // Every token up to endIndex is used, so whatever has been decoded is returned.
            if (tokenIndex == endIndex) {
                break;
            }
            // Data tokens carry no text and are skipped; the first pass also moves tokenIndex from
            // -1 to token 0.
            if (tokenIndex == -1 || isDataRun()) {
                do {
                    advanceToken();
                } while (tokenIndex != endIndex && isDataRun());
                if (tokenIndex == endIndex) {
                    charCount = totalChars;
                    chars[charCount] = 0;
                    return 0 != totalChars;
                }
            }
            // Reference runs, along with any data tokens between them, are copied into the staging
            // buffer until one is not fully consumed; the loop then decodes them at the top.
            if (isRefRun()) {
                do {
                    if (!isDataRun() && (!isRefRun() || !appendRun())) {
                        break;
                    }
                    advanceToken();
                } while (tokenIndex != endIndex);
                continue;
            }
            // A token that is not a character token is decoded straight from source, from
            // runOffset to its end; the flag comes from the following token, and the modulo keeps
            // that index inside the array.
            if (!isCharRun()) {
                int totalOffset = baseOffset + runOffset;
                int runLength = (tokens[tokenIndex].getSize() & 0xffff) - runOffset;
                Decoder codec2 = resolveCodec();
                boolean isBreak2 = isUnitMarked((tokenIndex + 1) % this.tokens.length);
                int[] consumed2 = {bytesRead};
                int[] produced2 = {charsWritten};
                boolean[] atEnd2 = {endReached};
                codec2.convert(this.source, totalOffset, runLength, chars, totalChars, bufferSpace, isBreak2, consumed2, produced2, atEnd2);
                int bytesRead2 = consumed2[0];
                int charsWritten2 = produced2[0];
                boolean endReached2 = atEnd2[0];
                totalChars += charsWritten2;
                bufferSpace -= charsWritten2;
                runOffset += bytesRead2;
                // A run that is only partly converted keeps its runOffset, so the next call
                // resumes in the middle of it.
                if (!endReached2) {
                    charCount = totalChars;
                    chars[charCount] = 0;
                    return 0 != totalChars;
                }
                advanceToken();
                continue;
            }
            // Each character token carries one code point: values above 65535 take a surrogate
            // pair and others take one char, and the loop stops at a token of another kind or when
            // fewer than 2 slots are free.
            do {
                if (!isDataRun()) {
                    if (!isCharRun()) {
                        break;
                    }
                    int code = tokens[tokenIndex].getCode();
                    if (bufferSpace < 2) {
                        break;
                    }
                    if (code > 65535) {
                        chars[totalChars] = CharUtil.highSurrogate(code);
                        totalChars++;
                        chars[totalChars] = CharUtil.lowSurrogate(code);
                        totalChars++;
                        bufferSpace -= 2;
                    } else {
                        chars[totalChars] = (char) code;
                        totalChars++;
                        bufferSpace--;
                    }
                }
                advanceToken();
            } while (tokenIndex != endIndex);
        }
        // The trailing 0 makes the scans in nextWord and emitTokens stop at the end of valid text;
        // returns false when nothing was decoded.
        charCount = totalChars;
        chars[charCount] = 0;
        return 0 != totalChars;
    }

    private boolean isDataRun() {
        return tokens[tokenIndex].isData();
    }

    private boolean isRefRun() {
        return tokens[tokenIndex].isReference();
    }

    private boolean isCharRun() {
        return tokens[tokenIndex].isCharacter();
    }

    private boolean isUnitMarked(int index) {
        // The end index counts as marked, so the last run in the span always gets a true flag.
        if (index != endIndex) {
            return tokens[index].getKind() == 36864;
        }
        return true;
    }

    /**
     * Passes all remaining text to the target as words and space runs.
     */
    private void emitTokens(TokenSink target, boolean paragraphStart) {
        // pos and ch keep the char that ended the previous token, so scanning resumes from it;
        // they are reloaded only after a refill.
        int pos = 0;
        char ch = 0;
        while (true) {
            // The 0 after the last char ends every scan at the buffer end, which leaves charCount
            // at 0 and triggers the refill here.
            if (0 == charCount) {
                if (!fillChars()) {
                    return;
                }
                pos = charPos;
                ch = chars[pos];
            }
            int start = pos;
            if (ch > ' ' && ch != 160) {
                do {
                    ch = chars[++pos];
                } while (ch > ' ' && ch != 160);
                target.addWord(chars, start, pos - start, variant);
            } else {
                switch (ch) {
                    case 0:
                        break;
                    case '\t':
                    case '\n':
                    case 11:
                    case '\f':
                    case '\r':
                        do {
                            ch = chars[++pos];
                        } while (CharUtil.isWhitespace(ch) && ch != ' ');
                        // A run of control whitespace is reported as a single space, whatever its
                        // length.
                        target.addSpaces(1);
                        break;
                    case ' ':
                        do {
                            ch = chars[++pos];
                        } while (ch == ' ');
                        // Plain spaces keep their count, so three spaces give addSpaces(3).
                        target.addSpaces(pos - start);
                        break;
                    case 160:
                        // With a non-zero variant, a no-break space starts a word that runs over
                        // every char above space, including further 160s.
                        if (0 != variant) {
                            do {
                                ch = chars[++pos];
                            } while (ch > ' ');
                            target.addWord(chars, start, pos - start, variant);
                            break;
                        }
                        do {
                            ch = chars[++pos];
                        } while (ch == 160);
                        // No-break spaces count as ordinary spaces at a paragraph start and as
                        // non-breaking spaces anywhere else.
                        if (paragraphStart) {
                            target.addSpaces(pos - start);
                            break;
                        }
                        target.addNonBreakingSpaces(pos - start);
                        break;
                    default:
                        do {
                            ch = chars[++pos];
                        } while (CharUtil.isWordCategory(CharUtil.getCategory(ch)));
                        target.addWord(chars, start, pos - start, variant);
                        break;
                }
            }
            // Consumes exactly the chars just reported.
            charPos = pos;
            charCount -= pos - start;
        }
    }

    /**
     * Moves bytes of the current run into the pending byte buffer; returns whether the run was fully consumed.
     */
    private boolean appendRun() {
        // The buffer holds 256 bytes; when it is full, the method returns false so fillChars stops
        // staging and decodes first.
        if (null == buffer) {
            buffer = new byte[256];
        }
        if (buffer.length == bufferCount) {
            return false;
        }
        switch (tokens[tokenIndex].getKind()) {
            // Kind 28672 copies as many source bytes as fit, and returns true only once the whole
            // run has been copied.
            case 28672:
                int wantedRun = MathHelper.min((tokens[tokenIndex].getSize() & 0xffff) - runOffset, ArrayHelper.fromBytes(buffer).getLength() - bufferCount);
                BufferHelper.blockCopy(ArrayHelper.fromBytes(this.source), this.baseOffset + runOffset, ArrayHelper.fromBytes(buffer), this.bufferStart + bufferCount, wantedRun);
                bufferCount += wantedRun;
                runOffset += wantedRun;
                return runOffset == (tokens[tokenIndex].getSize() & 0xffff);
            // Kind 32768 stages one byte taken from the token's code.
            case 32768:
                buffer[bufferStart + bufferCount] = (byte) tokens[tokenIndex].getCode();
                bufferCount++;
                return true;
            // Kind 40960 stands for count blanks, which are written as spaces unless fillBlanks is
            // set; runOffset advances either way.
            case 40960:
                int count = MathHelper.min((tokens[tokenIndex].getSize() & 0xffff) - runOffset, ArrayHelper.fromBytes(buffer).getLength() - bufferCount);
                if (!this.fillBlanks) {
                    for (int i = 0; i < count; i++) {
                        buffer[bufferStart + bufferCount] = 32;
                        bufferCount++;
                    }
                }
                runOffset += count;
                return runOffset == (tokens[tokenIndex].getSize() & 0xffff);
            // Other kinds stage nothing and report whether the run is already used up.
            default:
                return runOffset == (tokens[tokenIndex].getSize() & 0xffff);
        }
    }

    final char[] getChars() {
        return chars;
    }

    final int getTokenIndex() {
        return tokenIndex;
    }

    final long getFlags() {
        return flags;
    }

    final int getTokenLength() {
        return tokenLength;
    }

    final int getTokenStart() {
        return tokenStart;
    }

    final int getRowOffset() {
        return rowOffset;
    }

    final boolean isEndUnset() {
        // True when endIndex is 0, as after resetAll.
        return 0 == endIndex;
    }

    final boolean isFinished() {
        // Finished means no decoded chars, no staged bytes and no tokens left.
        return 0 == charCount && 0 == bufferCount && tokenIndex == endIndex;
    }

    final TokenMarker createMarker() {
        return new TokenMarker(this);
    }

    final BiffRecord[] getTokens() {
        return tokens;
    }

    final void setFillBlanks(boolean fillBlanks) {
        this.fillBlanks = fillBlanks;
    }

    final TokenReader createReader() {
        return new TokenReader(this);
    }

    final TokenCursor createCursor() {
        return new TokenCursor(this);
    }

    final byte getVariant() {
        return variant;
    }

    private int copyTo(MatchVisitor dest) {
        int total = 0;
        // Each pass hands the visitor the whole unread chunk and then marks it consumed, so the
        // next test refills; the result is the total number of chars passed.
        while (0 != charCount || fillChars()) {
            dest.visit(chars, charPos, charCount);
            total += charCount;
            charPos = 0;
            charCount = 0;
        }
        return total;
    }

    /**
     * Returns the decoder for the current code page, keeping a small recently-used set and a cache of older ones.
     */
    private Decoder resolveCodec() {
        if (null == codePageEntries) {
            // Four slots, with the index starting at the last slot so the first new code page
            // lands in slot 0.
            this.codePageEntries = (CodePageEntry[]) ArrayHelper.unwrap(ArrayHelper.createInstance(NumberFormatter.typeOf(CodePageEntry.class), 4));
            this.codePageIndex = this.codePageEntries.length - 1;
        }
        if (0 == this.codePage) {
            // Code page 0 is replaced by 1252 in the field itself, so later calls see 1252, and
            // fresh slots, which hold page 0, never match.
            this.codePage = 1252;
        }
        // Fast path that checks the slot used last time.
        if (this.codePageEntries[this.codePageIndex].codePage == this.codePage) {
            return this.codePageEntries[this.codePageIndex].codec;
        }
        for (int i = 0; i < this.codePageEntries.length; i++) {
            if (this.codePageEntries[i].codePage == this.codePage) {
                this.codePageIndex = i;
                return this.codePageEntries[i].codec;
            }
        }
        Decoder codec = null;
        // A decoder evicted earlier is reused before a new one is created.
        if (this.codePageCache != null && this.codePageCache.containsKey(Integer.valueOf(this.codePage))) {
            codec = this.codePageCache.get_Item(Integer.valueOf(this.codePage));
        }
        if (codec == null) {
            int id = this.codePage;
            // Page 42 is looked up as 28591.
            if (id == 42) {
                id = 28591;
            }
            codec = Encodings.getEncoding(id).getDecoder();
        }
        // Example: if pages 1252, 1251 and 1252 are requested in turn, 1252 goes to slot 0, 1251
        // to slot 1, and the third request finds slot 0 during the scan.
        this.codePageIndex = (this.codePageIndex + 1) % this.codePageEntries.length;
        // The evicted slot's decoder moves to the cache unless its page is already there; empty
        // slots have a null decoder and are skipped.
        if (this.codePageEntries[this.codePageIndex].codec != null) {
            if (this.codePageCache == null) {
                this.codePageCache = new HashDictionary<>();
            }
            if (!this.codePageCache.containsKey(Integer.valueOf(this.codePageEntries[this.codePageIndex].codePage))) {
                this.codePageCache.set_Item(Integer.valueOf(this.codePageEntries[this.codePageIndex].codePage), this.codePageEntries[this.codePageIndex].codec);
            }
        }
        this.codePageEntries[this.codePageIndex].codec = codec;
        this.codePageEntries[this.codePageIndex].codePage = this.codePage;
        return codec;
    }
}
