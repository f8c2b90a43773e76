/*
 * Defines font-variant-east-asian as a pure keyword property over ten keywords kept in a shared
 * static map; parsing is inherited unchanged.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontVariantEastAsian extends CssKeywordProperty {
    /**
     * Besides serving getValueMap, this is one of the six font-variant maps FontShorthand checks.
     * An identifier such as "ruby" or "jis90" in a font shorthand therefore goes to font-variant,
     * unless it was first taken as the style.
     */
    private static KeywordMap<CssValue> keywordValues = new KeywordMap<>();

    static {
        keywordValues.put("normal", PredefinedValues.normal);
        keywordValues.put("jis78", PredefinedValues.jis78);
        keywordValues.put("jis83", PredefinedValues.jis83);
        keywordValues.put("jis90", PredefinedValues.jis90);
        keywordValues.put("jis04", PredefinedValues.jis04);
        keywordValues.put("simplified", PredefinedValues.simplified);
        keywordValues.put("traditional", PredefinedValues.traditional);
        keywordValues.put("full-width", PredefinedValues.fullWidth);
        keywordValues.put("proportional-width", PredefinedValues.proportionalWidth);
        keywordValues.put("ruby", PredefinedValues.ruby);
    }

    @Override
    public String getPropertyName() {
        return "font-variant-east-asian";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT_EAST_ASIAN;
    }

    /**
     * Returns the shared static map itself, so every caller, FontShorthand included, sees the same
     * ten entries.
     */
    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }
}
