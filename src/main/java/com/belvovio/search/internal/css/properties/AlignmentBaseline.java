/*
 * Declares alignment-baseline as a single-keyword property: it reports its CSS name and id, and
 * exposes a fixed table of twelve accepted keywords, each mapped to a shared PredefinedValues
 * constant. Other code reaches the table through getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;

public class AlignmentBaseline extends CssKeywordProperty {
    /**
     * Shared by every instance and filled once in the static initializer below; being final, the
     * reference is never replaced after that.
     */
    private static final KeywordMap<CssValue> keywords;

    @Override
    public KeywordMap<CssValue> getKeywords() {
        // Returns the shared static map itself, so a change made through it is seen by every
        // instance.
        return keywords;
    }

    @Override
    public String getName() {
        return "alignment-baseline";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.ALIGNMENT_BASELINE;
    }

    static {
        // Runs once at class initialization; a lookup of "central", for example, returns
        // PredefinedValues.central, the same object each time.
        keywords = new KeywordMap<CssValue>();
        keywords.put("baseline", PredefinedValues.baseline);
        keywords.put("use-script", PredefinedValues.useScript);
        keywords.put("before-edge", PredefinedValues.beforeEdge);
        keywords.put("text-before-edge", PredefinedValues.textBeforeEdge);
        keywords.put("after-edge", PredefinedValues.afterEdge);
        keywords.put("text-after-edge", PredefinedValues.textAfterEdge);
        keywords.put("central", PredefinedValues.central);
        keywords.put("middle", PredefinedValues.middle);
        keywords.put("ideographic", PredefinedValues.ideographic);
        keywords.put("alphabetic", PredefinedValues.alphabetic);
        keywords.put("hanging", PredefinedValues.hanging);
        keywords.put("mathematical", PredefinedValues.mathematical);
    }
}
