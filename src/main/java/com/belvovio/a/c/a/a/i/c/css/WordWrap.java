/*
 * Maps normal and break-word to indices 0 and 1 and back, using the same order in the table and in
 * fromIndex.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class WordWrap extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("normal", "break-word");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Writes the matched position to wordIndex[0], which must have at least one element, and
     * returns true; other input throws with message value.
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
