/*
 * Maps the keywords auto, start, end and none to indices 0 to 3 and back. The keyword table uses
 * the same order as fromIndex, so a parsed index fed to fromIndex returns the original keyword.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class ContentPlacement extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("auto", "start", "end", "none");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "auto";
            case 1:
                return "start";
            case 2:
                return "end";
            case 3:
                return "none";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Stores the table position of the normalized input in wordIndex[0] and returns true; anything
     * else throws with message token.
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
