/*
 * Maps five speak-as keywords to the codes 0 to 4 and back, with each code equal to the keyword's
 * table index, so both switches and the table must keep one order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts speak-as keywords to and from their numeric codes.
 */
public class SpeakAsValue extends CssKeywordCodec {

    /**
     * Example: "literal-punctuation" is index 3, so parseInto writes 3 and keywordAt(3) returns
     * the same keyword.
     */
    private static final KeywordTable keywords =
            new KeywordTable("normal", "spell-out", "digits", "literal-punctuation", "no-punctuation");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "normal";
            case 1:
                return "spell-out";
            case 2:
                return "digits";
            case 3:
                return "literal-punctuation";
            case 4:
                return "no-punctuation";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Normalizes the token before lookup and returns true on every match; an unmatched token
     * throws, so the boolean result is always true when the method returns.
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
            default:
                throw new ArgumentException2("token");
        }
    }
}
