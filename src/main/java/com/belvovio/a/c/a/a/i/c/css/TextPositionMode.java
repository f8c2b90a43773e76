/*
 * Converts between codes 0 to 4 and the keywords auto, alphabetic, below, left and right, with
 * parseKeyword storing the keyword's table position as its code in value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TextPositionMode extends CssKeywordCodec
{
    /**
     * Order must stay in step with toKeyword: below sits at position 2 and toKeyword(2) returns
     * below.
     */
    private static final KeywordTable keywords = new KeywordTable("auto", "alphabetic", "below", "left", "right");

    @Override
    public String toKeyword(int value)
    {
        // Negative codes and codes above 4 throw ArgumentException2.
        switch(value){
            case 0:
                return "auto";
            case 1:
                return "alphabetic";
            case 2:
                return "below";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // Only matched positions 0..4 write value[0] and return true; any other position throws.
        switch (keywords.indexOf(StringHelper.normalize(keyword)))
        {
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
            default:
                throw new ArgumentException2("value");
        }
    }
}
