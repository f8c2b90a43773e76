/*
 * Maps the background keywords scroll and fixed to indices 0 and 1 and back; the table order
 * matches the index order, so each table position is stored unchanged.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class BackgroundAttachment extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("scroll", "fixed");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "scroll";
            case 1:
                return "fixed";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Returns true after storing 0 or 1 in wordIndex[0]; any other lookup result throws with
     * message value.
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
            default:
                throw new ArgumentException2("value");
        }
    }
}
