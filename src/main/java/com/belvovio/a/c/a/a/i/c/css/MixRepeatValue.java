/*
 * Maps "mix" to code 0 and "repeat" to code 1 and back. parseInto writes the code into value[0],
 * which must therefore have at least one element, and throws for any other token.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts the "mix" and "repeat" keywords to and from their numeric codes.
 */
public class MixRepeatValue extends CssKeywordCodec {
    private static final KeywordTable keywords = new KeywordTable("mix", "repeat");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "mix";
            case 1:
                return "repeat";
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
            // A normalized token that is not one of the two keywords reaches this branch and
            // raises an exception, so the method never returns false.
            default:
                throw new ArgumentException2("token");
        }
    }
}
