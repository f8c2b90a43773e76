/*
 * Maps over, under, right and left to indices 0 to 3 and back. The table lists left before right,
 * the reverse of fromIndex, so tryParse swaps table positions 2 and 3 and keeps 0 and 1.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextEmphasisPlace extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("over", "under", "left", "right");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "over";
            case 1:
                return "under";
            case 2:
                return "right";
            case 3:
                return "left";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: left at position 2 becomes 3, and fromIndex(3) returns left; right at position 3
     * becomes 2. Unknown strings throw with message value.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // table positions differ from value indices
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 0;
                return true;
            case 1:
                wordIndex[0] = 1;
                return true;
            case 2:
                wordIndex[0] = 3;
                return true;
            case 3:
                wordIndex[0] = 2;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
