/*
 * Maps a five-step scale from "x-low" to "x-high" onto the codes 0 to 4, with codes rising along
 * the scale. Table index and code coincide, which keeps keywordAt and parseInto inverse.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the x-low to x-high keyword scale to and from its numeric codes.
 */
public class ScaleLevelValue extends CssKeywordCodec {

    /**
     * For example "medium" sits at index 2 and is stored as code 2.
     */
    private static final KeywordTable keywords = new KeywordTable("x-low", "low", "medium", "high", "x-high");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "x-low";
            case 1:
                return "low";
            case 2:
                return "medium";
            case 3:
                return "high";
            case 4:
                return "x-high";
            // Codes below 0 or above 4 throw.
            default:
                throw new ArgumentException2("value");
        }
    }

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
            // A token outside the scale throws rather than returning false, and value[0] keeps its
            // previous content.
            default:
                throw new ArgumentException2("token");
        }
    }
}
