/*
 * Converts between codes 0 to 4 and the keywords left, center, right, leftwards and rightwards;
 * parseKeyword normalizes the input, finds its position in the keyword table and stores that
 * position, which equals the code here, in value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TextAlign2 extends CssKeywordCodec
{
    /**
     * Entry order must match the toKeyword cases, because parseKeyword copies the table position
     * straight into the code.
     */
    private static final KeywordTable keywords = new KeywordTable("left", "center", "right", "leftwards", "rightwards");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "left";
            case 1:
                return "center";
            case 2:
                return "right";
            case 3:
                return "leftwards";
            case 4:
                return "rightwards";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // value must have at least one element; the method returns true only after writing it, and
        // throws otherwise.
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
