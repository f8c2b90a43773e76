/*
 * Converts the decoration keywords to single bit values and back: none is 0, underline 1, overline
 * 2, line-through 4 and blink 8. tryParse maps the five table positions to these powers of two,
 * and fromIndex accepts only those five values.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextDecoration extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("none", "underline", "overline", "line-through", "blink");

    /**
     * Combined flags such as 3 for underline plus overline match no case and throw with message
     * value, so callers must pass one flag at a time.
     */
    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "none";
            case 1:
                return "underline";
            case 2:
                return "overline";
            case 4:
                return "line-through";
            case 8:
                return "blink";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: line-through at table position 3 is stored as 4 and blink at 4 as 8; other input
     * throws with message token.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // values are bit flags
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 0;
                return true;
            case 1:
                wordIndex[0] = 1;
                return true;
            case 2:
                wordIndex[0] = 2;
                return true;
            case 3:
                wordIndex[0] = 4;
                return true;
            case 4:
                wordIndex[0] = 8;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
