/*
 * Maps seven speed keywords to the codes 0 to 6 and back, using the table index as the code. The
 * first five codes run from "x-slow" to "x-fast", and codes 5 and 6 hold "faster" and "slower".
 * Adding a step to the scale before them would therefore shift both codes, unless it is appended
 * after them.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts speed keywords (x-slow to slower) to and from their numeric codes.
 */
public class SpeedValue extends CssKeywordCodec {

    /**
     * Example: "fast" is index 3, so parseInto writes 3 and keywordAt(3) returns "fast".
     */
    private static final KeywordTable keywords =
            new KeywordTable("x-slow", "slow", "medium", "fast", "x-fast", "faster", "slower");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "x-slow";
            case 1:
                return "slow";
            case 2:
                return "medium";
            case 3:
                return "fast";
            case 4:
                return "x-fast";
            case 5:
                return "faster";
            case 6:
                return "slower";
            // Codes outside 0 to 6 throw.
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
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            // An unmatched token throws, so the method never returns false.
            default:
                throw new ArgumentException2("token");
        }
    }
}
