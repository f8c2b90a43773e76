/*
 * Declares drop-initial-after-adjust as a CssMultiKeywordProperty with a seven-entry keyword
 * table. The table is a subset of the alignment-baseline one, lacking baseline, use-script, the
 * two before-edge keywords and hanging, and it maps to the same PredefinedValues constants.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;

public class DropInitialAfterAdjust extends CssMultiKeywordProperty {
    private static KeywordMap<CssValue> keywords;

    @Override
    public String getName() {
        return "drop-initial-after-adjust";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.DROP_INITIAL_AFTER_ADJUST;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    static {
        // Filled once at class initialization; getKeywords hands out this same map to every
        // caller.
        keywords = new KeywordMap<CssValue>();
        keywords.put("central", PredefinedValues.central);
        keywords.put("middle", PredefinedValues.middle);
        keywords.put("after-edge", PredefinedValues.afterEdge);
        keywords.put("text-after-edge", PredefinedValues.textAfterEdge);
        keywords.put("ideographic", PredefinedValues.ideographic);
        keywords.put("alphabetic", PredefinedValues.alphabetic);
        keywords.put("mathematical", PredefinedValues.mathematical);
    }
}
