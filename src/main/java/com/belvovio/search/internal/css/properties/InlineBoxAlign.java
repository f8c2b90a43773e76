/*
 * Defines the inline-box-align property as a multi-keyword property named "inline-box-align" with
 * id INLINE_BOX_ALIGN. Its keywords are "initial" and "last", each mapped to a shared
 * PredefinedValues constant.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class InlineBoxAlign extends CssMultiKeywordProperty {
    /**
     * Static, so every instance shares one map. It is filled once at class load, and getKeywords
     * hands out this same object.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("initial", PredefinedValues.initial);
        keywords.put("last", PredefinedValues.last);
    }

    @Override
    public String getName() {
        return "inline-box-align";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.INLINE_BOX_ALIGN;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
