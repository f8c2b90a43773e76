/*
 * Converts user-select keywords none and all to and from UserSelect values. toKeyword maps the
 * number from getValue to text. parseKeyword normalizes the input, finds its position in KEYWORDS
 * and writes the matching constant to slot 0 of the caller's array. tryParse casts an untyped
 * array and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.UserSelect;

class UserSelectConverter extends EnumConverter<UserSelect> {
    
    /**
     * "none" is 0 and "all" is 1, matching toKeyword's numbering.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("none", "all");
    
    @Override
    public String toKeyword(UserSelect value) {
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "all";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * Only result[0] is written, on a match. Any other text returns false and leaves result
     * unchanged.
     */
    public boolean parseKeyword(String keyword, UserSelect[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = UserSelect.NONE;
                return true;
            case 1:
                result[0] = UserSelect.ALL;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (UserSelect[])values);
    }
    
}
