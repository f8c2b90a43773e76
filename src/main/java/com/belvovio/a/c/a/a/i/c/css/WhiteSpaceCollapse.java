/*
 * Converts between codes 0 to 2 and the keywords collapse, preserve and preserve-breaks;
 * parseKeyword normalizes the input, looks up its table position and writes that position, equal
 * to the code, into value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class WhiteSpaceCollapse extends CssKeywordCodec
{
    /**
     * parseKeyword copies positions from this table directly, so its order must match toKeyword's
     * cases.
     */
    private final static KeywordTable keywords = new KeywordTable("collapse", "preserve", "preserve-breaks");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "collapse";
            case 1:
                return "preserve";
            case 2:
                return "preserve-breaks";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // Unmatched positions throw ArgumentException2 before value[0] is written.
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
                throw new ArgumentException2("value");
        }
    }
}
