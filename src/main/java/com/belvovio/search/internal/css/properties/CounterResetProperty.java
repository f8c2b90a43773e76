/*
 * Parses counter-reset into a CssValueList of counter names and integer values in source order, or
 * into one shared value. parse walks the node and its sibling chain. A type 13 node becomes
 * NumericValue, another identifier becomes CssIdentifier, and a none identifier replaces the whole
 * result. The names and numbers are kept as a flat sequence, not as pairs.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.external.rendering.core.internal.context.CssContext;
import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.primitives.CssIdentifier;
import com.belvovio.search.internal.external.rendering.core.internal.primitives.NumericValue;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class CounterResetProperty extends CssMultiKeywordProperty {
    /**
     * The map holds only none. It is filled once by the static block and returned by getKeywords.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("none", PredefinedValues.none);
    }

    @Override
    public String getName() {
        return "counter-reset";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COUNTER_RESET;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        CssValueList result = new CssValueList();
        while (node != null) {
            switch (node.getType()) {
                // A type 12 node returns emptyValue as soon as it is found, wherever it appears,
                // and drops the values built so far.
                case 12:
                    return PredefinedValues.emptyValue;
                case 13:
                    // The value is read with getInt and paired with (short) 1, so x 0 y gives
                    // identifier x, number 0 and identifier y.
                    result.add(new NumericValue(node.getInt(), (short) 1));
                    break;
                case 35:
                    // A none at any position returns PredefinedValues.none. Earlier names are
                    // discarded, so x none gives none.
                    if (keywords.get(node.getString()) != null) {
                        return PredefinedValues.none;
                    }
                    result.add(CssIdentifier.fromString(node.getString()));
                    break;
                // Any other node type throws through ValueErrors, so no partial list is returned.
                default:
                    throw ValueErrors.invalidType(node.getType());
            }
            node = node.getNext();
        }
        return result;
    }
}
