/*
 * Defines fit as a keyword-only property on the KeywordProperty base, with the four keywords fill,
 * hidden, meet and slice, and inherited parsing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'fit' CSS property.
 */
public class FitProperty extends KeywordProperty {
    /**
     * Built once at class load. getKeywordValues hands out this same object, so every instance
     * shares it.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("fill", CssValues.fill);
        keywordValues.put("hidden", CssValues.hidden);
        keywordValues.put("meet", CssValues.meet);
        keywordValues.put("slice", CssValues.slice);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "fit";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FIT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
