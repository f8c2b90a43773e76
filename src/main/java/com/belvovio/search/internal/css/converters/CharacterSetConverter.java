/*
 * Converts character-set keywords to and from CharacterSet values. Parsing uses positions in an
 * alphabetically ordered keyword table, while formatting uses each value's own number, which
 * follows a different order.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.CharacterSet;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class CharacterSetConverter extends EnumConverter<CharacterSet> {

    /**
     * Positions here drive only tryParse: "numeric" sits at position 4 and parses to NUMERIC,
     * while format emits "numeric" for value 0.
     */
    private static final KeywordTable characterSetNames = new KeywordTable(
        "alpha",
        "alphanumeric",
        "digits",
        "latin",
        "numeric");

    @Override
    public String format(CharacterSet value) {
        switch(value.getValue())
        {
            case 0: return "numeric";
            case 1: return "digits";
            case 2: return "alpha";
            case 3: return "latin";
            case 4: return "alphanumeric";
            // Values outside 0 to 4 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Fills result[0] and returns true on a match; unknown keywords return false and leave result
     * as it was.
     */
    public boolean tryParse(String text, CharacterSet[] result) {
        switch (characterSetNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = CharacterSet.ALPHA;
                return true;
            }
            case 1: {
                result[0] = CharacterSet.ALPHANUMERIC;
                return true;
            }
            case 2: {
                result[0] = CharacterSet.DIGITS;
                return true;
            }
            case 3: {
                result[0] = CharacterSet.LATIN;
                return true;
            }
            case 4: {
                result[0] = CharacterSet.NUMERIC;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // The caller's array must have been created as CharacterSet[], or the cast throws
        // ClassCastException.
        return tryParse(text, (CharacterSet[]) result);
    }

}
