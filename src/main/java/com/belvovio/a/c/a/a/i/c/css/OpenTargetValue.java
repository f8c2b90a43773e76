/*
 * Maps "window", "tab" and "none" to the codes 0, 1 and 2 and back, with each code equal to the
 * table index, so both switches and the table share one order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the "window", "tab" and "none" keywords to and from their numeric codes.
 */
public class OpenTargetValue extends CssKeywordCodec {

    private static final KeywordTable keywords = new KeywordTable("window", "tab", "none");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "window";
            case 1:
                return "tab";
            case 2:
                return "none";
            // Codes outside 0 to 2 have no keyword and throw.
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Normalizes the token before lookup, writes the code into value[0] and returns true; an
     * unknown token throws, so callers never see false.
     */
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
            default:
                throw new ArgumentException2("value");
        }
    }
}
