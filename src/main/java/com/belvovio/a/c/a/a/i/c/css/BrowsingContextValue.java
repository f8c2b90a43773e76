/*
 * Maps the five browsing context keywords to the codes 0 to 4 and back, with each code equal to
 * the keyword's position in the lookup table, so keywordAt and parseInto are inverses as long as
 * the table and both switches keep the same order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts browsing context keywords (current to modal) to and from their numeric codes.
 */
public class BrowsingContextValue extends CssKeywordCodec {
    /**
     * Reordering or inserting entries here shifts every code after the change, so keywordAt must
     * be edited in step.
     */
    private static final KeywordTable keywords = new KeywordTable("current", "root", "parent", "new", "modal");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "current";
            case 1:
                return "root";
            case 2:
                return "parent";
            case 3:
                return "new";
            case 4:
                return "modal";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            // An unknown token throws instead of returning false, so parseInto never returns false
            // here.
            default:
                throw new ArgumentException2("value");
        }
    }
}
