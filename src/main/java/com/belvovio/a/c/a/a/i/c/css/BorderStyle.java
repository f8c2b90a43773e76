/*
 * Translates the five border line keywords between text and the indices 0 to 4 used by fromIndex.
 * The keyword table is alphabetical while the indices follow another order, so tryParse remaps
 * each table position to the index under which fromIndex returns the same word.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class BorderStyle extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("dashed", "dotted", "double", "solid", "wavy");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "dotted";
            case 1:
                return "dashed";
            case 2:
                return "solid";
            case 3:
                return "double";
            case 4:
                return "wavy";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: dotted sits at table position 1 and becomes index 0, and fromIndex(0) gives dotted
     * back; solid at position 3 becomes index 2. Unknown input throws with message value.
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
                wordIndex[0] = 3;
                return true;
            case 3:
                wordIndex[0] = 2;
                return true;
            case 4:
                wordIndex[0] = 4;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
