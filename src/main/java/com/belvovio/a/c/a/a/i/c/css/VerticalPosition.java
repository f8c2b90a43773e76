/*
 * Converts below, level, above, higher and lower to indices 0 to 4 and back; table positions and
 * indices are identical, so a parsed index passed to fromIndex returns the same keyword.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class VerticalPosition extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("below", "level", "above", "higher", "lower");

    /**
     * Indices outside 0 to 4 throw with message value.
     */
    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "below";
            case 1:
                return "level";
            case 2:
                return "above";
            case 3:
                return "higher";
            case 4:
                return "lower";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: "higher" is at position 3, wordIndex[0] becomes 3, and fromIndex(3) gives higher;
     * the input is normalized first, and a miss throws with message token instead of returning
     * false.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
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
                wordIndex[0] = 3;
                return true;
            case 4:
                wordIndex[0] = 4;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
