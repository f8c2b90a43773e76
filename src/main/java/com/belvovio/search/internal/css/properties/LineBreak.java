/*
 * Defines the line-break property as a keyword property named "line-break" with id LINE_BREAK. It
 * differs from the multi-keyword properties nearby by extending CssKeywordProperty.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class LineBreak extends CssKeywordProperty {
    /**
     * Holds the four accepted names, auto, loose, normal and strict. The map is shared by all
     * instances and getKeywords returns it unchanged.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", PredefinedValues.auto);
        keywords.put("loose", PredefinedValues.loose);
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("strict", PredefinedValues.strict);
    }

    @Override
    public String getName() {
        return "line-break";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LINE_BREAK;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
