/*
 * Defines empty-cells as a keyword-only property on the KeywordProperty base, with exactly two
 * keywords, show and hide, and inherited parsing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'empty-cells' CSS property.
 */
public class EmptyCellsProperty extends KeywordProperty {
    /**
     * Holds only show and hide, and is shared by every instance through getKeywordValues.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("show", CssValues.show);
        keywordValues.put("hide", CssValues.hide);
    }

    @Override
    public String getName() {
        return "empty-cells";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.EMPTY_CELLS;
    }

    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
