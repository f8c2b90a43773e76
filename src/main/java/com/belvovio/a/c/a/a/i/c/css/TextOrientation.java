/*
 * Converts between codes 0 to 5 and the keywords mixed, upright, sideways-right, sideways-left,
 * sideways and use-glyph-orientation. toKeyword switches on the code; parseKeyword normalizes the
 * input, looks up its table position and writes it, unchanged, into value[0].
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TextOrientation extends CssKeywordCodec
{
    /**
     * parseKeyword relies on these positions, so sideways at position 4 parses to code 4, matching
     * toKeyword(4).
     */
    private final static KeywordTable keywords = new KeywordTable("mixed", "upright", "sideways-right", "sideways-left", "sideways", "use-glyph-orientation");

    @Override
    public String toKeyword(int value)
    {
        switch(value)
        {
            case 0:
                return "mixed";
            case 1:
                return "upright";
            case 2:
                return "sideways-right";
            case 3:
                return "sideways-left";
            case 4:
                return "sideways";
            case 5:
                return "use-glyph-orientation";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // The caller supplies a one-element array as the out-slot; positions outside 0..5 throw
        // without writing it.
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
            case 5:
                value[0] = 5;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
