/*
 * Maps marker-style keywords to codes 0 to 7 and back. The codes start with none, filled and open,
 * while the table lists the keywords alphabetically. fromKeyword therefore translates each table
 * position to its code, and toKeyword is the inverse.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class MarkerStyle extends CssKeywordCodec {
    /**
     * Alphabetical order here is not code order, so a new entry needs a matching case in both
     * switches.
     */
    private static final KeywordTable markerStyleTokens = new KeywordTable("circle", "dot", "double-circle", "filled", "none", "open", "sesame", "triangle");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "filled";
            case 2:
                return "open";
            case 3:
                return "dot";
            case 4:
                return "circle";
            case 5:
                return "double-circle";
            case 6:
                return "triangle";
            case 7:
                return "sesame";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (markerStyleTokens.indexOf(StringHelper.normalize(token))) {
            // Worked case: "circle" is table position 0 and stores code 4, and toKeyword(4)
            // returns "circle"; "none" is position 4 and stores code 0. Tokens missing from the
            // table throw ArgumentException2.
            case 0:
                outValue[0] = 4;
                return true;
            case 1:
                outValue[0] = 3;
                return true;
            case 2:
                outValue[0] = 5;
                return true;
            case 3:
                outValue[0] = 1;
                return true;
            case 4:
                outValue[0] = 0;
                return true;
            case 5:
                outValue[0] = 2;
                return true;
            case 6:
                outValue[0] = 7;
                return true;
            case 7:
                outValue[0] = 6;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
