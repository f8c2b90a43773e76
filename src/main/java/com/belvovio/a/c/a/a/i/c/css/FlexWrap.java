/*
 * Maps the wrapping keywords nowrap, wrap and wrap-reverse to indices 0 to 2 and back, with
 * identical table and index order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class FlexWrap extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("nowrap", "wrap", "wrap-reverse");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "nowrap";
            case 1:
                return "wrap";
            case 2:
                return "wrap-reverse";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * The input is normalized before lookup; a match stores its position in wordIndex[0] and
     * returns true, and any other result throws with message value, so this method never returns
     * false.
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
