/*
 * Converts the three writing-mode keywords to and from WritingMode2 values, parsing by the
 * normalized text's position in a keyword table and formatting by the value's number. Both follow
 * horizontal-tb, vertical-rl, vertical-lr, so "vertical-lr" parses from position 2 and value 2
 * formats back to it.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.WritingMode2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class WritingModeConverter extends EnumConverter<WritingMode2> {

    private static final KeywordTable writingModeNames = new KeywordTable(
        "horizontal-tb",
        "vertical-rl",
        "vertical-lr");

    @Override
    public String format(WritingMode2 value) {
        switch(value.getValue())
        {
            case 0: return "horizontal-tb";
            case 1: return "vertical-rl";
            case 2: return "vertical-lr";
            // Numbers outside 0 to 2 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Unknown text returns false and leaves result[0] as it was.
     */
    public boolean tryParse(String text, WritingMode2[] result) {
        switch (writingModeNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = WritingMode2.HORIZONTAL_TB;
                return true;
            }
            case 1: {
                result[0] = WritingMode2.VERTICAL_RL;
                return true;
            }
            case 2: {
                result[0] = WritingMode2.VERTICAL_LR;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // The cast needs an array created as WritingMode2[].
        return tryParse(text, (WritingMode2[]) result);
    }

}
