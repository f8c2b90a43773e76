/*
 * Defines font-style with the keywords normal, italic and oblique, and maps the initial value back
 * to normal after the inherited parse.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontStyle extends CssKeywordProperty {
    /**
     * FontShorthand checks this map first for each identifier, but only while its style list is
     * still empty, so at most one identifier becomes the style.
     */
    private static KeywordMap<CssValue> keywordValues = new KeywordMap<>();

    static {
        keywordValues.put("normal", PredefinedValues.normal);
        keywordValues.put("italic", PredefinedValues.italic);
        keywordValues.put("oblique", PredefinedValues.oblique);
    }

    @Override
    public String getPropertyName() {
        return "font-style";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_STYLE;
    }

    public CssValue getDefaultValue() {
        return PredefinedValues.normal;
    }

    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }

    @Override
    public CssValue parseValue(CssNode cssNode, CssContext cssContext) {
        // Same initial-to-default rule as FontSize, here giving normal, so callers never see the
        // initial value.
        CssValue parseValue = super.parseValue(cssNode, cssContext);
        if (parseValue == PredefinedValues.initial) {
            return getDefaultValue();
        }
        return parseValue;
    }
}
