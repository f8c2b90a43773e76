/*
 * Maps a five-step scale from "x-weak" to "x-strong" onto the codes 0 to 4, with each code equal
 * to the table index. keywordAt and parseInto are therefore inverse, and codes rise with strength.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the x-weak to x-strong keyword scale to and from its numeric codes.
 */
public class StrengthValue extends CssKeywordCodec {

    /**
     * Order here fixes the codes; "medium" at index 2 is stored as 2.
     */
    private static final KeywordTable keywords =
            new KeywordTable("x-weak", "weak", "medium", "strong", "x-strong");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "x-weak";
            case 1:
                return "weak";
            case 2:
                return "medium";
            case 3:
                return "strong";
            case 4:
                return "x-strong";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Normalizes the token before lookup and writes the code into value[0], which needs at least
     * one element; any unmatched token throws instead of returning false.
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
