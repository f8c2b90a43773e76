/*
 * Maps integer codes 0 to 3 to the keywords auto, font-size, text-size and max-size and back;
 * parseKeyword normalizes the input, looks up its keyword-table position and writes the code into
 * value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class FontSizeMode extends CssKeywordCodec
{
    /**
     * parseKeyword switches on positions in this table, so reordering entries changes the code
     * each keyword yields.
     */
    private final static KeywordTable keywords = new KeywordTable("auto", "font-size", "text-size", "max-size");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "auto";
            case 1:
                return "font-size";
            case 2:
                return "text-size";
            case 3:
                return "max-size";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // The caller must pass an array of length at least one; unmatched positions throw before
        // value[0] is written.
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
            default:
                throw new ArgumentException2("value");
        }
    }
}
