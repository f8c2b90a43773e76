/*
 * Defines line-height as a multi-keyword property whose only keyword is "normal", which is also
 * its initial value. computeValue first lets the superclass compute the value. It then maps the
 * shared "initial" constant to "normal" and rejects negative numeric or length values, so callers
 * get either a keyword value or a number that is not negative.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.vendor.css.engine.internal.numbers.CssLength;
import com.belvovio.search.internal.vendor.css.engine.internal.numbers.CssNumber;
import com.belvovio.search.internal.vendor.css.engine.internal.numbers.NumericValue;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.style.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.vendor.css.engine.internal.utils.TypeUtils;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class LineHeight extends CssMultiKeywordProperty {
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", PredefinedValues.normal);
    }

    @Override
    public String getName() {
        return "line-height";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LINE_HEIGHT;
    }

    /**
     * Returns the same constant that the "normal" keyword maps to. computeValue relies on this
     * when it replaces "initial".
     */
    public CssValue getInitialValue() {
        return PredefinedValues.normal;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue computeValue(CssNode tokens, CssContext context) {
        // The identity check below works only because the superclass result is compared by
        // reference against the shared PredefinedValues.initial object.
        CssValue value = super.computeValue(tokens, context);
        if (value == PredefinedValues.initial)
            return getInitialValue();

        // Negative numbers and lengths are not allowed for line-height
        CssNumber number = TypeUtils.cast(value, CssNumber.class);
        // The cast gives null for values that are not CssNumber, so keywords skip the check. Only
        // NumericValue or CssLength instances are tested. The test is strictly below zero, so a
        // value that converts to 0 passes, while one that converts to -2 throws an error built
        // from the token's original text.
        if (number != null && (TypeUtils.isInstanceOf(number, NumericValue.class) || TypeUtils.isInstanceOf(number, CssLength.class)))
            if (number.convert(number.getValue()) < 0)
                throw ValueErrors.invalidNegative(number.getText());

        return value;
    }
}
