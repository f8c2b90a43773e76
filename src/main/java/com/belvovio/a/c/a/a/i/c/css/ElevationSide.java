/*
 * Converts above, behind, front and back to indices 0 to 3 and back, keeping table positions equal
 * to the indices fromIndex understands.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class ElevationSide extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("above", "behind", "front", "back");

    /**
     * Indices outside 0 to 3 throw with message value.
     */
    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "above";
            case 1:
                return "behind";
            case 2:
                return "front";
            case 3:
                return "back";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: "front" is found at position 2, so wordIndex[0] becomes 2 and fromIndex(2) returns
     * front; inputs with no match throw with message token.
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
            default:
                throw new ArgumentException2("token");
        }
    }
}
