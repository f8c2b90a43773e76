/*
 * Maps auto, landscape and portrait to indices 0, 1 and 2 and back; the table order equals the
 * index order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class PageOrientation extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("auto", "landscape", "portrait");

    /**
     * Any index other than 0, 1 or 2 throws with message value.
     */
    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "auto";
            case 1:
                return "landscape";
            case 2:
                return "portrait";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Writes the table position into wordIndex[0], which must exist, and returns true; unmatched
     * input throws with message value.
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
                throw new ArgumentException2("value");
        }
    }
}
