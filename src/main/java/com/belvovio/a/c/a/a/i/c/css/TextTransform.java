/*
 * Converts between codes 0 to 4 and the keywords capitalize, uppercase, lowercase, none and
 * full-width. parseKeyword normalizes the input, finds its position in the keyword table and
 * remaps that position to the code used by toKeyword.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TextTransform extends CssKeywordCodec
{
    private final static KeywordTable keywords = new KeywordTable("capitalize", "lowercase", "none", "uppercase", "full-width");

    @Override
    public String toKeyword(int value)
    {
        // Codes 0 to 3 return words with a leading capital, while code 4 returns lowercase
        // full-width.
        switch(value)
        {
            case 0:
                return "Capitalize";
            case 1:
                return "Uppercase";
            case 2:
                return "Lowercase";
            case 3:
                return "None";
            case 4:
                return "full-width";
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
                // lowercase is table position 1 and code 2.
                value[0] = 2;
                return true;
            case 2:
                // none is position 2 and code 3.
                value[0] = 3;
                return true;
            case 3:
                // uppercase is position 3 and code 1, the code toKeyword returns Uppercase for.
                value[0] = 1;
                return true;
            case 4:
                value[0] = 4;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
