/*
 * Converts between codes 0 and 1 and the keywords progressive and interlace, with parseKeyword
 * translating the keyword's table position into the code that toKeyword maps back to the same
 * word.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class ScanMode extends CssKeywordCodec
{
    private static final KeywordTable keywords = new KeywordTable("interlace", "progressive");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "progressive";
            case 1:
                return "interlace";
            default:
                // Codes other than 0 and 1 throw ArgumentException2.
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
                // interlace sits at table position 0 but toKeyword gives it code 1.
                value[0] = 1;
                return true;
            case 1:
                // progressive, at position 1, becomes code 0.
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
