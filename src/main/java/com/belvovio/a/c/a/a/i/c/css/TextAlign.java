/*
 * Converts left, right, center and justify to indices 0 to 3 and back. The keyword table is
 * alphabetical, so tryParse maps each table position onto the index fromIndex uses.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextAlign extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("center", "justify", "left", "right");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "center";
            case 3:
                return "justify";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: center at position 0 becomes 2, justify at 1 becomes 3, left at 2 becomes 0 and
     * right at 3 becomes 1; each result makes fromIndex return the parsed word. Misses throw with
     * message value.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // table positions differ from value indices
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 2;
                return true;
            case 1:
                wordIndex[0] = 3;
                return true;
            case 2:
                wordIndex[0] = 0;
                return true;
            case 3:
                wordIndex[0] = 1;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
