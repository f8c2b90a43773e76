/*
 * Converts border-image-repeat values to and from their keyword text. toKeyword maps the number
 * from getValue to one of four keywords. parseKeyword normalizes the input, finds its position in
 * KEYWORDS and places the matching constant in slot 0 of the caller's array. tryParse casts an
 * untyped array and delegates to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.BorderImageRepeat;

class BorderImageRepeatConverter extends EnumConverter<BorderImageRepeat> {
    
    /**
     * Positions 0 to 3 line up with the numbering in toKeyword, so "round" is 2 both when parsing
     * and when printing.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("stretch", "repeat", "round", "space");
    
    @Override
    public String toKeyword(BorderImageRepeat value) {
        switch (value.getValue()) {
            case 0:
                return "stretch";
            case 1:
                return "repeat";
            case 2:
                return "round";
            case 3:
                return "space";
            default:
                // Values outside 0 to 3 have no keyword and are rejected here.
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * A match writes result[0] and returns true, so result needs at least one slot. A miss returns
     * false without writing.
     */
    public boolean parseKeyword(String keyword, BorderImageRepeat[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = BorderImageRepeat.STRETCH;
                return true;
            case 1:
                result[0] = BorderImageRepeat.REPEAT;
                return true;
            case 2:
                result[0] = BorderImageRepeat.ROUND;
                return true;
            case 3:
                result[0] = BorderImageRepeat.SPACE;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        // The cast fails with ClassCastException if values was not created as a BorderImageRepeat
        // array.
        return this.parseKeyword(keyword, (BorderImageRepeat[])values);
    }
    
}
