/*
 * Converts caption-side keywords top and bottom to and from CaptionSide values. toKeyword maps the
 * number from getValue to text. parseKeyword normalizes the input, looks it up in KEYWORDS and
 * stores the matching constant in slot 0 of the caller's array. tryParse casts an untyped array
 * and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.CaptionSide;

class CaptionSideConverter extends EnumConverter<CaptionSide> {
    
    /**
     * Alphabetical order puts "bottom" at 0, whereas toKeyword prints "bottom" for value 1.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("bottom", "top");
    
    @Override
    public String toKeyword(CaptionSide value) {
        switch (value.getValue()) {
            case 0:
                return "top";
            case 1:
                return "bottom";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    public boolean parseKeyword(String keyword, CaptionSide[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = CaptionSide.BOTTOM;
                return true;
            case 1:
                result[0] = CaptionSide.TOP;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (CaptionSide[])values);
    }
    
}
