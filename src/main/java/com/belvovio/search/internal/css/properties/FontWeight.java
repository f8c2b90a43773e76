/*
 * Parses font-weight values into shared PredefinedValues constants. parseValue branches on the
 * node type: type 12 yields emptyValue, type 13 accepts only the nine integers 100 to 900 in steps
 * of 100, and type 35 looks the normalized text up in a five-entry keyword table. Every other
 * integer, keyword or type throws, so no other input produces a value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.components.bundled.imaging.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;

public class FontWeight extends CssMultiKeywordProperty {
    private static final KeywordMap<CssValue> keywords;

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public String getName() {
        return "font-weight";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_WEIGHT;
    }

    @Override
    public CssValue parseValue(CssNode node, CssContext context) {
        switch (node.getType()) {
            // Type 12 nodes are accepted without looking at their content and map to the shared
            // empty value.
            case 12:
                return PredefinedValues.emptyValue;
            case 13:
                CssValue value;
                // Exact match only: 400 returns number400 and 100 returns numberHundred, while 450
                // or 1000 falls to default and throws.
                switch (node.getIntegerValue()) {
                    case 100:
                        value = PredefinedValues.numberHundred;
                        break;
                    case 200:
                        value = PredefinedValues.number200;
                        break;
                    case 300:
                        value = PredefinedValues.number300;
                        break;
                    case 400:
                        value = PredefinedValues.number400;
                        break;
                    case 500:
                        value = PredefinedValues.number500;
                        break;
                    case 600:
                        value = PredefinedValues.number600;
                        break;
                    case 700:
                        value = PredefinedValues.number700;
                        break;
                    case 800:
                        value = PredefinedValues.number800;
                        break;
                    case 900:
                        value = PredefinedValues.number900;
                        break;
                    default:
                        // The error carries the node type, not the rejected integer.
                        throw ValueErrors.unexpectedTokenType(node.getType());
                }

                return value;
            case 35:
                // Lookup uses the normalized text, but the error below quotes the node's original
                // text.
                CssValue keywordValue = keywords.get(StringHelper.normalize(node.getText()));
                if (keywordValue == null) {
                    throw invalidValue(node.getText());
                }

                return keywordValue;
            default:
                throw ValueErrors.unexpectedTokenType(node.getType());
        }
    }

    static {
        keywords = new KeywordMap<CssValue>();
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("bold", PredefinedValues.bold);
        keywords.put("bolder", PredefinedValues.bolder);
        keywords.put("lighter", PredefinedValues.lighter);
        // "initial" is an alias of "normal": both keys return the same PredefinedValues.normal
        // object.
        keywords.put("initial", PredefinedValues.normal);
    }
}
