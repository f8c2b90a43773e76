/*
 * Maps "code" to code 0 and "none" to code 1 and back, using the table index as the code.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the "code" and "none" keywords to and from their numeric codes.
 */
public class SpeakPunctuationValue extends CssKeywordCodec {
    private static final KeywordTable keywords =
            new KeywordTable("code", "none");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "code";
            case 1:
                return "none";
            // Codes other than 0 and 1 throw.
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Normalizes the token, writes the code into value[0], which needs at least one element, and
     * returns true; a token that is neither keyword throws, so false is never returned.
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
            default:
                throw new ArgumentException2("token");
        }
    }
}
