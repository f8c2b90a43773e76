/*
 * Converts overflow-wrap between enum values and the keywords normal and break-word, in the same
 * order both ways, so value and table index 1 both mean break-word.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.OverflowWrap;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class OverflowWrapConverter extends EnumConverter<OverflowWrap> {
    private static final KeywordTable keywords = new KeywordTable("normal", "break-word");

    /**
     * Throws for values other than 0 and 1, or for null.
     */
    @Override
    public String toCss(OverflowWrap value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Leaves result[0] as it was and returns false when no case matches.
     */
    public boolean parse(String text, OverflowWrap[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = OverflowWrap.NORMAL;
                return true;
            case 1:
                result[0] = OverflowWrap.BREAK_WORD;
                return true;
        }
        return false;
    }

    /**
     * The array passed in must be an OverflowWrap array, or the cast throws.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (OverflowWrap[]) result);
    }
}
