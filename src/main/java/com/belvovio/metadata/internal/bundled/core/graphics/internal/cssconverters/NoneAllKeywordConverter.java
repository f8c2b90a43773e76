/*
 * Converts between the none/all values and their keywords. toKeyword switches on the value's
 * number and throws for anything other than 0 or 1. parseKeyword lowercases the input and maps its
 * position in a two-entry list to NONE or ALL, and tryParse forwards untyped calls to
 * parseKeyword.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.cssconverters;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.cssvalues.NoneOrAll;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.lookup.StringIndex;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.text.Strings;

class NoneAllKeywordConverter extends KeywordConverter<NoneOrAll> {
    private static final StringIndex noneAllKeywords = new StringIndex("none", "all");

    @Override
    public String toKeyword(NoneOrAll value) {
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "all";
            default:
                throw new ArgumentOutOfRangeException("value");
        }
    }

    /**
     * On a miss it returns false without touching result[0]. For example, "All" becomes "all",
     * which is position 1, so result[0] is set to ALL.
     */
    public boolean parseKeyword(String intent, NoneOrAll[] result) {
        switch (noneAllKeywords.indexOf(Strings.toLower(intent))) {
            case 0:
                result[0] = NoneOrAll.NONE;
                return true;
            case 1:
                result[0] = NoneOrAll.ALL;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean tryParse(String intent, Object[] result) {
        // The caller must pass a NoneOrAll[] with at least one element, or the cast or the store
        // fails.
        return parseKeyword(intent, (NoneOrAll[]) result);
    }
}
