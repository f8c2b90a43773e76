/*
 * Converts the four fit-mode keywords fill, hidden, meet and slice to codes 0 to 3 and back. The
 * static table's order fixes the codes that fromKeyword uses, and the switch in toKeyword repeats
 * that order.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class FitMode extends CssKeywordCodec {
    private static final KeywordTable fitModeTokens = new KeywordTable("fill", "hidden", "meet", "slice");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "fill";
            case 1:
                return "hidden";
            case 2:
                return "meet";
            case 3:
                return "slice";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (fitModeTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 0;
                return true;
            case 1:
                outValue[0] = 1;
                return true;
            case 2:
                outValue[0] = 2;
                return true;
            case 3:
                outValue[0] = 3;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
