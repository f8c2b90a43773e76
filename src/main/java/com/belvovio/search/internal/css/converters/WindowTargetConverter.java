/*
 * Converts window target keywords to and from WindowTarget values. tryParse normalizes the text,
 * finds its position in a keyword table and maps that position to a constant. format maps the
 * value's number back to a keyword in the same order, so "new" is position 3 and value 3 formats
 * as "new".
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.WindowTarget;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class WindowTargetConverter extends EnumConverter<WindowTarget> {

    private static final KeywordTable windowTargetNames = new KeywordTable(
        "current",
        "root",
        "parent",
        "new",
        "modal");

    @Override
    public String format(WindowTarget value) {
        switch(value.getValue())
        {
            case 0: return "current";
            case 1: return "root";
            case 2: return "parent";
            case 3: return "new";
            case 4: return "modal";
            // Numbers outside 0 to 4 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Returns true after setting result[0], or false with result unchanged when the text is not
     * one of the five keywords.
     */
    public boolean tryParse(String text, WindowTarget[] result) {
        switch (windowTargetNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = WindowTarget.CURRENT;
                return true;
            }
            case 1: {
                result[0] = WindowTarget.ROOT;
                return true;
            }
            case 2: {
                result[0] = WindowTarget.PARENT;
                return true;
            }
            case 3: {
                result[0] = WindowTarget.NEW;
                return true;
            }
            case 4: {
                result[0] = WindowTarget.MODAL;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // Works only when the array was created as WindowTarget[].
        return tryParse(text, (WindowTarget[]) result);
    }

}
