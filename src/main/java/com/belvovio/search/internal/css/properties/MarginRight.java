/*
 * Defines margin-right as a multi-keyword property named "margin-right" with id MARGIN_RIGHT,
 * whose keyword map lists only "auto".
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class MarginRight extends CssMultiKeywordProperty {
    /**
     * The map is static and filled once at class load. getKeywords returns it directly, so all
     * instances share one object.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", PredefinedValues.auto);
    }

    @Override
    public String getName() {
        return "margin-right";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.MARGIN_RIGHT;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
