/*
 * Converts horizontal text alignment keywords to and from TextAlign2 values. Parsing reads
 * positions from an alphabetically ordered keyword table, while formatting switches on the value's
 * number, ordered left, right, center, justify.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.TextAlign2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class TextAlignConverter extends EnumConverter<TextAlign2> {

    /**
     * Position 0 here is "center" and parses to CENTER, while format emits "left" for value 0;
     * only tryParse depends on this order.
     */
    private static final KeywordTable textAlignNames = new KeywordTable(
        "center",
        "justify",
        "left",
        "right");

    @Override
    public String format(TextAlign2 value) {
        switch(value.getValue())
        {
            case 0: return "left";
            case 1: return "right";
            case 2: return "center";
            case 3: return "justify";
            // Numbers outside 0 to 3 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Writes result[0] only on a match and returns false otherwise.
     */
    public boolean tryParse(String text, TextAlign2[] result) {
        switch (textAlignNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = TextAlign2.CENTER;
                return true;
            }
            case 1: {
                result[0] = TextAlign2.JUSTIFY;
                return true;
            }
            case 2: {
                result[0] = TextAlign2.LEFT;
                return true;
            }
            case 3: {
                result[0] = TextAlign2.RIGHT;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // Needs an array created as TextAlign2[].
        return tryParse(text, (TextAlign2[]) result);
    }

}
