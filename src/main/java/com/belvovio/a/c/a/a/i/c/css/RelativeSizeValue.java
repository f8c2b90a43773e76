/*
 * Maps "larger" to code 0 and "smaller" to code 1 and back, while the lookup table lists them the
 * other way round, so parseInto swaps the index.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the "larger" and "smaller" keywords to and from their numeric codes.
 */
public class RelativeSizeValue extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("smaller", "larger");

    @Override
    public String keywordAt(int index) {
        // Codes other than 0 and 1 throw.
        switch (index) {
            case 0:
                return "larger";
            case 1:
                return "smaller";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        // For example "smaller" is table index 0 and becomes code 1, and keywordAt(1) returns
        // "smaller"; an unmatched token throws.
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
