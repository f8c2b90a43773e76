/*
 * Defines drop-initial-size on the KeywordOrNumericProperty base, with one keyword, auto, and
 * parsing inherited from the base.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrNumericProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'drop-initial-size' CSS property.
 */
public class DropInitialSizeProperty extends KeywordOrNumericProperty {
    /**
     * Holds a single entry, so auto is the only key this table maps; any other input is left to
     * the base class.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("auto", CssValues.auto);
    }

    @Override
    public String getName() {
        return "drop-initial-size";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.DROP_INITIAL_SIZE;
    }

    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
