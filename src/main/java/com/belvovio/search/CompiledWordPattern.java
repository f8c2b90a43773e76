/*
 * Builds a word pattern as an int array in which a code up to 0xFFFF is a literal character and a
 * code with bit 0x10000 set is a wildcard. A wildcard code holds its minimum length in the low
 * byte and its maximum in the next byte. Each append method encodes one element and passes it to
 * add, which replaces the array with a copy one element longer. toWildcardString turns such an
 * array back into text, writing ? for an exactly-one wildcard and ?(min~max) for any other range.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.platform.ms.System.ArgumentRangeException;
import com.belvovio.search.internal.core.platform.ms.System.CharCodes;
import com.belvovio.search.internal.core.platform.ms.System.Collections.Generic.IList;
import com.belvovio.search.internal.core.platform.ms.System.Ints;
import com.belvovio.search.internal.core.platform.ms.System.ManagedArray;
import com.belvovio.search.internal.core.platform.ms.System.StringOps;
import com.belvovio.search.internal.core.platform.ms.System.Globalization.CultureInfo;
import com.belvovio.search.internal.core.platform.ms.System.Text.BoundedStringBuilder;
import com.belvovio.search.internal.core.platform.ms.lang.BitOps;

class CompiledWordPattern {
    /**
     * Replaced on each append, never grown in place, so an array returned earlier by getCodes
     * keeps its old length and content.
     */
    private int[] codes = new int[0];

    public CompiledWordPattern() {
    }

    /**
     * Returns the live array, not a copy.
     */
    final int[] getCodes() {
        return codes;
    }

    /**
     * Each character becomes one literal code; a ? in the text is not treated as a wildcard, and
     * an empty string appends nothing.
     */
    public final void appendString(String text) {
        for (int i = 0; i < text.length(); i++) {
            add(CharCodes.fromChar(text.charAt(i)));
        }
    }

    public final void appendCharacter(char character) {
        add(CharCodes.fromChar(character));
    }

    public final void appendOneCharacterWildcard() {
        appendWildcard(1, 1);
    }

    public final void appendZeroOrOneCharacterWildcard() {
        appendWildcard(0, 1);
    }

    public final void appendZeroOrMoreCharactersWildcard() {
        appendWildcard(0, 255);
    }

    public final void appendOneOrMoreCharactersWildcard() {
        appendWildcard(1, 255);
    }

    /**
     * Example: min 2, max 5 encodes as 0x10000 | 0x02 | 0x0500 = 0x10502. Both bounds must fit in
     * one byte, hence the 0 to 255 checks.
     */
    public final void appendWildcard(int min, int max) {
        if (min < 0 || min > 255) {
            throw new ArgumentRangeException("min", StringOps.concat("Value must be in the range from 0 to ", Ints.toString(255), "."));
        }
        if (max < 0 || max > 255) {
            throw new ArgumentRangeException("max", StringOps.concat("Value must be in the range from 0 to ", Ints.toString(255), "."));
        }
        if (min > max) {
            throw new ArgumentRangeException("max", "Max value must be greater than or equal to min value.");
        }

        // Wildcard flag above the character range, min in the low byte, max in the next byte
        add(0x10000 | min | max << 8);
    }

    @Override
    public String toString() {
        return toWildcardString(ManagedArray.asList(ManagedArray.wrap(codes)));
    }

    static String toWildcardString(IList<Integer> codes) {
        BoundedStringBuilder sb = new BoundedStringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            int code = codes.get_Item(i);
            if (code > 0xFFFF) {
                int min = BitOps.convert((byte) code, 6);
                int max = BitOps.convert((byte) (code >> 8), 6);
                // Only the exactly-one case prints as a bare ?, so 0~1 and 1~255 still print in
                // the ?(min~max) form.
                if (min == 1 && max == 1) {
                    sb.append("?");
                } else {
                    sb.append("?(");
                    sb.append(Ints.format(min, CultureInfo.invariant()));
                    sb.append("~");
                    sb.append(Ints.format(max, CultureInfo.invariant()));
                    sb.append(")");
                }
            } else {
                sb.appendChar((char) code);
            }
        }
        return sb.toString();
    }

    private void add(int code) {
        int[] array = new int[codes.length + 1];
        for (int i = 0; i < codes.length; i++) {
            array[i] = codes[i];
        }
        array[codes.length] = code;
        codes = array;
    }
}
