/*
 * Maps six system font keywords to the codes 0 to 5 and back, each code equal to the keyword's
 * position in the lookup table. keywordAt and parseInto stay inverse as long as the table order
 * and both switches agree.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts system font keywords to and from their numeric codes.
 */
public class SystemFontValue extends CssKeywordCodec {

    /**
     * Example: "small-caption" sits at index 4, so parseInto writes 4 and keywordAt(4) returns
     * "small-caption".
     */
    private static final KeywordTable keywords =
            new KeywordTable("caption", "icon", "menu", "message-box", "small-caption", "status-bar");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "caption";
            case 1:
                return "icon";
            case 2:
                return "menu";
            case 3:
                return "message-box";
            case 4:
                return "small-caption";
            case 5:
                return "status-bar";
            // Codes outside 0 to 5 throw.
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * On a match the code goes into value[0] and the result is true; an unmatched token throws, so
     * the method never returns false.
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
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
