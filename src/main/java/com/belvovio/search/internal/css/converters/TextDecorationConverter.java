/*
 * Converts single text-decoration keywords to and from TextDecoration values. tryParse maps a
 * keyword's position in the table to a constant, and format maps a value's number back to one
 * keyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.TextDecoration;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class TextDecorationConverter extends EnumConverter<TextDecoration> {

    /**
     * Positions 0 to 4 here are consecutive, unlike the numbers format accepts, so parsing has to
     * go through the named constants.
     */
    private static final KeywordTable textDecorationNames = new KeywordTable(
        "none",
        "underline", 
        "overline",
        "line-through",
        "blink");

    // Values are bit flags.
    @Override
    public String format(TextDecoration textDecoration) {
        // Only 0 and the single-bit numbers 1, 2, 4 and 8 are matched. A combined value such as 3,
        // which is underline plus overline by these numbers, reaches default and throws.
        switch(textDecoration.getValue())
        {
            case 0: return "none";
            case 1: return "underline";
            case 2: return "overline";
            case 4: return "line-through";
            case 8: return "blink";
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Parses one keyword at a time; a match fills result[0], and anything else returns false.
     */
    public boolean tryParse(String text, TextDecoration[] result) {
        switch (textDecorationNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = TextDecoration.NONE;
                return true;
            }
            case 1: {
                result[0] = TextDecoration.UNDERLINE;
                return true;
            }
            case 2: {
                result[0] = TextDecoration.OVERLINE;
                return true;
            }
            case 3: {
                result[0] = TextDecoration.LINE_THROUGH;
                return true;
            }
            case 4: {
                result[0] = TextDecoration.BLINK;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        return tryParse(text, (TextDecoration[]) result);
    }

}
