/*
 * Converts overflow settings between enum values and CSS keywords. toCss switches on the numeric
 * value in the order visible, hidden, scroll, auto, whereas the keyword table lists auto first and
 * visible last.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.Overflow;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class OverflowConverter extends EnumConverter<Overflow> {
    private static final KeywordTable keywords = new KeywordTable("auto", "hidden", "scroll", "visible");

    /**
     * Values outside 0 to 3 throw; null throws on the dereference.
     */
    @Override
    public String toCss(Overflow value) {
        switch (value.getValue()) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "scroll";
            case 3:
                return "auto";
        }
        throw new InvalidArgumentException("value");
    }

    // The keyword table is ordered differently from the enum values.
    public boolean parse(String text, Overflow[] result) {
        // Example: "auto" is table index 0 and yields AUTO, while toCss writes "auto" for value 3;
        // hidden and scroll hold the same position in both.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = Overflow.AUTO;
                return true;
            case 1:
                result[0] = Overflow.HIDDEN;
                return true;
            case 2:
                result[0] = Overflow.SCROLL;
                return true;
            case 3:
                result[0] = Overflow.VISIBLE;
                return true;
        }
        return false;
    }

    /**
     * The cast needs an Overflow array.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (Overflow[]) result);
    }
}
