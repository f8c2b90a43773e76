/*
 * Gives the alignment-adjust property its name, its CssPropertyId and a table of twelve keywords
 * on top of the KeywordOrNumericProperty base. The class has no parse method of its own, so all
 * parsing comes from the base class and uses the table returned here.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrNumericProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'alignment-adjust' CSS property.
 */
public class AlignmentAdjustProperty extends KeywordOrNumericProperty  {
    /**
     * Built once when the class loads and shared by every instance. getKeywordValues returns this
     * same object rather than a copy, so anything added to it changes the keywords for every
     * alignment-adjust property.
     */
    private final static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        // Keys are the hyphenated CSS spellings and values are shared CssValues constants; for
        // example, text-before-edge maps to CssValues.textBeforeEdge, not to a new object.
        keywordValues.put("auto", CssValues.auto);
        keywordValues.put("baseline", CssValues.baseline);
        keywordValues.put("before-edge", CssValues.beforeEdge);
        keywordValues.put("text-before-edge", CssValues.textBeforeEdge);
        keywordValues.put("middle", CssValues.middle);
        keywordValues.put("central", CssValues.central);
        keywordValues.put("after-edge", CssValues.afterEdge);
        keywordValues.put("text-after-edge", CssValues.textAfterEdge);
        keywordValues.put("ideographic", CssValues.ideographic);
        keywordValues.put("alphabetic", CssValues.alphabetic);
        keywordValues.put("hanging", CssValues.hanging);
        keywordValues.put("mathematical", CssValues.mathematical);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "alignment-adjust";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.ALIGNMENT_ADJUST;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
