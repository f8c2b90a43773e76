/*
 * Maps the four background repeat keywords to the codes 0 to 3 and back. keywordAt turns a code
 * into text and parseInto turns text into a code, and the two switches must stay mirror images so
 * that every code survives a round trip.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts background repeat keywords to and from their numeric codes.
 */
public class BackgroundRepeatValue extends CssKeywordCodec {

    /**
     * Table order differs from code order: "repeat" sits at index 0 but has code 2, so parseInto
     * remaps the index rather than copying it.
     */
    private static final KeywordTable keywords =
            new KeywordTable("repeat", "repeat-x", "repeat-y", "no-repeat");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "repeat-x";
            case 1:
                return "repeat-y";
            case 2:
                return "repeat";
            case 3:
                return "no-repeat";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 0;
                return true;
            case 2:
                value[0] = 1;
                return true;
            case 3:
                value[0] = 3;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
