/*
 * Defines drop-initial-value on the KeywordOrNumericProperty base, with the single keyword
 * initial. Its parse method narrows the numbers it accepts: after the base parse, a number is kept
 * only when it equals 1 or 23, and any other number raises the error from createError.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.values.CssNumberValue;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.embedded.lib.imaging.internal.parsing.CssContext;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrNumericProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'drop-initial-value' CSS property.
 */
public class DropInitialValueProperty extends KeywordOrNumericProperty {
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("initial", CssValues.initial);
    }

    @Override
    public String getName() {
        return "drop-initial-value";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.DROP_INITIAL_VALUE;
    }

    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }

    @Override
    public CssValue parse(CssNode mainNode, CssContext ctx) {
        // The base class does the tokenising and keyword lookup first; this method only filters
        // the result.
        CssValue parsed = super.parse(mainNode, ctx);
        // A result whose type code is 1 is cast to CssNumberValue. Any result with another type
        // code is returned unchanged at the end.
        if (parsed.getType() == 1) {
            CssNumberValue cssValue = (CssNumberValue) parsed;
            // Only the exact values 1 and 23 pass. For example, a parsed 3 skips this return and
            // reaches the throw below.
            if (cssValue.getValue() == 23 || cssValue.getValue() == 1) {
                return parsed;
            }
            // The error is built from mainNode, so it points at the start of the declaration, not
            // at a later node.
            throw createError(mainNode);
        }
        return parsed;
    }
}
