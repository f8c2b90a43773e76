/*
 * Converts direction keywords ltr and rtl to and from Direction values. toKeyword maps the number
 * from getValue to text. parseKeyword normalizes the input, looks it up in KEYWORDS and stores the
 * matching constant in slot 0 of the caller's array. tryParse casts an untyped array and forwards
 * to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.Direction;

class DirectionConverter extends EnumConverter<Direction> {
    
    /**
     * "ltr" is 0 and "rtl" is 1, the same numbering toKeyword uses.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("ltr", "rtl");
    
    @Override
    public String toKeyword(Direction value) {
        switch (value.getValue()) {
            case 0:
                return "ltr";
            case 1:
                return "rtl";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * A hit needs result to have at least one slot. A miss returns false and leaves result
     * untouched.
     */
    public boolean parseKeyword(String keyword, Direction[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = Direction.LTR;
                return true;
            case 1:
                result[0] = Direction.RTL;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (Direction[])values);
    }
    
}
