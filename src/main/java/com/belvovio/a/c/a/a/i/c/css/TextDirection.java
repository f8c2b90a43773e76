/*
 * Converts the text direction keywords ltr and rtl to codes 0 and 1 and back. The static table's
 * order fixes the parsed code, and the switch in toKeyword mirrors it.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class TextDirection extends CssKeywordCodec {
    private static final KeywordTable textDirectionTokens = new KeywordTable("ltr", "rtl");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "ltr";
            case 1:
                return "rtl";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (textDirectionTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 0;
                return true;
            case 1:
                outValue[0] = 1;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
