/*
 * Converts between codes 0 to 2 and the keywords visible, hidden and collapse; parseKeyword
 * normalizes the input and maps its position in a reversed keyword table to the code toKeyword
 * uses.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class VisibilityMode extends CssKeywordCodec
{
    private static final KeywordTable keywords = new KeywordTable("collapse", "hidden", "visible");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "collapse";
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
                // collapse, position 0, is code 2; hidden keeps 1 and visible at position 2
                // becomes 0, so the table is the code order reversed.
                value[0] = 2;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
