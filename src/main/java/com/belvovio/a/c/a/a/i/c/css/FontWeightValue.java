/*
 * Maps font weight keywords to the codes 0 to 3, where 0 is "normal". parseInto looks the token up
 * in an alphabetical table and remaps the index, and keywordAt gives the inverse mapping.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts font weight keywords to and from their numeric codes.
 */
public class FontWeightValue extends CssKeywordCodec {

    /**
     * Index order here is bold, bolder, lighter, normal, which is not code order.
     */
    private static final KeywordTable keywords =
            new KeywordTable("bold", "bolder", "lighter", "normal");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "normal";
            case 1:
                return "bold";
            case 2:
                return "bolder";
            case 3:
                return "lighter";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 2;
                return true;
            case 2:
                value[0] = 3;
                return true;
            // Table index 3 is "normal", which takes code 0; for example "bolder" is index 1 and
            // becomes code 2, matching keywordAt(2).
            case 3:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
