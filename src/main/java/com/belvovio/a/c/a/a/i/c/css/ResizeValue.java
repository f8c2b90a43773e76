/*
 * Maps the four resize keywords to the codes 0 to 3 and back, each code equal to its table index,
 * so keywordAt(2) is "horizontal" and parsing "horizontal" writes 2.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts resize keywords to and from their numeric codes.
 */
public class ResizeValue extends CssKeywordCodec {

    /**
     * Table order defines the codes; reordering entries changes the stored codes and means
     * keywordAt must be updated to match.
     */
    private static final KeywordTable keywords =
            new KeywordTable("none", "both", "horizontal", "vertical");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "none";
            case 1:
                return "both";
            case 2:
                return "horizontal";
            case 3:
                return "vertical";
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
            // An unmatched token throws instead of returning false, so value[0] is written only on
            // success.
            default:
                throw new ArgumentException2("value");
        }
    }
}
