/*
 * Encodes the twelve dominant-baseline keywords as codes 0 to 11 and decodes them back. Parsing
 * normalizes the token and uses its position in a static KeywordTable as the code, and formatting
 * switches on the code. Both sides list the keywords in one order, so each code round-trips to the
 * same keyword.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class DominantBaseline extends CssKeywordCodec {
    /**
     * Pairs such as before-edge and text-before-edge, or central and middle, are separate entries
     * with separate codes (2 and 3, 4 and 5), and nothing here merges them.
     */
    private static final KeywordTable dominantBaselineTokens = new KeywordTable("auto", "baseline", "before-edge", "text-before-edge", "central", "middle", "after-edge", "text-after-edge", "ideographic", "alphabetic", "hanging", "mathematical");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "baseline";
            case 2:
                return "before-edge";
            case 3:
                return "text-before-edge";
            case 4:
                return "central";
            case 5:
                return "middle";
            case 6:
                return "after-edge";
            case 7:
                return "text-after-edge";
            case 8:
                return "ideographic";
            case 9:
                return "alphabetic";
            case 10:
                return "hanging";
            case 11:
                return "mathematical";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (dominantBaselineTokens.indexOf(StringHelper.normalize(token))) {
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
            case 4:
                outValue[0] = 4;
                return true;
            case 5:
                outValue[0] = 5;
                return true;
            case 6:
                outValue[0] = 6;
                return true;
            case 7:
                outValue[0] = 7;
                return true;
            case 8:
                outValue[0] = 8;
                return true;
            case 9:
                outValue[0] = 9;
                return true;
            case 10:
                outValue[0] = 10;
                return true;
            case 11:
                outValue[0] = 11;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
