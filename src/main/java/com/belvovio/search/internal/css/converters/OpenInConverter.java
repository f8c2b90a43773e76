/*
 * Converts the keywords "window", "tab" and "none" to and from OpenIn values. Parsing looks up the
 * normalized text's position in a keyword table, and formatting switches on the value's number.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.OpenIn;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class OpenInConverter extends EnumConverter<OpenIn> {

    /**
     * Entry order fixes the cases in tryParse, so the table and those cases have to change
     * together when a keyword is added.
     */
    private static final KeywordTable openInNames = new KeywordTable(
        "window",
        "tab",
        "none");

    @Override
    public String format(OpenIn value) {
        switch(value.getValue())
        {
            case 0: return "window";
            case 1: return "tab";
            case 2: return "none";
            // Numbers outside 0 to 2 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * On a miss this returns false and leaves result[0] unchanged.
     */
    public boolean tryParse(String text, OpenIn[] result) {
        switch (openInNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = OpenIn.WINDOW;
                return true;
            }
            case 1: {
                result[0] = OpenIn.TAB;
                return true;
            }
            case 2: {
                result[0] = OpenIn.NONE;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // Throws ClassCastException unless the array was created as OpenIn[].
        return tryParse(text, (OpenIn[]) result);
    }

}
