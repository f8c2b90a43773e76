/*
 * Defines the left property as a multi-keyword property named "left" with id LEFT, whose keyword
 * map holds only "auto".
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class Left extends CssMultiKeywordProperty {
    /**
     * One map for all instances, filled once when the class loads and returned as is by
     * getKeywords, so any change to it is seen everywhere.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", PredefinedValues.auto);
    }

    @Override
    public String getName() {
        return "left";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LEFT;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
