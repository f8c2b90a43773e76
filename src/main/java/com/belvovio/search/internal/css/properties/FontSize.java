/*
 * Defines the font-size property. It holds a shared static keyword map of the absolute size names
 * plus "larger" and "smaller", each bound to a predefined value. Its parseValue runs the inherited
 * parsing and then applies extra rules to the result. FontShorthand reads the same map through
 * getValueMap to decide whether a keyword in the shorthand is a size.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.imaging.internal.typedvalues.CssLength;
import com.belvovio.search.internal.imaging.internal.typedvalues.CssNumber;
import com.belvovio.search.internal.imaging.internal.typedvalues.NumericValue;
import com.belvovio.search.internal.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontSize extends CssMultiKeywordProperty {
    /**
     * Filled once in the static block and shared by every instance; this is the map that
     * getValueMap returns.
     */
    private static KeywordMap<CssValue> keywordValues = new KeywordMap<>();

    static {
        keywordValues.put("xx-small", PredefinedValues.xxSmall);
        keywordValues.put("x-small", PredefinedValues.xSmall);
        keywordValues.put("small", PredefinedValues.small);
        keywordValues.put("medium", PredefinedValues.medium);
        keywordValues.put("large", PredefinedValues.large);
        keywordValues.put("x-large", PredefinedValues.xLarge);
        keywordValues.put("xx-large", PredefinedValues.xxLarge);
        keywordValues.put("xxx-large", PredefinedValues.xxxLarge);
        keywordValues.put("larger", PredefinedValues.larger);
        keywordValues.put("smaller", PredefinedValues.smaller);
    }

    @Override
    public String getPropertyName() {
        return "font-size";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_SIZE;
    }

    /**
     * Also the value parseValue returns in place of the predefined initial value.
     */
    public CssValue getDefaultValue() {
        return PredefinedValues.medium;
    }

    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }

    @Override
    public CssValue parseValue(CssNode cssNode, CssContext cssContext) {
        CssValue parseValue = super.parseValue(cssNode, cssContext);
        // The initial keyword is resolved here to medium, so callers never receive the initial
        // value for this property.
        if (parseValue == PredefinedValues.initial) {
            return getDefaultValue();
        }
        // Negative lengths and percentages are rejected.
        CssNumber cssNumber = TypeUtils.tryCast(parseValue, CssNumber.class);
        // The value is read in its own unit, so the sign test works for any unit: a length of -2
        // gives -2.0 and throws with its CSS text. Zero passes because the test is strictly below
        // zero. Values that are neither NumericValue nor CssLength are not checked.
        if (cssNumber != null && ((TypeUtils.isInstance(cssNumber, NumericValue.class) || TypeUtils.isInstance(cssNumber, CssLength.class)) && cssNumber.getFloatValue(cssNumber.getUnit()) < 0.0f)) {
            throw ValueErrors.invalidValue(cssNumber.getCssText());
        }
        return parseValue;
    }
}
