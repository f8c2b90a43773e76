/*
 * Converts counter-system values to and from their seven keywords. toKeyword and parseKeyword use
 * two different numberings. toKeyword switches on the value's own number, while parseKeyword
 * switches on the keyword's position in an alphabetically ordered list, so the same case label
 * means different systems in the two methods. tryParse forwards untyped calls to parseKeyword.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.cssconverters;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.css.counters.CounterSystem;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.lookup.StringIndex;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.text.Strings;

class NumberingKeywordConverter extends KeywordConverter<CounterSystem> {
    /**
     * Entries are kept in alphabetical order, and parseKeyword's case numbers follow this order,
     * not CounterSystem's values.
     */
    private static final StringIndex numberingKeywords = new StringIndex(
            "additive",
            "alphabetic",
            "non-repeating",
            "numeric",
            "override",
            "repeating",
            "symbolic"
    );

    @Override
    public String toKeyword(CounterSystem value) {
        // Value 0 is "repeating" here, whereas position 0 in the keyword list is "additive".
        switch (value.getValue()) {
            case 0:
                return "repeating";
            case 1:
                return "numeric";
            case 2:
                return "alphabetic";
            case 3:
                return "symbolic";
            case 4:
                return "additive";
            case 5:
                return "non-repeating";
            case 6:
                return "override";
            default:
                throw new ArgumentOutOfRangeException("value");
        }
    }

    /**
     * For example, "Numeric" lowercases to "numeric", which is position 3, so result[0] becomes
     * NUMERIC. An unknown keyword returns false and leaves result[0] as it was.
     */
    public boolean parseKeyword(String intent, CounterSystem[] result) {
        switch (numberingKeywords.indexOf(Strings.toLower(intent))) {
            case 0:
                result[0] = CounterSystem.ADDITIVE;
                return true;
            case 1:
                result[0] = CounterSystem.ALPHABETIC;
                return true;
            case 2:
                result[0] = CounterSystem.NON_REPEATING;
                return true;
            case 3:
                result[0] = CounterSystem.NUMERIC;
                return true;
            case 4:
                result[0] = CounterSystem.OVERRIDE;
                return true;
            case 5:
                result[0] = CounterSystem.REPEATING;
                return true;
            case 6:
                result[0] = CounterSystem.SYMBOLIC;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean tryParse(String intent, Object[] result) {
        // Requires an array whose runtime type is CounterSystem[] and which has room for one
        // element.
        return parseKeyword(intent, (CounterSystem[]) result);
    }
}
