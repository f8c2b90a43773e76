/*
 * Maps the three background-clip keywords to integer codes 0 to 2 and back. toKeyword switches on
 * the code. fromKeyword normalizes the token, finds its position in a static KeywordTable and
 * stores that position as the code in outValue[0]. Because the table order and the code order
 * match, both directions agree, and input that matches neither side throws ArgumentException2.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class BackgroundClip extends CssKeywordCodec {
    private static final KeywordTable backgroundClipTokens = new KeywordTable("border-box", "padding-box", "content-box");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "border-box";
            case 1:
                return "padding-box";
            case 2:
                return "content-box";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (backgroundClipTokens.indexOf(StringHelper.normalize(token))) {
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
