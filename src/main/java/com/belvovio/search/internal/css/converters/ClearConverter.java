/*
 * Converts clear keywords to and from Clear values. toKeyword maps the number from getValue to one
 * of four keywords. parseKeyword normalizes the input, finds its position in KEYWORDS and writes
 * the matching constant to slot 0 of the caller's array. tryParse casts an untyped array and hands
 * it to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.Clear;

class ClearConverter extends EnumConverter<Clear> {
    
    /**
     * Alphabetical order, unlike toKeyword's numbering: left 0, right 1, both 2, none 3. "both" is
     * 0 here but is printed for value 2.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("both", "left", "none", "right");
    
    @Override
    public String toKeyword(Clear value) {
        // A null value throws at getValue. Numbers outside 0 to 3 reach the exception below.
        switch (value.getValue()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "both";
            case 3:
                return "none";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    public boolean parseKeyword(String keyword, Clear[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = Clear.BOTH;
                return true;
            case 1:
                result[0] = Clear.LEFT;
                return true;
            case 2:
                result[0] = Clear.NONE;
                return true;
            case 3:
                result[0] = Clear.RIGHT;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (Clear[])values);
    }
    
}
