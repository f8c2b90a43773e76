/*
 * Converts the stacking keywords "above", "behind", "front" and "back" to and from ZOrder values.
 * tryParse maps the normalized text's position in a keyword table to a constant, and format maps
 * the value's number to a keyword in the same order, such as value 1 to "behind".
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.ZOrder;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class ZOrderConverter extends EnumConverter<ZOrder> {

    private static final KeywordTable zOrderNames = new KeywordTable(
        "above",
        "behind",
        "front",
        "back");

    @Override
    public String format(ZOrder value) {
        switch(value.getValue())
        {
            case 0: return "above";
            case 1: return "behind";
            case 2: return "front";
            case 3: return "back";
            // Numbers outside 0 to 3 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Sets result[0] and returns true on a match; otherwise it returns false, so callers check the
     * return value before reading the array.
     */
    public boolean tryParse(String text, ZOrder[] result) {
        switch (zOrderNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = ZOrder.ABOVE;
                return true;
            }
            case 1: {
                result[0] = ZOrder.BEHIND;
                return true;
            }
            case 2: {
                result[0] = ZOrder.FRONT;
                return true;
            }
            case 3: {
                result[0] = ZOrder.BACK;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // Needs an array created as ZOrder[].
        return tryParse(text, (ZOrder[]) result);
    }

}
