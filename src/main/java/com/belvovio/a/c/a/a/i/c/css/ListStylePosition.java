/*
 * Uses the codes outside = 0 and inside = 1, the opposite of the table, where inside comes first.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Parses values of CSS "list-style-position" property.
 */
public class ListStylePosition extends CssKeywordCodec {
    private static final KeywordTable listStylePositionTokens = new KeywordTable("inside", "outside");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (listStylePositionTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 1;
                return true;
            case 1:
                outValue[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
