/*
 * Maps auto, compress, use-glyphs and no-compress to indices 0 to 3 and back; the table keeps the
 * same order as fromIndex.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.core.html.shared.exceptions.ArgumentException2;
import com.belvovio.internal.engine.core.html.shared.style.keywords.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextCompression extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("auto", "compress", "use-glyphs", "no-compress");

    /**
     * Negative indices and indices above 3 throw with message value.
     */
    @Override
    public String fromIndex(int i) {
        switch (i) {
            case 0:
                return "auto";
            case 1:
                return "compress";
            case 2:
                return "use-glyphs";
            case 3:
                return "no-compress";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Example: "use-glyphs" is found at position 2, wordIndex[0] becomes 2, and fromIndex(2)
     * returns use-glyphs; unmatched input throws with message value.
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
                throw new ArgumentException2("value");
        }
    }
}
