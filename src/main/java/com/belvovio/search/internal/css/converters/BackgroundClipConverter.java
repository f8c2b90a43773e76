/*
 * Converts background-clip values to and from their keyword text. toKeyword turns the number from
 * getValue into a keyword. parseKeyword normalizes the text, looks up its position in KEYWORDS and
 * writes the matching constant into slot 0 of the caller's array. tryParse is the untyped entry
 * point: it casts the array and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.BackgroundClip;

class BackgroundClipConverter extends EnumConverter<BackgroundClip> {
    
    /**
     * Table positions match the numbering used in toKeyword, so "padding-box" is 1 in both
     * directions.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("border-box", "padding-box", "content-box");
    
    @Override
    public String toKeyword(BackgroundClip value) {
        switch (value.getValue()) {
            case 0:
                return "border-box";
            case 1:
                return "padding-box";
            case 2:
                return "content-box";
            default:
                // A null value fails earlier, at getValue, with a NullPointerException.
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * On a hit, result must have length of at least 1. On a miss, false is returned and result is
     * left untouched.
     */
    public boolean parseKeyword(String keyword, BackgroundClip[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = BackgroundClip.BORDER_BOX;
                return true;
            case 1:
                result[0] = BackgroundClip.PADDING_BOX;
                return true;
            case 2:
                result[0] = BackgroundClip.CONTENT_BOX;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (BackgroundClip[])values);
    }
    
}
