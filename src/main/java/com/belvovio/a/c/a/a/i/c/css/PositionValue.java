/*
 * Maps four position keywords to the codes 0 to 3 in the order static, relative, absolute, fixed.
 * keywordAt turns a code into its keyword, and parseInto normalizes a token, finds its table index
 * and converts that index to the same code.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts position keywords to and from their numeric codes; the lookup table
 * is alphabetical, so table indexes are remapped to the codes.
 */
public class PositionValue extends CssKeywordCodec {

    private static final KeywordTable keywords = new KeywordTable("absolute", "fixed", "relative", "static");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "static";
            case 1:
                return "relative";
            case 2:
                return "absolute";
            case 3:
                return "fixed";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        // Worked example: "fixed" is table index 1 and becomes code 3, and keywordAt(3) returns
        // "fixed" again; "static" at index 3 becomes code 0.
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 3;
                return true;
            case 2:
                value[0] = 1;
                return true;
            case 3:
                value[0] = 0;
                return true;
            // Any unmatched token throws, so the method either returns true or does not return at
            // all.
            default:
                throw new ArgumentException2("value");
        }
    }
}
