/*
 * Translates the page break keywords auto, always, avoid, left and right to indices 0 to 4 and
 * back. Only the first two differ between the alphabetical table and the index order, so tryParse
 * swaps positions 0 and 1 and keeps the rest.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class PageBreak2 extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("always", "auto", "avoid", "left", "right");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "auto";
            case 1:
                return "always";
            case 2:
                return "avoid";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: always at position 0 becomes index 1 and auto at position 1 becomes 0, matching
     * fromIndex; left and right keep 3 and 4. No match throws with message value.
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
                throw new ArgumentException2("value");
        }
    }
}
