/*
 * Defines elevation on the KeywordOrAngleProperty base, with its name, its CssPropertyId and five
 * keywords. There is no parse method here, so the base class handles angle input.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrAngleProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'elevation' CSS property.
 */
public class ElevationProperty extends KeywordOrAngleProperty {
    /**
     * Filled once at class load and returned as the same object by getKeywordValues to every
     * instance.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        // The five keys are below, level, above, higher and lower, each bound to the shared
        // CssValues constant of the same name.
        keywordValues.put("below", CssValues.below);
        keywordValues.put("level", CssValues.level);
        keywordValues.put("above", CssValues.above);
        keywordValues.put("higher", CssValues.higher);
        keywordValues.put("lower", CssValues.lower);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "elevation";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.ELEVATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
