/*
 * Converts the seven font-variant-caps keywords to codes 0 to 6 and back. A static table's entry
 * order gives the codes for fromKeyword, and the switch in toKeyword lists the same order, with
 * normal as code 0.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class FontVariantCaps2 extends CssKeywordCodec {
    private static final KeywordTable fontVariantCapsTokens = new KeywordTable("normal", "small-caps", "all-small-caps", "petite-caps", "all-petite-caps", "titling-caps", "unicase");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "small-caps";
            case 2:
                return "all-small-caps";
            case 3:
                return "petite-caps";
            case 4:
                return "all-petite-caps";
            case 5:
                return "titling-caps";
            case 6:
                return "unicase";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (fontVariantCapsTokens.indexOf(StringHelper.normalize(token))) {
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
            default:
                throw new ArgumentException2("value");
        }
    }
}
