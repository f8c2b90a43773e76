/*
 * Converts start, first and last to indices 0 to 2 and back, using one shared order for the table
 * and for fromIndex.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class Placement extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("start", "first", "last");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "start";
            case 1:
                return "first";
            case 2:
                return "last";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: "last" is at table position 2, so wordIndex[0] is set to 2 and fromIndex(2) yields
     * last again; a string not in the table throws with message token.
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
                throw new ArgumentException2("token");
        }
    }
}
