/*
 * Converts word-wrap between enum values and the keywords normal and break-word; both directions
 * use the same order, so value and table index 0 mean normal.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.WordWrap;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class WordWrapConverter extends EnumConverter<WordWrap> {
    private static final KeywordTable keywords = new KeywordTable("normal", "break-word");

    /**
     * Throws for values other than 0 and 1, and for a null value.
     */
    @Override
    public String toCss(WordWrap value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * On no match, returns false and leaves result[0] as the caller set it.
     */
    public boolean parse(String text, WordWrap[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = WordWrap.NORMAL;
                return true;
            case 1:
                result[0] = WordWrap.BREAK_WORD;
                return true;
        }
        return false;
    }

    /**
     * Needs a WordWrap array at runtime.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (WordWrap[]) result);
    }
}
