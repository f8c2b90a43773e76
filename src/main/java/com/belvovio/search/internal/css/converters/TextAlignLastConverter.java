/*
 * Converts seven text-align-last keywords to and from TextAlignLast values. tryParse looks up the
 * normalized text in an alphabetically ordered keyword table and maps the position to a constant.
 * format switches on the value's own number, which follows auto, start, end, left, right, center,
 * justify. Because the two orders differ, the mapping between them goes through the named
 * constants rather than shared numbers.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.TextAlignLast;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class TextAlignLastConverter extends EnumConverter<TextAlignLast> {

    /**
     * For example, "start" is position 6 here and parses to START, yet format prints "start" for
     * value 1.
     */
    private static final KeywordTable textAlignLastNames = new KeywordTable(
        "auto",
        "center",
        "end",
        "justify",
        "left",
        "right",
        "start");

    @Override
    public String format(TextAlignLast textAlignLast) {
        switch(textAlignLast.getValue())
        {
            case 0: return "auto";
            case 1: return "start";
            case 2: return "end";
            case 3: return "left";
            case 4: return "right";
            case 5: return "center";
            case 6: return "justify";
            // Numbers outside 0 to 6 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Returns false and leaves result unchanged for unknown text.
     */
    public boolean tryParse(String text, TextAlignLast[] result) {
        switch (textAlignLastNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = TextAlignLast.AUTO;
                return true;
            }
            case 1: {
                result[0] = TextAlignLast.CENTER;
                return true;
            }
            case 2: {
                result[0] = TextAlignLast.END;
                return true;
            }
            case 3: {
                result[0] = TextAlignLast.JUSTIFY;
                return true;
            }
            case 4: {
                result[0] = TextAlignLast.LEFT;
                return true;
            }
            case 5: {
                result[0] = TextAlignLast.RIGHT;
                return true;
            }
            case 6: {
                result[0] = TextAlignLast.START;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // Throws ClassCastException unless the array is a TextAlignLast[].
        return tryParse(text, (TextAlignLast[]) result);
    }

}
