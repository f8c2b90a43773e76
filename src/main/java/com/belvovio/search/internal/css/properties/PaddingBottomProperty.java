/*
 * Parses padding-bottom with the numeric base class and then rejects negative lengths. The parsed
 * value is cast to CssMeasure. When that succeeds and the measure is a NumericValue or a
 * CssLength, its number read in its own unit must not be below zero; otherwise the negative-value
 * error is raised. Any other result is returned as parsed.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.CssLength;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.CssMeasure;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.NumericValue;
import com.belvovio.search.internal.thirdparty.html.engine.internal.propertytypes.CssNumericProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.runtime.TypeUtils;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;

public class PaddingBottomProperty extends CssNumericProperty {
    @Override
    public String getName() {
        return "padding-bottom";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.PADDING_BOTTOM;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        CssValue value = super.parse(node, context);
        // A null result from the cast skips the check, and the value is returned as parsed.
        CssMeasure measure = TypeUtils.cast(value, CssMeasure.class);
        if (measure != null) {
            if ((TypeUtils.isInstance(measure, NumericValue.class)
                    || TypeUtils.isInstance(measure, CssLength.class))
                    && measure.getNumber(measure.getUnit()) < 0.0F) {
                throw ValueErrors.negativeValue(measure.getName());
            }
        }

        return value;
    }
}
