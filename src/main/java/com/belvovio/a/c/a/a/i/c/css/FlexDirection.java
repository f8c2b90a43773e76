/*
 * Encodes flex-direction keywords as codes 0 to 3 and decodes them again, with row and row-reverse
 * at 0 and 1 and the column forms at 2 and 3. fromKeyword stores the normalized token's table
 * position in outValue[0], and toKeyword reverses it with a switch.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * CSS Flex "flex-direction" values codec.
 */
public class FlexDirection extends CssKeywordCodec {
    private static final KeywordTable flexDirectionTokens = new KeywordTable("row", "row-reverse", "column", "column-reverse");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "row";
            case 1:
                return "row-reverse";
            case 2:
                return "column";
            case 3:
                return "column-reverse";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (flexDirectionTokens.indexOf(StringHelper.normalize(token))) {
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
