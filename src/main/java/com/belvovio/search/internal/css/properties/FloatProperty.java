/*
 * Defines float on the BoxKeywordProperty base, with the keywords none, left and right. The base
 * class does the parsing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.BoxKeywordProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'float' CSS property.
 */
public class FloatProperty extends BoxKeywordProperty {
    /**
     * Filled once in the static block and returned as the same object to every instance.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        // Only none, left and right are registered, so no other key is mapped here.
        keywordValues.put("none", CssValues.none);
        keywordValues.put("left", CssValues.left);
        keywordValues.put("right", CssValues.right);
    }

    @Override
    public String getName() {
        return "float";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FLOAT;
    }

    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
