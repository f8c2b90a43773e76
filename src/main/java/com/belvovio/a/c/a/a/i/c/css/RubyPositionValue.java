/*
 * Maps the four ruby position keywords to the codes 0 to 3 and back, using the table index as the
 * code, so keywordAt and parseInto are inverses.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts ruby position keywords to and from their numeric codes.
 */
public class RubyPositionValue extends CssKeywordCodec {
    /**
     * Order here fixes the codes: "before" 0, "after" 1, "inter-character" 2, "inline" 3.
     */
    private static final KeywordTable keywords =
            new KeywordTable("before", "after", "inter-character", "inline");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "before";
            case 1:
                return "after";
            case 2:
                return "inter-character";
            case 3:
                return "inline";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Normalizes the token, writes the code into value[0], which needs at least one element, and
     * returns true; any unmatched token throws, so false is never returned.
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
            case 3:
                value[0] = 3;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
