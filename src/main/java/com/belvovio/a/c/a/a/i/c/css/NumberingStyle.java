/*
 * Converts five numbering keywords between text and indices 0 to 4. fromIndex uses the order
 * numeric, digits, alpha, latin, alphanumeric, while the lookup table is alphabetical, so tryParse
 * translates each table position into the fromIndex index.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class NumberingStyle extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("alpha", "alphanumeric", "digits", "latin", "numeric");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "numeric";
            case 1:
                return "digits";
            case 2:
                return "alpha";
            case 3:
                return "latin";
            case 4:
                return "alphanumeric";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: alphanumeric is table position 1 and becomes 4, numeric at position 4 becomes 0,
     * and latin stays 3; a miss throws with message value.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // table positions differ from value indices
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 2;
                return true;
            case 1:
                wordIndex[0] = 4;
                return true;
            case 2:
                wordIndex[0] = 1;
                return true;
            case 3:
                wordIndex[0] = 3;
                return true;
            case 4:
                wordIndex[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
