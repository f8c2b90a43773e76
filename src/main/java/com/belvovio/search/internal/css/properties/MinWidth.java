/*
 * Declares min-width as a CssLengthProperty whose parseValue keeps the base length parsing but
 * throws negativeValue when the result is a NumericValue or CssLength below zero. The check
 * matches the one in MinHeight and MaxWidth.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.components.bundled.imaging.internal.context.CssContext;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertybase.CssLengthProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.units.CssDimension;
import com.belvovio.search.internal.components.bundled.imaging.internal.units.CssLength;
import com.belvovio.search.internal.components.bundled.imaging.internal.units.NumericValue;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.components.bundled.imaging.internal.types.TypeUtils;

public class MinWidth extends CssLengthProperty {
    @Override
    public String getName() {
        return "min-width";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.MIN_WIDTH;
    }

    @Override
    public CssValue parseValue(CssNode node, CssContext context) {
        // Base parsing runs first and decides what the value is; this method only adds the sign
        // check on top.
        CssValue value = super.parseValue(node, context);
        // Values that are not a CssDimension come back as null here and skip the check.
        CssDimension dimension = TypeUtils.asType(value, CssDimension.class);
        // negative numbers and lengths are rejected
        if (dimension != null && (TypeUtils.isType(dimension, NumericValue.class) || TypeUtils.isType(dimension, CssLength.class)) && dimension.getValue(dimension.getUnit()) < 0.0F) {
            // The amount is read in its own unit and must be strictly negative to throw, so -2em
            // fails while 0 passes; the message quotes the value's CSS text.
            throw ValueErrors.negativeValue(dimension.getCssText());
        } else {
            return value;
        }
    }
}
