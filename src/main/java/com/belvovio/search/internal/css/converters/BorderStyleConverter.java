/*
 * Converts border-style values to and from their ten keywords. toKeyword maps the number from
 * getValue to text. parseKeyword normalizes the input, finds its position in an alphabetically
 * ordered KEYWORDS table and writes the matching constant to slot 0 of the caller's array. Because
 * the table order differs from toKeyword's numbering, each direction keeps its own case mapping.
 * tryParse casts an untyped array and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.BorderStyle;

class BorderStyleConverter extends EnumConverter<BorderStyle> {
    
    /**
     * Alphabetical, unlike the numbering in toKeyword. For example, "solid" sits at position 9
     * here but is printed for value 4, and "none" is 6 here but is value 0 there.
     */
    private static final KeywordTable KEYWORDS =
            new KeywordTable("dashed", "dotted", "double", "groove", "hidden", "inset", "none", "outset", "ridge", "solid");
    
    @Override
    public String toKeyword(BorderStyle value) {
        // Numbers run 0 to 9 in the order none, hidden, dotted, dashed, solid, double, groove,
        // ridge, inset, outset. Any other number throws.
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "hidden";
            case 2:
                return "dotted";
            case 3:
                return "dashed";
            case 4:
                return "solid";
            case 5:
                return "double";
            case 6:
                return "groove";
            case 7:
                return "ridge";
            case 8:
                return "inset";
            case 9:
                return "outset";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    public boolean parseKeyword(String keyword, BorderStyle[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = BorderStyle.DASHED;
                return true;
            case 1:
                result[0] = BorderStyle.DOTTED;
                return true;
            case 2:
                result[0] = BorderStyle.DOUBLE;
                return true;
            case 3:
                result[0] = BorderStyle.GROOVE;
                return true;
            case 4:
                result[0] = BorderStyle.HIDDEN;
                return true;
            case 5:
                result[0] = BorderStyle.INSET;
                return true;
            case 6:
                result[0] = BorderStyle.NONE;
                return true;
            case 7:
                result[0] = BorderStyle.OUTSET;
                return true;
            case 8:
                result[0] = BorderStyle.RIDGE;
                return true;
            case 9:
                result[0] = BorderStyle.SOLID;
                return true;
            // Unknown text returns false and does not touch result. A hit needs result to have at
            // least one slot.
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (BorderStyle[])values);
    }
    
}
