/*
 * Converts border-width keywords thin, medium and thick to and from BorderWidth values. toKeyword
 * maps the number from getValue to text. parseKeyword normalizes the input, finds its position in
 * KEYWORDS and writes the matching constant into slot 0 of the caller's array. tryParse casts an
 * untyped array and delegates to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.BorderWidth;

class BorderWidthConverter extends EnumConverter<BorderWidth> {
    
    /**
     * Alphabetical order, which differs from toKeyword. "thin" is position 2 here but is printed
     * for value 0.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("medium", "thick", "thin");
    
    @Override
    public String toKeyword(BorderWidth value) {
        // The numbering goes from thin to thick (0, 1, 2), not in table order.
        switch (value.getValue()) {
            case 0:
                return "thin";
            case 1:
                return "medium";
            case 2:
                return "thick";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    public boolean parseKeyword(String keyword, BorderWidth[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = BorderWidth.MEDIUM;
                return true;
            case 1:
                result[0] = BorderWidth.THICK;
                return true;
            case 2:
                result[0] = BorderWidth.THIN;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (BorderWidth[])values);
    }
    
}
