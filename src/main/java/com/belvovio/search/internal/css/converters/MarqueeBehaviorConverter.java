/*
 * Translates marquee behavior between enum values and the keywords scroll, slide and alternate,
 * with toCss and parse using one shared order, so value 1 and table index 1 both mean slide.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.MarqueeBehavior;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class MarqueeBehaviorConverter extends EnumConverter<MarqueeBehavior> {
    /**
     * Order here must stay aligned with the cases in both methods below.
     */
    private static final KeywordTable keywords = new KeywordTable("scroll", "slide", "alternate");

    /**
     * A null value throws on the dereference; values other than 0 to 2 throw
     * InvalidArgumentException.
     */
    @Override
    public String toCss(MarqueeBehavior value) {
        switch (value.getValue()) {
            case 0:
                return "scroll";
            case 1:
                return "slide";
            case 2:
                return "alternate";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Returns false and leaves result[0] unchanged when the index matches no case.
     */
    public boolean parse(String text, MarqueeBehavior[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = MarqueeBehavior.SCROLL;
                return true;
            case 1:
                result[0] = MarqueeBehavior.SLIDE;
                return true;
            case 2:
                result[0] = MarqueeBehavior.ALTERNATE;
                return true;
        }
        return false;
    }

    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (MarqueeBehavior[]) result);
    }
}
