/*
 * Parses counter-increment into a CssValueList of counter names and integer amounts in source
 * order, or into one shared value. parse walks the node and its siblings. Type 13 nodes become
 * NumericValue from getInt, and other identifiers become CssIdentifier. The names and numbers are
 * not grouped into pairs, so a 2 b gives identifier a, number 2 and identifier b.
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

public class CounterIncrementProperty extends CssMultiKeywordProperty {
    /**
     * The map's only entry is none. parse uses it to spot that keyword, and getKeywords shares the
     * same static map.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("none", PredefinedValues.none);
    }

    @Override
    public String getName() {
        return "counter-increment";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COUNTER_INCREMENT;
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
                // A type 12 node at any position returns emptyValue at once and throws away
                // anything already collected.
                case 12:
                    return PredefinedValues.emptyValue;
                case 13:
                    // The integer is wrapped together with (short) 1.
                    result.add(new NumericValue(node.getInt(), (short) 1));
                    break;
                case 35:
                    // Finding none anywhere ends the parse with none, even after earlier names, so
                    // a none gives none.
                    if (keywords.get(node.getString()) != null) {
                        return PredefinedValues.none;
                    }
                    result.add(CssIdentifier.fromString(node.getString()));
                    break;
                // Any other node type throws, so the declaration fails as a whole instead of
                // keeping a partial list.
                default:
                    throw ValueErrors.invalidType(node.getType());
            }
            node = node.getNext();
        }
        return result;
    }
}
