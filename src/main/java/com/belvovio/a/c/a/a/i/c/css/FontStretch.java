/*
 * Maps font-stretch keywords to codes 0 to 8 and back. Parsing normalizes the token and takes its
 * position in a static KeywordTable as the code, and formatting switches on the code. Normal is
 * code 0 and codes 1 to 8 run from ultra-condensed to ultra-expanded, so the numeric order of the
 * codes does not place normal between semi-condensed and semi-expanded.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * CSS Fonts "font-stretch" values codec.
 */
public class FontStretch extends CssKeywordCodec {
    /**
     * Changing the entry order changes the codes: "condensed" is position 3 and therefore code 3
     * in both methods.
     */
    private static final KeywordTable fontStretchTokens = new KeywordTable("normal", "ultra-condensed", "extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded", "extra-expanded", "ultra-expanded");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "ultra-condensed";
            case 2:
                return "extra-condensed";
            case 3:
                return "condensed";
            case 4:
                return "semi-condensed";
            case 5:
                return "semi-expanded";
            case 6:
                return "expanded";
            case 7:
                return "extra-expanded";
            case 8:
                return "ultra-expanded";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (fontStretchTokens.indexOf(StringHelper.normalize(token))) {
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
