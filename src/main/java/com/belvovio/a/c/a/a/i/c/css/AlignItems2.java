/*
 * Converts the alignment keywords start, end, center and stretch to and from the indices 0 to 3,
 * in that same order, for the codec base class it extends. fromIndex and tryParse are inverses:
 * passing the index tryParse stores back to fromIndex returns the keyword that was parsed.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class AlignItems2 extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("start", "end", "center", "stretch");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "start";
            case 1:
                return "end";
            case 2:
                return "center";
            case 3:
                return "stretch";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Writes the parsed index into wordIndex[0], so the caller must pass an array with at least
     * one element; a string with no table position throws with message token instead of returning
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
            case 3:
                wordIndex[0] = 3;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
