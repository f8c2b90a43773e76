/*
 * Converts thin, medium and thick to indices 0, 1 and 2 and back, with tryParse remapping the
 * alphabetical table positions to those indices.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class BorderWidth extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("medium", "thick", "thin");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "thin";
            case 1:
                return "medium";
            case 2:
                return "thick";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: medium at table position 0 is stored as 1, thick at 1 as 2, and thin at 2 as 0,
     * each matching fromIndex; the result goes into wordIndex[0].
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // table positions differ from value indices
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 1;
                return true;
            case 1:
                wordIndex[0] = 2;
                return true;
            case 2:
                wordIndex[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
