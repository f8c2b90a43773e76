/*
 * Maps "none", "normal" and "spell-out" to the codes 0, 1 and 2 and back, each code equal to its
 * table index. keywordAt and parseInto stay inverse as long as the table order and both switches
 * agree.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the "none", "normal" and "spell-out" keywords to and from their numeric codes.
 */
public class SpeakModeValue extends CssKeywordCodec {

    private static final KeywordTable keywords =
            new KeywordTable("none", "normal", "spell-out");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "none";
            case 1:
                return "normal";
            case 2:
                return "spell-out";
            // Codes outside 0 to 2 throw.
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Only value[0] is written, and only on a match; any unmatched token throws, so the method
     * never returns false.
     */
    @Override
    public boolean parseInto(String token, int[] value) {
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
