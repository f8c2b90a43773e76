/*
 * Converts word-break between enum values and the keywords normal, break-all and keep-all, in one
 * order shared by toCss and parse, so "keep-all" is value 2 and table index 2.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.WordBreak;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class WordBreakConverter extends EnumConverter<WordBreak> {
    private static final KeywordTable keywords = new KeywordTable("normal", "break-all", "keep-all");

    /**
     * Values outside 0 to 2 throw; null fails on the dereference.
     */
    @Override
    public String toCss(WordBreak value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-all";
            case 2:
                return "keep-all";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Only a match writes result[0]; anything else returns false.
     */
    public boolean parse(String text, WordBreak[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = WordBreak.NORMAL;
                return true;
            case 1:
                result[0] = WordBreak.BREAK_ALL;
                return true;
            case 2:
                result[0] = WordBreak.KEEP_ALL;
                return true;
        }
        return false;
    }

    /**
     * The cast requires a WordBreak array at runtime, otherwise it throws ClassCastException.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (WordBreak[]) result);
    }
}
