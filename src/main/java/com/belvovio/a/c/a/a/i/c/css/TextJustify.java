/*
 * Translates codes 0 to 6 to the keywords auto, none, inter-word, inter-ideograph, inter-cluster,
 * distribute and kashida, and parses those keywords back. parseKeyword normalizes the text, takes
 * its position in the static keyword table and writes that position into value[0] as the code.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.engine.html.core.runtime.exceptions.ArgumentException2;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.engine.html.core.runtime.styles.lookup.KeywordTable;

public class TextJustify extends CssKeywordCodec
{
    /**
     * Positions here equal the toKeyword codes, for example inter-cluster at position 4 parses to
     * 4 and toKeyword(4) returns inter-cluster; insertions must keep both lists aligned.
     */
    private static final KeywordTable keywords = new KeywordTable("auto", "none", "inter-word", "inter-ideograph", "inter-cluster", "distribute", "kashida");

    @Override
    public String toKeyword(int value)
    {
        // Any code outside 0..6 throws ArgumentException2.
        switch(value)
        {
            case 0:
                return "auto";
            case 1:
                return "none";
            case 2:
                return "inter-word";
            case 3:
                return "inter-ideograph";
            case 4:
                return "inter-cluster";
            case 5:
                return "distribute";
            case 6:
                return "kashida";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseKeyword(String keyword, int[] value)
    {
        // Positions outside 0..6 reach the default case and throw.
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
            case 6:
                value[0] = 6;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }
}
