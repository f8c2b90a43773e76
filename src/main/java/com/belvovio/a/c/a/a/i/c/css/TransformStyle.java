/*
 * Converts between code 0 and flat and code 1 and preserve-3d; parseKeyword normalizes the input
 * and writes its table position, equal to the code, into value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TransformStyle extends CssKeywordCodec
{
    private static final KeywordTable keywords = new KeywordTable("flat", "preserve-3d");

    @Override
    public String toKeyword(int value)
    {
        // Codes other than 0 and 1 throw ArgumentException2.
        switch(value)
        {
            case 0:
                return "flat";
            case 1:
                return "preserve-3d";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // value needs at least one slot; other positions throw before it is touched.
        switch (keywords.indexOf(StringHelper.normalize(keyword)))
        {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
