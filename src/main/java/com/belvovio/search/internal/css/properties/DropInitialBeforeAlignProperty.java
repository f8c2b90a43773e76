/*
 * Defines drop-initial-before-align as a keyword-only property on the KeywordProperty base, with
 * its name, its CssPropertyId and a thirteen-keyword table. Parsing is inherited.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'drop-initial-before-align' CSS property.
 */
public class DropInitialBeforeAlignProperty extends KeywordProperty {
    /**
     * Static and shared by every instance; getKeywordValues returns this same object, so additions
     * would affect all instances.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("baseline", CssValues.baseline);
        keywordValues.put("use-script", CssValues.useScript);
        keywordValues.put("before-edge", CssValues.beforeEdge);
        keywordValues.put("text-before-edge", CssValues.textBeforeEdge);
        keywordValues.put("after-edge", CssValues.afterEdge);
        keywordValues.put("text-after-edge", CssValues.textAfterEdge);
        keywordValues.put("central", CssValues.central);
        keywordValues.put("middle", CssValues.middle);
        keywordValues.put("ideographic", CssValues.ideographic);
        keywordValues.put("alphabetic", CssValues.alphabetic);
        keywordValues.put("hanging", CssValues.hanging);
        keywordValues.put("mathematical", CssValues.mathematical);
        // caps-height is the one key here beyond the twelve that the after-align table registers;
        // the rest are the same set.
        keywordValues.put("caps-height", CssValues.capsHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "drop-initial-before-align";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.DROP_INITIAL_BEFORE_ALIGN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
