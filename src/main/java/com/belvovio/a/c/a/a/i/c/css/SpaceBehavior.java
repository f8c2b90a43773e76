/*
 * Maps the five keywords none, objects, spaces, ink and edges to indices 0 to 4 and back. The
 * table lists them in index order, so parsing a keyword and passing the stored index to fromIndex
 * round-trips to the same word.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class SpaceBehavior extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("none", "objects", "spaces", "ink", "edges");

    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "none";
            case 1:
                return "objects";
            case 2:
                return "spaces";
            case 3:
                return "ink";
            case 4:
                return "edges";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * The static table is shared by all instances; each match writes its position to wordIndex[0]
     * and returns true, and anything else throws with message value.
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
            case 4:
                wordIndex[0] = 4;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
