/*
 * Maps balance and auto to indices 0 and 1 and back, with balance first in both the table and
 * fromIndex.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextWrap extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("balance", "auto");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "balance";
            case 1:
                return "auto";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Stores 0 or 1 in wordIndex[0] and returns true; any other lookup result throws with message
     * token.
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
                throw new ArgumentException2("token");
        }
    }
}
