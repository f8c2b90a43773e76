/*
 * Converts box-sizing keywords to codes 0 to 2 and back, using a static table for parsing and a
 * switch for output. Here content-box is 0 and border-box is 2, the reverse of the codes the
 * background-clip codec gives the same words, so codes from the two classes must not be mixed.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Parses values of CSS "box-sizing" property.
 */
public class BoxSizing extends CssKeywordCodec {
    private static final KeywordTable boxSizingTokens = new KeywordTable("content-box", "padding-box", "border-box");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "content-box";
            case 1:
                return "padding-box";
            case 2:
                return "border-box";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        // Any table index other than 0 to 2 reaches the default branch and throws instead of
        // returning false.
        switch (boxSizingTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 0;
                return true;
            case 1:
                outValue[0] = 1;
                return true;
            case 2:
                outValue[0] = 2;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
