/*
 * Defines line-stacking-strategy as a keyword property named "line-stacking-strategy" with id
 * LINE_STACKING_STRATEGY. Its map accepts four names, inline-line-height, block-line-height,
 * max-height and grid-height.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class LineStackingStrategy extends CssKeywordProperty {
    /**
     * Static and shared by all instances. The static block fills it once at class load, and
     * getKeywords returns this same object, so a change made through it affects every user.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("inline-line-height", PredefinedValues.inlineLineHeight);
        keywords.put("block-line-height", PredefinedValues.blockLineHeight);
        keywords.put("max-height", PredefinedValues.maxHeight);
        keywords.put("grid-height", PredefinedValues.gridHeight);
    }

    @Override
    public String getName() {
        return "line-stacking-strategy";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LINE_STACKING_STRATEGY;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
