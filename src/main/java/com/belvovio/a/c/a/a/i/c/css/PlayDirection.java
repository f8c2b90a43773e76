/*
 * Converts play-direction keywords to codes and back, with reverse as 0 and forward as 1. The
 * static table's order gives the codes for parsing, and the switch repeats that order for output.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class PlayDirection extends CssKeywordCodec {
    private static final KeywordTable playDirectionTokens = new KeywordTable("reverse", "forward");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "reverse";
            case 1:
                return "forward";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (playDirectionTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 0;
                return true;
            case 1:
                outValue[0] = 1;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
