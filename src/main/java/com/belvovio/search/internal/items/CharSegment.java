/*
 * Represents a range of a shared char array without copying it; trimming and sub-ranges only move
 * offset and length, and copies share the same array. Comparisons with strings fold the case of
 * the segment's chars only, so the string argument must already be in folded form.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.platform.base.runtime.system.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.platform.base.runtime.support.CloneableValue;

import java.util.Arrays;

class CharSegment extends CloneableValue {
    private char[] chars;
    private int offset;
    private int length;
    public static final CharSegment EMPTY = new CharSegment();

    public CharSegment() {
    }

    public CharSegment(char[] chars, int offset, int length) {
        this.chars = chars;
        this.offset = offset;
        this.length = length;
    }

    public final char charAt(int index) {
        return chars[offset + index];
    }

    public final int getLength() {
        return length;
    }

    /**
     * The offset is relative to this segment's start, so offset 2 on a segment starting at array
     * index 5 begins at index 7.
     */
    public final CharSegment subSegment(int offset, int length) {
        return new CharSegment(chars, this.offset + offset, length);
    }

    /**
     * Trims both ends: "  ab " at offset 0, length 5 becomes offset 2, length 3, then length 2.
     * The trailing loop needs no bounds test because the leading loop stopped on a non-whitespace
     * char it must reach.
     */
    public final void trimWhitespace() {
        while (length != 0 && CharUtil.isWhiteSpace(chars[offset])) {
            offset++;
            length--;
        }

        if (length != 0) {
            int offs = offset + length - 1;
            while (CharUtil.isWhiteSpace(chars[offs--])) {
                length--;
            }
        }
    }

    public final boolean contentEquals(String str) {
        if (length != str.length()) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            if (CharUtil.foldCase(chars[offset + i]) != str.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Prefix test against the folded chars; an empty string always matches.
     */
    public final boolean startsWith(String str) {
        if (length < str.length()) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            if (CharUtil.foldCase(chars[offset + i]) != str.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        if(chars == null) {
            return "";
        }
        // A segment never given an array, such as EMPTY, prints as an empty string.
        return length != 0 ? StringHelper.newString(chars, offset, length) : StringHelper.EMPTY;
    }

    public void copyInto(CharSegment target) {
        target.chars = chars;
        target.offset = offset;
        target.length = length;
    }

    public CharSegment copy() {
        CharSegment result = new CharSegment();
        copyInto(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameRange(CharSegment other) {
        return ObjectHelper.areEqual(other.chars, chars) &&
                other.offset == offset &&
                other.length == length;
    }

    /**
     * Hashes the content of the whole array, not just the range, together with length and offset.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        return 31 * (31 * (31 * 1 + Arrays.hashCode(chars)) + length) + offset;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof CharSegment)) {
            return false;
        }

        return sameRange((CharSegment) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }
}
