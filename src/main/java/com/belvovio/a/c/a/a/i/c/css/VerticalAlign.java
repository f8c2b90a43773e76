/*
 * Converts between codes 0 to 7 and eight keywords from baseline to text-bottom. toKeyword
 * switches on the code, while parseKeyword normalizes the input, finds its position in a table
 * ordered differently and remaps it, so each keyword parses to the code that toKeyword turns back
 * into it.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class VerticalAlign extends CssKeywordCodec
{
    /**
     * Positions: baseline 0, middle 1, sub 2, super 3, text-top 4, text-bottom 5, top 6, bottom 7;
     * only baseline and text-top share their position with their code.
     */
    private static final KeywordTable keywords = new KeywordTable("baseline", "middle", "sub", "super", "text-top", "text-bottom", "top", "bottom");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "baseline";
            case 1:
                return "sub";
            case 2:
                return "super";
            case 3:
                return "top";
            case 4:
                return "text-top";
            case 5:
                return "middle";
            case 6:
                return "bottom";
            case 7:
                return "text-bottom";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // keyword table order differs from the value order
        switch (keywords.indexOf(StringHelper.normalize(keyword)))
        {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                // middle, position 1, becomes code 5, which toKeyword returns as middle.
                value[0] = 5;
                return true;
            case 2:
                value[0] = 1;
                return true;
            case 3:
                value[0] = 2;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                // text-bottom at position 5 maps to code 7.
                value[0] = 7;
                return true;
            case 6:
                value[0] = 3;
                return true;
            case 7:
                value[0] = 6;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
