/*
 * Converts between codes 0 to 5 and the keywords linear, ease, ease-in, ease-out, ease-in-out and
 * cubic-bezier; parseKeyword normalizes the input, looks up its table position and writes it into
 * value[0], where position and code are equal.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TimingFunction extends CssKeywordCodec {
    /**
     * Position in this table is the parsed code, so it must list keywords in toKeyword's case
     * order.
     */
    private static final KeywordTable keywords = new KeywordTable("linear", "ease", "ease-in", "ease-out", "ease-in-out", "cubic-bezier");

    @Override
    public String toKeyword(int value) {
        // Codes beyond 0..5 throw ArgumentException2 named value.
        switch (value) {
            case 0:
                return "linear";
            case 1:
                return "ease";
            case 2:
                return "ease-in";
            case 3:
                return "ease-out";
            case 4:
                return "ease-in-out";
            case 5:
                return "cubic-bezier";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value) {
        switch (keywords.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            default:
                // Unmatched positions throw ArgumentException2 with the name token rather than
                // value as in toKeyword.
                throw new ArgumentException2("token");
        }
    }
}
