/*
 * Converts page-break keywords to and from PageBreak values. toKeyword maps the number from
 * getValue to one of nine keywords. parseKeyword normalizes the input, finds its position in
 * KEYWORDS and writes the matching constant to slot 0 of the caller's array. tryParse casts an
 * untyped array and delegates to parseKeyword. The table order and toKeyword's numbering agree, so
 * each keyword has one number in both directions.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.PageBreak;

class PageBreakConverter extends EnumConverter<PageBreak> {
    
    /**
     * Positions 0 to 8 match toKeyword. For example, "avoid-page" is 7 both ways. Any new entry
     * must keep both switches aligned.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("auto", "always", "avoid", "left", "right", "page", "column",
            "avoid-page", "avoid-column");
    
    @Override
    public String toKeyword(PageBreak value) {
        // A null value throws at getValue. Numbers above 8 or below 0 fall to the exception.
        switch (value.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "always";
            case 2:
                return "avoid";
            case 3:
                return "left";
            case 4:
                return "right";
            case 5:
                return "page";
            case 6:
                return "column";
            case 7:
                return "avoid-page";
            case 8:
                return "avoid-column";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    public boolean parseKeyword(String keyword, PageBreak[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = PageBreak.AUTO;
                return true;
            case 1:
                result[0] = PageBreak.ALWAYS;
                return true;
            case 2:
                result[0] = PageBreak.AVOID;
                return true;
            case 3:
                result[0] = PageBreak.LEFT;
                return true;
            case 4:
                result[0] = PageBreak.RIGHT;
                return true;
            case 5:
                result[0] = PageBreak.PAGE;
                return true;
            case 6:
                result[0] = PageBreak.COLUMN;
                return true;
            case 7:
                result[0] = PageBreak.AVOID_PAGE;
                return true;
            case 8:
                result[0] = PageBreak.AVOID_COLUMN;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        // Throws ClassCastException if values is not a PageBreak array at run time.
        return this.parseKeyword(keyword, (PageBreak[])values);
    }
    
}
