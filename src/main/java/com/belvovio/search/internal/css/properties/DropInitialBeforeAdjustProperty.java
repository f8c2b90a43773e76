/*
 * Defines drop-initial-before-adjust on the KeywordOrNumericProperty base, with its name, its
 * CssPropertyId and a six-keyword table. Parsing is left to the base class.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrNumericProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'drop-initial-before-adjust' CSS property.
 */
public class DropInitialBeforeAdjustProperty extends KeywordOrNumericProperty {
    /**
     * Filled once in the static block and shared by every instance, because getKeywordValues
     * returns this same object.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        // Only six keys are registered: the before-edge, central, middle, hanging and mathematical
        // group. Baseline, the after-edge keywords and use-script are absent.
        keywordValues.put("before-edge", CssValues.beforeEdge);
        keywordValues.put("text-before-edge", CssValues.textBeforeEdge);
        keywordValues.put("central", CssValues.central);
        keywordValues.put("middle", CssValues.middle);
        keywordValues.put("hanging", CssValues.hanging);
        keywordValues.put("mathematical", CssValues.mathematical);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "drop-initial-before-adjust";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.DROP_INITIAL_BEFORE_ADJUST;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
