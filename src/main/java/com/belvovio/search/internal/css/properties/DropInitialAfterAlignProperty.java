/*
 * Defines drop-initial-after-align as a keyword-only property on the KeywordProperty base, giving
 * its name, its CssPropertyId and a table of twelve keywords. Like the other property classes
 * here, it has no parse method of its own.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'drop-initial-after-align' CSS property.
 */
public class DropInitialAfterAlignProperty extends KeywordProperty  {
    /**
     * Static but not final, so the field itself could be reassigned. It is filled once in the
     * static block, and getKeywordValues returns this same object, shared by all instances.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("baseline", CssValues.baseline);
        // use-script is the one key in this table that the alignment-adjust table lacks.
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
        // No auto entry is registered, so auto is not one of the keys this table maps.
        keywordValues.put("mathematical", CssValues.mathematical);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "drop-initial-after-align";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.DROP_INITIAL_AFTER_ALIGN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
