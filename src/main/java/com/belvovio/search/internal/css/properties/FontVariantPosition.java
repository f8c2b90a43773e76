/*
 * Declares font-variant-position with a three-keyword table: normal, sub and super, the last
 * mapped to PredefinedValues.superScript.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;

public class FontVariantPosition extends CssKeywordProperty {
    private static KeywordMap<CssValue> keywords;

    @Override
    public String getName() {
        return "font-variant-position";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT_POSITION;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    static {
        // Checked last by FontVariant, so a shorthand token missing from this table and from every
        // earlier one raises unknownKeyword there; "sub" is routed here unless an earlier table
        // also knows it.
        keywords = new KeywordMap<CssValue>();
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("sub", PredefinedValues.sub);
        keywords.put("super", PredefinedValues.superScript);
    }
}
