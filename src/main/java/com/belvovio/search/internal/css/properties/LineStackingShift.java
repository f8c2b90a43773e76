/*
 * Defines line-stacking-shift as a keyword property named "line-stacking-shift" with id
 * LINE_STACKING_SHIFT. Its map accepts exactly two names, consider-shifts and disregard-shifts.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class LineStackingShift extends CssKeywordProperty {
    /**
     * Static and shared by all instances. The static block fills it at class load, and getKeywords
     * returns the same object, so a change made through it affects every user.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("consider-shifts", PredefinedValues.considerShifts);
        keywords.put("disregard-shifts", PredefinedValues.disregardShifts);
    }

    @Override
    public String getName() {
        return "line-stacking-shift";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LINE_STACKING_SHIFT;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
