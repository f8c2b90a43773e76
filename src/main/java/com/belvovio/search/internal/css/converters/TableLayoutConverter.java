/*
 * Converts "auto" and "fixed" to and from TableLayout values, parsing by keyword-table position
 * and formatting by the value's number, which run in opposite orders.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.TableLayout;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class TableLayoutConverter extends EnumConverter<TableLayout> {

    private static final KeywordTable tableLayoutNames = new KeywordTable(
        "auto",
        "fixed");

    @Override
    public String format(TableLayout value) {
        switch(value.getValue())
        {
            // Value 0 formats as "fixed" and 1 as "auto", whereas the table lists "auto" first.
            // Parsing goes through the named constants, so the two orders stay independent.
            case 0: return "fixed";
            case 1: return "auto";
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Returns false and leaves result untouched for text other than the two keywords.
     */
    public boolean tryParse(String text, TableLayout[] result) {
        switch (tableLayoutNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = TableLayout.AUTO;
                return true;
            }
            case 1: {
                result[0] = TableLayout.FIXED;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        return tryParse(text, (TableLayout[]) result);
    }

}
