/*
 * Converts column-fill keywords balance and auto to and from ColumnFill values. toKeyword maps the
 * number from getValue to text. parseKeyword normalizes the input, looks it up in KEYWORDS and
 * writes the matching constant to slot 0 of the caller's array. tryParse casts an untyped array
 * and delegates to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.ColumnFill;

class ColumnFillConverter extends EnumConverter<ColumnFill> {
    
    /**
     * "balance" comes first here, matching toKeyword, where it is value 0.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("balance", "auto");
    
    @Override
    public String toKeyword(ColumnFill value) {
        switch (value.getValue()) {
            case 0:
                return "balance";
            case 1:
                return "auto";
            default:
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * A match requires result to hold at least one slot. Unknown text returns false and writes
     * nothing.
     */
    public boolean parseKeyword(String keyword, ColumnFill[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = ColumnFill.BALANCE;
                return true;
            case 1:
                result[0] = ColumnFill.AUTO;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        return this.parseKeyword(keyword, (ColumnFill[])values);
    }
    
}
