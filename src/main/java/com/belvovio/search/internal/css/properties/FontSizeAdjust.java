/*
 * Defines font-size-adjust with the single keyword "auto". Its parseValue returns the inherited
 * parse result unchanged after rejecting lengths in a unit it does not accept.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.imaging.internal.typedvalues.CssLength;
import com.belvovio.search.internal.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.imaging.internal.values.CssIdentValue;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontSizeAdjust extends CssMultiKeywordProperty {
    /**
     * Holds only "auto"; getValueMap hands out this shared map.
     */
    private static KeywordMap<CssValue> keywordValues = new KeywordMap<>();

    static {
        keywordValues.put("auto", PredefinedValues.auto);
    }

    @Override
    public String getPropertyName() {
        return "font-size-adjust";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_SIZE_ADJUST;
    }

    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }

    @Override
    public CssValue parseValue(CssNode cssNode, CssContext cssContext) {
        CssValue parseValue = super.parseValue(cssNode, cssContext);
        // Only values of kind 1 whose primitive type is not 23 are checked, and among those only
        // CssLength values: any unit other than 1 throws invalidValue with the value's CSS text.
        // The cast to CssIdentValue relies on kind 1 values being of that class. Unlike FontSize,
        // the initial value is returned as parsed.
        if (parseValue.getValueKind() == 1 && ((CssIdentValue) parseValue).getPrimitiveType() != 23) {
            CssLength cssLength = TypeUtils.tryCast(parseValue, CssLength.class);
            if (cssLength != null && cssLength.getUnit() != 1) {
                throw ValueErrors.invalidValue(cssLength.getCssText());
            }
        }
        return parseValue;
    }
}
