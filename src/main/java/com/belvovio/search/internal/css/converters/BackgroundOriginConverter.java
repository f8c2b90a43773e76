/*
 * Converts background-origin values to and from their keyword text. toKeyword maps the number from
 * getValue to a keyword. parseKeyword normalizes the text, finds its position in KEYWORDS and
 * stores the matching constant in slot 0 of the caller's array. tryParse casts an untyped array
 * and hands it to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.BackgroundOrigin;

class BackgroundOriginConverter extends EnumConverter<BackgroundOrigin> {
    
    /**
     * The order is the reverse of the background-clip table: "content-box" is 0 here and 2 there.
     * It matches this file's own toKeyword numbering.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("content-box", "padding-box", "border-box");
    
    @Override
    public String toKeyword(BackgroundOrigin value) {
        switch (value.getValue()) {
            case 0:
                return "content-box";
            case 1:
                return "padding-box";
            case 2:
                return "border-box";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * Only result[0] is written, and only on a match. Unknown text returns false and leaves the
     * array as it was.
     */
    public boolean parseKeyword(String keyword, BackgroundOrigin[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = BackgroundOrigin.CONTENT_BOX;
                return true;
            case 1:
                result[0] = BackgroundOrigin.PADDING_BOX;
                return true;
            case 2:
                result[0] = BackgroundOrigin.BORDER_BOX;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        // The cast throws ClassCastException unless the array's runtime type is BackgroundOrigin[]
        // or a subtype.
        return this.parseKeyword(keyword, (BackgroundOrigin[])values);
    }
    
}
