/*
 * Parses outline-width with the multi-keyword base class, which resolves thin, medium and thick
 * from the static table, and then rejects negative numeric results. A value of type 1 is cast to
 * CssNumeric and checked in unit code 1 unless its kind is 23. Other results, such as the
 * predefined keywords, are returned unchanged. The outline shorthand reads the same table through
 * getValues to decide which identifiers are widths.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssNumeric;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

/**
 * 'outline-width' property of a CSS style.
 *
 */
public class OutlineWidthProperty extends CssMultiKeywordProperty {
    /**
     * Filled once by the static block and shared by all instances.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("thin", PredefinedValues.thin);
        keywords.put("medium", PredefinedValues.medium);
        keywords.put("thick", PredefinedValues.thick);
    }

    @Override
    public String getName() {
        return "outline-width";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OUTLINE_WIDTH;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        CssValue value = super.parse(node, context);

        // 1: numeric value; negative widths are rejected
        if (value.getType() == 1) {
            CssNumeric numeric = (CssNumeric) value;

            // A numeric of kind 23 skips the sign check. For any other kind, a number below zero
            // in unit code 1, for example -2, raises the negative-value error, while 0 is allowed.
            if (numeric.getKind() != 23 && numeric.getNumber((short) 1) < 0.0F) {
                throw ValueErrors.negativeValue(value.getName());
            }
        }

        return value;
    }
}
