package com.belvovio.search.internal.items;

import com.belvovio.runtime.shared.ported.core.system.lang.conversion.ArrayHelper;
import com.belvovio.runtime.shared.ported.core.system.lang.conversion.ObjectHelper;
import com.belvovio.runtime.shared.ported.core.system.lang.conversion.RangeHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.shared.ported.core.system.lang.reflection.Factory;
import com.belvovio.runtime.shared.ported.core.system.lang.reflection.NumberFormatter;
import com.belvovio.runtime.shared.ported.core.system.types.DirectoryBase;
import com.belvovio.runtime.shared.ported.core.system.types.IndexConverter;

/* package */ class TextMatcher {
    private static final char[] WHITESPACE = new char[]{' ', '\r', '\n'};

    /**
     * range and position belong to this instance and are shared by every holder created from it.
     */
    Range range = new Range();
    Position position = new Position();
    int count;
    char[] text;
    Segment[] segments;
    byte state;

    private TextBuilder builder;

    private static class WordMatcher implements MatchVisitor {
        private String pattern;
        private int index;
        private boolean failed;

        final void setPattern(String pattern) {
            this.pattern = pattern;
            this.index = 0;
            this.failed = false;
        }

        @Override
        public final void accept(int codePoint) {
            // Code points that need two UTF-16 units never match a word pattern.
            if (unitCount(codePoint) != 1) {
                this.failed = true;
            } else {
                // Whitespace before the first matched char is skipped. After the whole pattern has
                // matched, only whitespace may follow; anything else fails the match.
                if (this.index == 0) {
                    if (CharUtil.isWhitespace((char) codePoint))
                        return;
                } else {
                    if (this.index == this.pattern.length()) {
                        if (!CharUtil.isWhitespace((char) codePoint))
                            this.failed = true;
                        return;
                    }
                }

                // Text is lowercased before comparison but the pattern is not, so patterns must
                // already be lowercase.
                if (this.pattern.charAt(this.index) != CharUtil.toLower((char) codePoint))
                    this.failed = true;
                else
                    this.index++;
            }
        }

        @Override
        public final void accept(char[] buf, int offset, int count) {
            // Same rules as accept(int), applied unit by unit. index carries over between calls,
            // so a word may span several segments.
            for (int i = offset, e = i + count; i < e; ) {
                if (this.index == 0) {
                    if (CharUtil.isWhitespace(buf[i])) {
                        i++;
                        continue;
                    }
                } else {
                    if (this.index == this.pattern.length()) {
                        if (CharUtil.isWhitespace(buf[i])) {
                            i++;
                            continue;
                        }
                        this.failed = true;
                        return;
                    }
                }

                if (CharUtil.toLower(buf[i]) != this.pattern.charAt(this.index)) {
                    this.failed = true;
                    break;
                }

                i++;
                this.index++;
            }
        }

        @Override
        public final boolean isDone() {
            // Visiting stops as soon as a mismatch is seen. A completed match keeps consuming, so
            // trailing non-whitespace can still fail it.
            return this.failed;
        }

        final boolean matched() {
            return !this.failed && this.index == this.pattern.length();
        }
    }// WordMatcher

    /**
     * range is a one-element array used as a by-reference parameter. One WordMatcher is created
     * lazily and reused by every call on this instance.
     */
    final boolean matchWord(Range[] range, String pattern) {
        if (this.wordMatcher == null)
            this.wordMatcher = new WordMatcher();

        this.wordMatcher.setPattern(pattern);
        visit(range, this.wordMatcher);
        return this.wordMatcher.matched();
    }

    // return true if the text from index on matches pattern from offset to its end
    boolean matchesAt(int index, String pattern, int offset) {
        // text is not bounds-checked, so the caller keeps index + pattern.length() - offset within
        // text. The pattern is compared with lowercased text.
        for (int i = offset; i < pattern.length(); ) {
            if (CharUtil.toLower(this.text[index++]) != pattern.charAt(i++))
                return false;
        }
        return true;
    }

    private static class SubstringMatcher implements MatchVisitor {
        private String pattern;
        private int index;
        private boolean found;

        final void setPattern(String pattern) {
            this.pattern = pattern;
            this.index = 0;
            this.found = false;
        }

        @Override
        public final void accept(int codePoint) {
            // index carries across calls, so a match may span segments. A code point needing two
            // units resets progress.
            if (unitCount(codePoint) == 1 && this.pattern.charAt(this.index) == CharUtil.toLower((char) codePoint)) {
                this.index++;
                if (this.index == this.pattern.length())
                    this.found = true;
            } else if (this.index != 0) {
                this.index = 0;
                accept(codePoint);
            }
        }

        @Override
        public final void accept(char[] buf, int offset, int count) {
            // Stops scanning once the whole pattern has matched. found then ends the visit through
            // isDone.
            for (int i = offset, e = i + count; i < e && this.index < this.pattern.length(); i++) {
                if (CharUtil.toLower(buf[i]) == this.pattern.charAt(this.index))
                    this.index++;
                else if (this.index != 0) {
                    this.index = 0;
                    i--;
                }
            }

            if (this.index == this.pattern.length())
                this.found = true;
        }

        @Override
        public final boolean isDone() {
            return this.found;
        }

        final boolean found() {
            return this.found;
        }
    }// SubstringMatcher

    /**
     * The SubstringMatcher is created once and reused, so its state belongs to the last call.
     */
    final boolean matchSubstring(Range[] range, String pattern) {
        if (this.substringMatcher == null)
            this.substringMatcher = new SubstringMatcher();

        this.substringMatcher.setPattern(pattern);
        visit(range, this.substringMatcher);
        return this.substringMatcher.found();
    }

    /**
     * Counts UTF-16 units in the range, ignoring segments of a type below 0x80000000. Example: a
     * text segment of length 4 followed by a code-point segment above 0xFFFF gives 6.
     */
    final int charCount(Range[] range) {
        int n = 0;
        int seg = range[0].start;
        if (seg != range[0].end) {
            int pos = range[0].offset;
            if (this.segments[seg].getType() < 0x80000000L) {
                int[] tempVar = new int[1];
                tempVar[0] = seg;
                int[] tempRef_pos = new int[1];
                tempRef_pos[0] = pos;
                skipSegments(tempVar, tempRef_pos, range[0].end);
                seg = tempVar[0];
                pos = tempRef_pos[0];
            }

            while (seg != range[0].end) {
                if (this.segments[seg].getType() == 0xC0000000L)
                    n += unitCount(this.segments[seg].getCodePoint());
                else
                    n += this.segments[seg].getLength();

                seg++;
                if (seg != range[0].end && this.segments[seg].getType() < 0x80000000L) {
                    int[] tempVar2 = new int[1];
                    tempVar2[0] = seg;
                    int[] tempRef_pos2 = new int[1];
                    tempRef_pos2[0] = pos;
                    skipSegments(tempVar2, tempRef_pos2, range[0].end);
                    seg = tempVar2[0];
                    pos = tempRef_pos2[0];
                }
            }
        }
        return n;
    }

    /**
     * size is only a capacity hint for the builder. StringHelperConst is returned for an empty
     * range or one that holds no units.
     */
    final String extractText(Range[] range, int size) {
        int seg = range[0].start;
        int pos = range[0].offset;
        if (seg == range[0].end)
            return StringHelper.StringHelperConst;

        // For a single text segment the string comes straight from text, without the shared
        // builder.
        if (seg + 1 == range[0].end && this.segments[seg].getType() == 0x80000000L)
            return StringHelper.newString(this.text, pos, this.segments[seg].getLength());

        if (charCount(range) == 0)
            return StringHelper.StringHelperConst;

        if (this.builder == null)
            this.builder = new TextBuilder();

        this.builder.ensureCapacity(size);
        visit(range, this.builder);
        return this.builder.toString();
    }

    /**
     * Same test as the fast paths in extractText and visit.
     */
    final boolean isSingleChunk(Range[] range) {
        return range[0].start + 1 == range[0].end && this.segments[range[0].start].getType() == 0x80000000L;
    }

    /**
     * True when the range is empty or holds only segments of a type below 0x80000000.
     */
    final boolean isAtEnd(Range[] range) {
        int seg = range[0].start;
        if (seg != range[0].end) {
            int pos = range[0].offset;
            if (this.segments[seg].getType() < 0x80000000L) {
                int[] tempVar = new int[1];
                tempVar[0] = seg;
                int[] tempRef_pos = new int[1];
                tempRef_pos[0] = pos;
                skipSegments(tempVar, tempRef_pos, range[0].end);
                seg = tempVar[0];
                pos = tempRef_pos[0];
            }
            return seg == range[0].end;
        }
        return true;
    }

    final boolean isPrintable(Range[] range) {
        int seg = range[0].start;
        if (seg != range[0].end) {
            int pos = range[0].offset;
            if (this.segments[seg].getType() < 0x80000000L) {
                int[] tempVar = new int[1];
                tempVar[0] = seg;
                int[] tempRef_pos = new int[1];
                tempRef_pos[0] = pos;
                skipSegments(tempVar, tempRef_pos, range[0].end);
                seg = tempVar[0];
                pos = tempRef_pos[0];
            }

            for (; seg != range[0].end; ) {
                // Error bits are compared as a number. 0x20000000 or less passes; 0x28000000 and
                // above make the range unprintable.
                if (this.segments[seg].getErrorBits() > 0x20000000L)
                    return false;

                seg++;
                if (seg != range[0].end && this.segments[seg].getType() < 0x80000000L) {
                    int[] tempVar2 = new int[1];
                    tempVar2[0] = seg;
                    int[] tempRef_pos2 = new int[1];
                    tempRef_pos2[0] = pos;
                    skipSegments(tempVar2, tempRef_pos2, range[0].end);
                    seg = tempVar2[0];
                    pos = tempRef_pos2[0];
                }
            }
        }
        return true;
    }

    /**
     * Code points up to 0xFFFF come back unchanged from both highSurrogate and lowSurrogate, so
     * callers check unitCount first to avoid writing such a char twice.
     */
    static char highSurrogate(int codePoint) {
        return codePoint <= 0xFFFF ? (char) codePoint : CharUtil.highSurrogateOf(codePoint);
    }

    static char lowSurrogate(int codePoint) {
        return codePoint <= 0xFFFF ? (char) codePoint : CharUtil.lowSurrogateOf(codePoint);
    }

    // return number of UTF-16 units used to represent codePoint
    static int unitCount(int codePoint) {
        return codePoint <= 0xFFFF ? 1 : 2;
    }

    /**
     * pos grows by the current segment's length only when the position is already inside the
     * range. A position set one before start therefore enters the first segment with pos
     * unchanged. With skipEmpty only type-0 segments are passed over, not every type below
     * 0x80000000. Returns false once end is reached.
     */
    final boolean advance(Range[] range, Position[] position, boolean skipEmpty) {
        int i = position[0].segment;
        if (i == range[0].end)
            return false;

        if (i >= range[0].start) {
            position[0].pos += this.segments[i].getLength();
            position[0].unit = 0;
        }

        i++;
        if (skipEmpty)
            for (; i != range[0].end && this.segments[i].getType() == 0; i++)
                position[0].pos += this.segments[i].getLength();

        position[0].segment = i;
        return i != range[0].end;
    }

    // copies up to count UTF-16 units from position into dst, returns the number copied
    final int copyChars(Range[] range, Position[] position, char[] dst, int offset, int count) {
        int dstOffset = offset;

        int i = position[0].segment;
        if (i != range[0].end) {
            int tempVar = position[0].pos;
            int pos = tempVar;
            // A position set by setFrom sits one before range.start. This steps into the first
            // segment, passing over leading segments of a type below 0x80000000.
            if (i == range[0].start - 1) {
                i++;
                if (i != range[0].end && this.segments[i].getType() < 0x80000000L) {
                    int[] tempVar2 = new int[1];
                    tempVar2[0] = i;
                    int[] tempRef_pos = new int[1];
                    tempRef_pos[0] = pos;
                    skipSegments(tempVar2, tempRef_pos, range[0].end);
                    i = tempVar2[0];
                    pos = tempRef_pos[0];
                }
                if (i == range[0].end)
                    return 0;
            }

            int tempVar3 = position[0].unit;
            int unit = tempVar3;
            // Copies segment by segment until count runs out or the range ends. unit records how
            // many UTF-16 units of the current segment were already written, so a later call
            // resumes mid-segment. Example: a text segment of length 5 entered with unit 2 and
            // count 10 copies 3 units and moves on.
            for (;;) {
                if (this.segments[i].getType() == 0xC0000000L) {
                    int n = unitCount(this.segments[i].getCodePoint());
                    if (unit != n) {
                        if (n == 1) {
                            dst[offset++] = (char) this.segments[i].getCodePoint();
                            count--;
                        } else if (unit != 0) {
                            dst[offset++] = lowSurrogate(this.segments[i].getCodePoint());
                            count--;
                        } else {
                            // With only one slot left, only the high surrogate is written and unit
                            // stays 1, so the next call starts with the low surrogate.
                            dst[offset++] = highSurrogate(this.segments[i].getCodePoint());
                            if (--count == 0) {
                                unit = 1;
                                break;
                            } else {
                                dst[offset++] = lowSurrogate(this.segments[i].getCodePoint());
                                count--;
                            }
                        }
                    }
                } else {
                    int n = RangeHelper.min(count, this.segments[i].getLength() - unit);
                    if (n != 0) {
                        // Offsets and lengths are passed doubled, two per UTF-16 unit, for this
                        // copy.
                        ArrayHelper.copy(IndexConverter.bb(this.text), (pos + unit) * 2, IndexConverter.bb(dst),
                                offset * 2, n * 2);
                        offset += n;
                        count -= n;
                        // A partly copied text segment ends the loop with unit at the first
                        // uncopied unit, and position stays on this segment.
                        if (unit + n != this.segments[i].getLength()) {
                            unit += n;
                            break;
                        }
                    }
                }

                // Every segment advances pos by its length, code-point segments included, so pos
                // stays the index into text of the next segment's first unit.
                pos += this.segments[i].getLength();
                unit = 0;
                i++;
                if (i != range[0].end && this.segments[i].getType() < 0x80000000L) {
                    int[] tempVar4 = new int[1];
                    tempVar4[0] = i;
                    int[] tempRef_pos3 = new int[1];
                    tempRef_pos3[0] = pos;
                    skipSegments(tempVar4, tempRef_pos3, range[0].end);
                    i = tempVar4[0];
                    pos = tempRef_pos3[0];
                }

                // When the last segment was fully copied, position ends on the next segment with
                // unit 0.
                if (i == range[0].end || count == 0)
                    break;
            }

            position[0].segment = i;
            position[0].pos = pos;
            position[0].unit = unit;
        }

        return offset - dstOffset;
    }

    /**
     * Copies from the current segment only and never moves to the next one. position.segment must
     * index a real segment. Returns 0 once the segment is exhausted.
     */
    final int copyChar(Position[] position, char[] dst, int offset, int count) {
        int i = position[0].segment;
        if (this.segments[i].getType() == 0xC0000000L) {
            int n = unitCount(this.segments[i].getCodePoint());
            if (position[0].unit == n) {
                // all units of this code point are already copied
                return 0;
            }

            if (n == 1) {
                dst[offset] = (char) this.segments[i].getCodePoint();
                position[0].unit++;
                return 1;
            }

            if (position[0].unit != 0) {
                dst[offset] = lowSurrogate(this.segments[i].getCodePoint());
                position[0].unit++;
                return 1;
            }

            // Writes the high surrogate and, if count allows, the low one. With count 1 the low
            // surrogate comes from the next call.
            dst[offset++] = highSurrogate(this.segments[i].getCodePoint());
            count--;

            position[0].unit++;
            if (count == 0)
                return 1;

            dst[offset] = lowSurrogate(this.segments[i].getCodePoint());
            position[0].unit++;
            return 2;
        }

        int n = RangeHelper.min(count, this.segments[i].getLength() - position[0].unit);
        if (n != 0) {
            ArrayHelper.copy(IndexConverter.bb(this.text), (position[0].pos + position[0].unit) * 2,
                    IndexConverter.bb(dst), offset * 2, n * 2);
            position[0].unit += n;
        }

        return n;
    }

    /**
     * Clears state and count and returns range and position to their reset values.
     */
    final void reset() {
        this.state = 0;
        this.count = 0;
        this.range.reset();
        this.position.reset();
    }

    // steps over segments whose type is below 0x80000000, adding their lengths to pos[0];
    // the first segment is skipped without any check
    final void skipSegments(int[] seg, int[] pos, int end) {
        do {
            pos[0] += this.segments[seg[0]].getLength();
            seg[0]++;
        }
        while (seg[0] != end && this.segments[seg[0]].getType() < 0x80000000L);
    }

    /**
     * Moves range.start and range.offset to the first non-whitespace unit. Only code points up to
     * 0xFFFF are tested for whitespace, so a larger one stops the skip. If everything is
     * whitespace, start ends equal to end.
     */
    final void skipWhitespace(Range[] range) {
        int seg = range[0].start;
        if (seg == range[0].end)
            return;

        int pos = range[0].offset;
        if (this.segments[seg].getType() < 0x80000000L) {
            int[] tempVar = new int[1];
            tempVar[0] = seg;
            int[] tempRef_pos = new int[1];
            tempRef_pos[0] = pos;
            skipSegments(tempVar, tempRef_pos, range[0].end);
            seg = tempVar[0];
            pos = tempRef_pos[0];
        }

        if (seg == range[0].end)
            return;

        do {
            if (this.segments[seg].getType() == 0xC0000000L) {
                if (this.segments[seg].getCodePoint() <= 0xFFFF &&
                        CharUtil.isWhitespace((char) this.segments[seg].getCodePoint())) {
                    // keep skipping until non-whitespace char is reached
                } else {
                    range[0].start = seg;
                    range[0].offset = pos;
                    break;
                }
            } else {
                int i = pos;
                for (; i < pos + this.segments[seg].getLength(); i++) {
                    if (!CharUtil.isWhitespace(this.text[i]))
                        break;
                }

                if (i < pos + this.segments[seg].getLength()) {
                    // Leading whitespace is trimmed from the segment in place, so this changes the
                    // segment shared with every other user of segments. The new length plus the
                    // new offset i still end where the segment ended. Example: offset 10, length 6
                    // and two leading spaces give offset 12 and length 4.
                    this.segments[seg].setLength(this.segments[seg].getLength() - (i - pos));

                    range[0].start = seg;
                    pos = i;
                    range[0].offset = pos;
                    break;
                }
            }

            pos += this.segments[seg].getLength();

            seg++;
            if (seg != range[0].end && this.segments[seg].getType() < 0x80000000L) {
                int[] tempVar2 = new int[1];
                tempVar2[0] = seg;
                int[] tempRef_pos2 = new int[1];
                tempRef_pos2[0] = pos;
                skipSegments(tempVar2, tempRef_pos2, range[0].end);
                seg = tempVar2[0];
                pos = tempRef_pos2[0];
            }
        }
        while (seg != range[0].end);

        range[0].start = seg;
        range[0].offset = pos;
    }

    /**
     * Feeds each segment of the range to the visitor and stops early once isDone returns true. A
     * range that is a single text segment is passed in one call without checking isDone.
     */
    final void visit(Range[] range, MatchVisitor visitor) {
        int seg = range[0].start;
        if (seg != range[0].end) {
            int pos = range[0].offset;

            if (seg + 1 == range[0].end && this.segments[seg].getType() == 0x80000000L) {
                visitor.accept(this.text, pos, this.segments[seg].getLength());
            } else {
                if (this.segments[seg].getType() < 0x80000000L) {
                    int[] tempVar = new int[1];
                    tempVar[0] = seg;
                    int[] tempRef_pos = new int[1];
                    tempRef_pos[0] = pos;
                    skipSegments(tempVar, tempRef_pos, range[0].end);
                    seg = tempVar[0];
                    pos = tempRef_pos[0];
                }

                while (seg != range[0].end && !visitor.isDone()) {
                    if (this.segments[seg].getType() == 0xC0000000L) {
                        visitor.accept(this.segments[seg].getCodePoint());
                    } else {
                        visitor.accept(this.text, pos, this.segments[seg].getLength());
                    }

                    // pos also advances for code-point segments, which keeps it aligned with text.
                    pos += this.segments[seg].getLength();

                    seg++;
                    if (seg != range[0].end && this.segments[seg].getType() < 0x80000000L) {
                        int[] tempVar2 = new int[1];
                        tempVar2[0] = seg;
                        int[] tempRef_pos2 = new int[1];
                        tempRef_pos2[0] = pos;
                        skipSegments(tempVar2, tempRef_pos2, range[0].end);
                        seg = tempVar2[0];
                        pos = tempRef_pos2[0];
                    }
                }
            }
        }
    }

    private WordMatcher wordMatcher;
    private SubstringMatcher substringMatcher;

    static class CursorHolder extends DirectoryBase {
        private TextMatcher matcher;

        public CursorHolder() {

        }

        CursorHolder(TextMatcher matcher) {
            this.matcher = matcher;
        }

        final CharView createCharView() {
            return new CharView(this.matcher);
        }

        /**
         * False before the first advance (segment below start) and after the last one (segment
         * equal to end).
         */
        final boolean hasCurrent() {
            return this.matcher.position.segment >= this.matcher.range.start &&
                    this.matcher.position.segment < this.matcher.range.end;
        }

        final int getIndex() {
            return this.matcher.position.segment;
        }

        final int getOffset() {
            return this.matcher.position.pos;
        }

        boolean advance(boolean skipEmpty) {
            Range[] tempVar = new Range[1];
            tempVar[0] = this.matcher.range;
            Position[] tempVar2 = new Position[1];
            tempVar2[0] = this.matcher.position;
            return this.matcher.advance(tempVar, tempVar2, skipEmpty);
        }

        /**
         * Copies share the same TextMatcher, so advancing through one changes the position seen by
         * all of them.
         */
        public void copyTo(CursorHolder dst) {
            dst.matcher = this.matcher;
        }

        public CursorHolder copy() {
            CursorHolder dst = new CursorHolder();
            copyTo(dst);
            return dst;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameState(CursorHolder other) {
            return ObjectHelper.equalValues(other.matcher, this.matcher);
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((this.matcher == null) ? 0 : this.matcher.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.sameReference(null, obj))
                return false;
            if (ObjectHelper.sameReference(this, obj))
                return true;
            if (!(obj instanceof CursorHolder))
                return false;
            CursorHolder other = (CursorHolder) obj;
            return sameState(other);
        }

        public Object Clone() {
            return copy();
        }
    }// CursorHolder

    final CursorHolder createCursor() {
        return new CursorHolder(this);
    }

    static class ScannerHolder extends DirectoryBase {
        private TextMatcher matcher;

        public ScannerHolder() {

        }

        ScannerHolder(TextMatcher matcher) {
            this.matcher = matcher;
        }

        /**
         * Puts position just before the current range start, so the next advance lands on its
         * first segment.
         */
        final void syncPosition() {
            this.matcher.position.setFrom(this.matcher.range.copy());
        }

        final void visit(MatchVisitor p) {
            Range[] tempVar = new Range[1];
            tempVar[0] = this.matcher.range;
            this.matcher.visit(tempVar, p);
            tempVar[0].copyTo(this.matcher.range);
        }

        /**
         * Whitespace is trimmed before syncPosition runs, so the position starts from the trimmed
         * start and offset.
         */
        final void skipWhitespaceAndSync() {
            Range[] tempVar = new Range[1];
            tempVar[0] = this.matcher.range;
            this.matcher.skipWhitespace(tempVar);
            tempVar[0].copyTo(this.matcher.range);

            syncPosition();
        }

        public void copyTo(ScannerHolder dst) {
            dst.matcher = this.matcher;
        }

        public ScannerHolder copy() {
            ScannerHolder dst = new ScannerHolder();
            copyTo(dst);
            return dst;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameState(ScannerHolder other) {
            return ObjectHelper.equalValues(other.matcher, this.matcher);
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((this.matcher == null) ? 0 : this.matcher.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.sameReference(null, obj))
                return false;
            if (ObjectHelper.sameReference(this, obj))
                return true;
            if (!(obj instanceof ScannerHolder))
                return false;
            ScannerHolder other = (ScannerHolder) obj;
            return sameState(other);
        }

        public Object Clone() {
            return copy();
        }
    }// ScannerHolder

    final ScannerHolder createScanner() {
        return new ScannerHolder(this);
    }

    static class SeekerHolder extends DirectoryBase {
        private TextMatcher matcher;

        public SeekerHolder() {

        }

        SeekerHolder(TextMatcher matcher) {
            this.matcher = matcher;
        }

        final CharView createCharView() {
            return new CharView(this.matcher);
        }

        final SeekerHolder self() {
            return this;
        }

        // moves to the next text segment (type 0x80000000 or above) of the range
        final boolean advanceToMatch() {
            // Each advance passes over type-0 segments. The loop also steps over any remaining
            // segments of a type below 0x80000000.
            do {
                Range[] tempVar = new Range[1];
                tempVar[0] = this.matcher.range;
                Position[] tempVar2 = new Position[1];
                tempVar2[0] = this.matcher.position;
                boolean eof = !this.matcher.advance(tempVar, tempVar2, true);
                tempVar[0].copyTo(this.matcher.range);
                tempVar2[0].copyTo(this.matcher.position);

                if (eof)
                    return false;
            }
            while (this.matcher.segments[this.matcher.position.segment].getType() < 0x80000000L);

            return this.matcher.position.segment != this.matcher.range.end;
        }

        public void copyTo(SeekerHolder dst) {
            dst.matcher = this.matcher;
        }

        public SeekerHolder copy() {
            SeekerHolder dst = new SeekerHolder();
            copyTo(dst);
            return dst;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameState(SeekerHolder other) {
            return ObjectHelper.equalValues(other.matcher, this.matcher);
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((this.matcher == null) ? 0 : this.matcher.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.sameReference(null, obj))
                return false;
            if (ObjectHelper.sameReference(this, obj))
                return true;
            if (!(obj instanceof SeekerHolder))
                return false;
            SeekerHolder other = (SeekerHolder) obj;
            return sameState(other);
        }

        public Object Clone() {
            return copy();
        }
    }// SeekerHolder

    final SeekerHolder createSeeker() {
        return new SeekerHolder(this);
    }

    final boolean isEmpty() {
        return this.range.end == this.range.start;
    }

    final boolean isRangePrintable() {
        Range[] tempVar = new Range[1];
        tempVar[0] = this.range;
        return isPrintable(tempVar);
    }

    final int getCount() {
        return this.count;
    }

    final byte getState() {
        return this.state;
    }

    // ---------------------------------------------------------------------------
    // Segment
    // ---------------------------------------------------------------------------

    static class Segment extends DirectoryBase {
        private long headerBits; // [31..30] type, [29..27] errorBits, [23..0] length
        private long codeBits;   // [31..24] kind, [23..0] codePoint

        public Segment() {
        }

        /**
         * type, errorBits and kind are ORed in as given, so callers pass them already shifted to
         * their bit positions. length and codePoint must fit in 24 bits.
         */
        final void setFlags(long type, long errorBits, long kind, int length, int codePoint) {
            this.headerBits = type | errorBits | length;
            this.codeBits = codePoint | kind & 0xFFFFFFFFL;
        }

        /**
         * Yields 0, 0x40000000, 0x80000000 or 0xC0000000. Traversal treats 0x80000000 as a run of
         * units in text and 0xC0000000 as one code point. Anything below 0x80000000 is stepped
         * over.
         */
        final long getType() {
            return this.headerBits & 0xFFFFFFFFL & 0xC0000000L;
        }

        final long getErrorBits() {
            return this.headerBits & 0xFFFFFFFFL & 0x38000000L;
        }

        // UTF-16 units
        final int getLength() {
            return (int) (this.headerBits & 0xFFFFFFFFL) & 0xFFFFFF;
        }

        final void setLength(int length) {
            // Keeps the type and error bits (mask 0xF8000000) and replaces the length. Bits 26..24
            // end up cleared.
            this.headerBits = length | this.headerBits & 0xFFFFFFFFL & 0xF8000000L;
        }

        final long getKind() {
            return this.codeBits & 0xFFFFFFFFL & 0xFF000000L;
        }

        final int getCodePoint() {
            return (int) (this.codeBits & 0xFFFFFFFFL) & 0xFFFFFF;
        }

        public void copyTo(Segment dst) {
            dst.headerBits = this.headerBits;
            dst.codeBits = this.codeBits;
        }

        public Segment copy() {
            Segment dst = new Segment();
            copyTo(dst);
            return dst;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameSegment(Segment other) {
            return (other.headerBits == this.headerBits && other.codeBits == this.codeBits);
        }

        /**
         * Folds each 64-bit field into an int, consistent with equals comparing both fields.
         */
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + (int) (this.headerBits ^ this.headerBits >>> 32);
            result = prime * result + (int) (this.codeBits ^ this.codeBits >>> 32);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.sameReference(null, obj))
                return false;
            if (ObjectHelper.sameReference(this, obj))
                return true;
            if (!(obj instanceof Segment))
                return false;
            Segment other = (Segment) obj;
            return sameSegment(other);
        }

        public Object Clone() {
            return copy();
        }

        static {
            // Registers a factory that creates empty Segment instances.
            NumberFormatter.register(Segment.class, new Factory() {
                public Segment create() {
                    return new Segment();
                }

                public Object newInstance() {
                    return create();
                }

            });
        }
    }// Segment

    // ---------------------------------------------------------------------------
    // Position
    // ---------------------------------------------------------------------------

    static class Position extends DirectoryBase {
        int segment;
        /**
         * pos is the index into text of the segment's first unit. unit counts the UTF-16 units
         * already consumed within that segment.
         */
        int pos;
        int unit;

        public Position() {
        }

        /**
         * With a reset range (start 0), setFrom would give -1. At -2 the position is outside the
         * range, so hasCurrent is false.
         */
        final void reset() {
            this.segment = -2;
            this.pos = 0;
            this.unit = 0;
        }

        /**
         * Puts the position one before range.start with unit 0. The first advance or copyChars
         * then steps into range.start without adding a length to pos.
         */
        final void setFrom(Range range) {
            this.segment = range.start - 1;
            this.pos = range.offset;
            this.unit = 0;
        }

        public void copyTo(Position dst) {
            dst.segment = this.segment;
            dst.pos = this.pos;
            dst.unit = this.unit;
        }

        public Position copy() {
            Position dst = new Position();
            copyTo(dst);
            return dst;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean samePosition(Position other) {
            return (other.segment == this.segment && other.pos == this.pos && other.unit == this.unit);
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + this.segment;
            result = prime * result + this.unit;
            result = prime * result + this.pos;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.sameReference(null, obj))
                return false;
            if (ObjectHelper.sameReference(this, obj))
                return true;
            if (!(obj instanceof Position))
                return false;
            Position other = (Position) obj;
            return samePosition(other);
        }

        public Object Clone() {
            return copy();
        }
    }// Position

    // ---------------------------------------------------------------------------
    // Range
    // ---------------------------------------------------------------------------

    // [start .. end)

    static class Range extends DirectoryBase {
        int start;  // inclusive
        int end;    // exclusive
        /**
         * Index into text of the start segment's first unit.
         */
        int offset;

        public Range() {
        }

        final boolean isEmpty() {
            return this.start == this.end;
        }

        final void reset() {
            this.offset = 0;
            this.end = 0;
            this.start = 0;
        }

        /**
         * Makes an empty range at segment with the given text offset.
         */
        final void setRange(int segment, int offset) {
            this.start = this.end = segment;
            this.offset = offset;
        }

        public void copyTo(Range dst) {
            dst.start = this.start;
            dst.end = this.end;
            dst.offset = this.offset;
        }

        public Range copy() {
            Range dst = new Range();
            copyTo(dst);
            return dst;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameRange(Range other) {
            return (other.start == this.start && other.end == this.end && other.offset == this.offset);
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + this.start;
            result = prime * result + this.offset;
            result = prime * result + this.end;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.sameReference(null, obj))
                return false;
            if (ObjectHelper.sameReference(this, obj))
                return true;
            if (!(obj instanceof Range))
                return false;
            Range other = (Range) obj;
            return sameRange(other);
        }

        public Object Clone() {
            return copy();
        }
    }// Range
}// TextMatcher
