/*
 * Converts the image-cursor keywords crop, cross and none to codes 0, 1 and 2 and back. The static
 * table order fixes the parsed code and the switch mirrors it.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class ImageCursor extends CssKeywordCodec {
    private static final KeywordTable imageCursorTokens = new KeywordTable("crop", "cross", "none");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "crop";
            case 1:
                return "cross";
            case 2:
                return "none";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (imageCursorTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 0;
                return true;
            case 1:
                outValue[0] = 1;
                return true;
            case 2:
                outValue[0] = 2;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
