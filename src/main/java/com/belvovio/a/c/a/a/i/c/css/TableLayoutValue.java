/*
 * Maps "fixed" to code 0 and "auto" to code 1 and back. The lookup table lists "auto" first, so
 * parseInto swaps the index.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the "fixed" and "auto" table layout keywords to and from their numeric codes.
 */
public class TableLayoutValue extends CssKeywordCodec {

    private static final KeywordTable keywords = new KeywordTable("auto", "fixed");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "fixed";
            case 1:
                return "auto";
            // Codes other than 0 and 1 throw.
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        // For example "auto" is table index 0 and becomes code 1, and keywordAt(1) returns "auto";
        // an unmatched token throws.
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
