/*
 * Maps show to index 0 and hide to index 1 and back; the table lists hide first, so tryParse swaps
 * the two positions.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class Visibility2 extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("hide", "show");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "show";
            case 1:
                return "hide";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: hide at position 0 is stored as 1 and show at position 1 as 0, matching fromIndex;
     * other input throws with message value.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // table positions differ from value indices
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 1;
                return true;
            case 1:
                wordIndex[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
