/*
 * Declares max-width as a multi-keyword property whose only keyword is none, and tightens its
 * parsing: parseValue lets the CssMultiKeywordProperty base class produce a value, then throws
 * negativeValue when that value is a NumericValue or CssLength below zero. Keywords and every
 * other value pass through unchanged.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.components.bundled.imaging.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.units.CssDimension;
import com.belvovio.search.internal.components.bundled.imaging.internal.units.CssLength;
import com.belvovio.search.internal.components.bundled.imaging.internal.units.NumericValue;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.components.bundled.imaging.internal.types.TypeUtils;

public class MaxWidth extends CssMultiKeywordProperty {
    private static KeywordMap<CssValue> keywords;

    @Override
    public String getName() {
        return "max-width";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.MAX_WIDTH;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue parseValue(CssNode node, CssContext context) {
        // Base parsing runs first, so any error it raises comes before the sign check.
        CssValue value = super.parseValue(node, context);
        // When asType gives null, the value is returned as is without a sign check.
        CssDimension dimension = TypeUtils.asType(value, CssDimension.class);
        // negative numbers and lengths are rejected
        if (dimension != null && (TypeUtils.isType(dimension, NumericValue.class) || TypeUtils.isType(dimension, CssLength.class)) && dimension.getValue(dimension.getUnit()) < 0.0F) {
            // The amount is read in the dimension's own unit with a strict test, so -5px throws
            // with "-5px"-style CSS text in the message while 0px is returned; dimensions that are
            // neither NumericValue nor CssLength are never checked.
            throw ValueErrors.negativeValue(dimension.getCssText());
        } else {
            return value;
        }
    }

    static {
        // Single entry; none is the only keyword this property adds.
        keywords = new KeywordMap<CssValue>();
        keywords.put("none", PredefinedValues.none);
    }
}
