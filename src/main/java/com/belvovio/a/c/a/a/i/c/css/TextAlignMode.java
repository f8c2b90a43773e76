/*
 * Translates seven alignment keywords between text and indices 0 to 6. fromIndex orders them auto,
 * start, end, left, right, center, justify, while the table is alphabetical, so tryParse remaps
 * every position except those of auto and end, which happen to coincide.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextAlignMode extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("auto", "center", "end", "justify", "left", "right", "start");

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
                return "left";
            case 4:
                return "right";
            case 5:
                return "center";
            case 6:
                return "justify";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: start is the last table entry, position 6, and becomes index 1; center at position
     * 1 becomes 5; justify at 3 becomes 6. Changing either ordering means updating this mapping
     * too, or fromIndex stops returning the parsed keyword.
     */
    @Override
    public boolean tryParse(String str, int[] wordIndex) {
        // table positions differ from value indices
        switch (keywords.indexOf(StringHelper.normalize(str))) {
            case 0:
                wordIndex[0] = 0;
                return true;
            case 1:
                wordIndex[0] = 5;
                return true;
            case 2:
                wordIndex[0] = 2;
                return true;
            case 3:
                wordIndex[0] = 6;
                return true;
            case 4:
                wordIndex[0] = 3;
                return true;
            case 5:
                wordIndex[0] = 4;
                return true;
            case 6:
                wordIndex[0] = 1;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
