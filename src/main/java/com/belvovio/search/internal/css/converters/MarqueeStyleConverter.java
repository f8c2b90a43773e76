/*
 * Converts marquee style between enum values and the keywords scrollbar, panner, move and marquee;
 * toCss switches on the numeric value and parse on the table index, and both follow the same
 * order, so "move" is 2 either way.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.MarqueeStyle;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class MarqueeStyleConverter extends EnumConverter<MarqueeStyle> {
    private static final KeywordTable keywords = new KeywordTable("scrollbar", "panner", "move", "marquee");

    /**
     * Only values 0 to 3 produce text; anything else throws, and null throws on the dereference.
     */
    @Override
    public String toCss(MarqueeStyle value) {
        switch (value.getValue()) {
            case 0:
                return "scrollbar";
            case 1:
                return "panner";
            case 2:
                return "move";
            case 3:
                return "marquee";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Sets result[0] only on a match, so a caller reusing the array still sees its old content
     * after a false return.
     */
    public boolean parse(String text, MarqueeStyle[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = MarqueeStyle.SCROLLBAR;
                return true;
            case 1:
                result[0] = MarqueeStyle.PANNER;
                return true;
            case 2:
                result[0] = MarqueeStyle.MOVE;
                return true;
            case 3:
                result[0] = MarqueeStyle.MARQUEE;
                return true;
        }
        return false;
    }

    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (MarqueeStyle[]) result);
    }
}
