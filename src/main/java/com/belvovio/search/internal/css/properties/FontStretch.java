/*
 * Defines font-stretch as a pure keyword property: eight width keywords kept in a shared static
 * map, with parsing left wholly to CssKeywordProperty.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontStretch extends CssKeywordProperty {
    /**
     * The map holds no "normal" entry. In FontShorthand, an identifier therefore goes to
     * font-stretch only when it is one of these eight names and has not already matched the style,
     * a font-variant map or the weight map.
     */
    private static KeywordMap<CssValue> keywordValues = new KeywordMap<>();

    static {
        keywordValues.put("ultra-condensed", PredefinedValues.ultraCondensed);
        keywordValues.put("extra-condensed", PredefinedValues.extraCondensed);
        keywordValues.put("condensed", PredefinedValues.condensed);
        keywordValues.put("semi-condensed", PredefinedValues.semiCondensed);
        keywordValues.put("semi-expanded", PredefinedValues.semiExpanded);
        keywordValues.put("expanded", PredefinedValues.expanded);
        keywordValues.put("extra-expanded", PredefinedValues.extraExpanded);
        keywordValues.put("ultra-expanded", PredefinedValues.ultraExpanded);
    }

    @Override
    public String getPropertyName() {
        return "font-stretch";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_STRETCH;
    }

    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }
}
