/*
 * Converts page-break keywords to codes 0 to 8 and back. The normalized token's position in a
 * static table becomes the code written to outValue[0], and toKeyword maps each code back through
 * a switch in the same order. The page and column variants (page, column, avoid-page,
 * avoid-column) take codes 5 to 8, after the five basic values.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class PageBreak extends CssKeywordCodec {
    private static final KeywordTable pageBreakTokens = new KeywordTable("auto", "always", "avoid", "left", "right", "page", "column", "avoid-page", "avoid-column");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "always";
            case 2:
                return "avoid";
            case 3:
                return "left";
            case 4:
                return "right";
            case 5:
                return "page";
            case 6:
                return "column";
            case 7:
                return "avoid-page";
            case 8:
                return "avoid-column";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (pageBreakTokens.indexOf(StringHelper.normalize(token))) {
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
            default:
                throw new ArgumentException2("value");
        }
    }
}
