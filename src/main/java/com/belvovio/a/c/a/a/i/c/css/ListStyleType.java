/*
 * Converts list-style-type keywords to codes 0 to 14 and back. fromKeyword normalizes the token,
 * finds its position in a static KeywordTable and writes that position into outValue[0], and
 * toKeyword switches on the code to return the keyword. Both sides follow one order, with "none"
 * last at code 14 rather than first.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Parses values of CSS "list-style-type" property.
 */
public class ListStyleType extends CssKeywordCodec {
    /**
     * Entry order defines the codes, so inserting an entry shifts the codes of all later ones.
     * lower-latin and lower-alpha, and upper-latin and upper-alpha, are separate entries with
     * separate codes (8 and 12, 9 and 13).
     */
    private static final KeywordTable listStyleTypeTokens = new KeywordTable("disc", "circle", "square", "decimal", "decimal-leading-zero", "lower-roman", "upper-roman", "lower-greek", "lower-latin", "upper-latin", "armenian", "georgian", "lower-alpha", "upper-alpha", "none");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "disc";
            case 1:
                return "circle";
            case 2:
                return "square";
            case 3:
                return "decimal";
            case 4:
                return "decimal-leading-zero";
            case 5:
                return "lower-roman";
            case 6:
                return "upper-roman";
            case 7:
                return "lower-greek";
            case 8:
                return "lower-latin";
            case 9:
                return "upper-latin";
            case 10:
                return "armenian";
            case 11:
                return "georgian";
            case 12:
                return "lower-alpha";
            case 13:
                return "upper-alpha";
            case 14:
                return "none";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (listStyleTypeTokens.indexOf(StringHelper.normalize(token))) {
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
            case 12:
                outValue[0] = 12;
                return true;
            case 13:
                outValue[0] = 13;
                return true;
            case 14:
                outValue[0] = 14;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
