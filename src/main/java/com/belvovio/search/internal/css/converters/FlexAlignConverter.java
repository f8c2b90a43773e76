/*
 * Maps flex alignment enum values to CSS keywords and back: toCss switches on the numeric value,
 * while parse looks the normalized text up in a keyword table and switches on its index. Both
 * follow the same order here, so "center" is table index 2 and value 2.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.FlexAlign;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class FlexAlignConverter extends EnumConverter<FlexAlign> {
    /**
     * Entry order sets the indices parse switches on, so reordering it remaps every parsed
     * keyword.
     */
    private static final KeywordTable keywords = new KeywordTable("flex-start", "flex-end", "center", "baseline", "stretch");

    @Override
    public String toCss(FlexAlign value) {
        switch (value.getValue()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * On a hit, writes result[0] and returns true; any other index returns false with result[0]
     * untouched.
     */
    public boolean parse(String text, FlexAlign[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = FlexAlign.FLEX_START;
                return true;
            case 1:
                result[0] = FlexAlign.FLEX_END;
                return true;
            case 2:
                result[0] = FlexAlign.CENTER;
                return true;
            case 3:
                result[0] = FlexAlign.BASELINE;
                return true;
            case 4:
                result[0] = FlexAlign.STRETCH;
                return true;
        }
        return false;
    }

    /**
     * Needs a FlexAlign array at runtime, or the cast throws ClassCastException.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (FlexAlign[]) result);
    }
}
