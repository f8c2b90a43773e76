/*
 * Converts between codes 0 to 2 and the keywords normal, embed and bidi-override; parseKeyword
 * normalizes the input and stores its keyword-table position as the code in value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class UnicodeBidi extends CssKeywordCodec
{
    /**
     * Table order equals code order, so a new keyword must be added here and in toKeyword together
     * at the same position.
     */
    private static final KeywordTable keywords = new KeywordTable("normal", "embed", "bidi-override");

    @Override
    public String toKeyword(int value)
    {
        // Codes outside 0..2 throw ArgumentException2 named value.
        switch(value)
        {
            case 0:
                return "normal";
            case 1:
                return "embed";
            case 2:
                return "bidi-override";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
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
            default:
                // The parse failure names token, unlike toKeyword, and leaves value[0] unwritten.
                throw new ArgumentException2("token");
        }
    }
}
