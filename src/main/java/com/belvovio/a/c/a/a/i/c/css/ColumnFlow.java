/*
 * Maps none, rows and columns to indices 0, 1 and 2 and back; table positions and indices
 * coincide, so tryParse stores the position it finds.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class ColumnFlow extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("none", "rows", "columns");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "none";
            case 1:
                return "rows";
            case 2:
                return "columns";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Needs wordIndex to have at least one element, since the index is written to wordIndex[0];
     * any unmatched input throws with message token rather than returning false.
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
            default:
                throw new ArgumentException2("token");
        }
    }
}
