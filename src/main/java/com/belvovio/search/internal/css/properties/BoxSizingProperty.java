/*
 * Describes the box-sizing CSS property: its name, its identifier and a static table of its two
 * keywords, border-box and content-box. Each keyword maps to a shared predefined value for the
 * base class to look up.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shared.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shared.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

/**
 * CSS box-sizing property.
 */
public class BoxSizingProperty extends CssKeywordProperty {
    /**
     * Shared across instances and filled once when the class loads; only the two keywords added
     * below are in this map.
     */
    private static com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> keywordMap = new KeywordMap<CssValue>();
    static {
        // Hyphenated keyword text maps to a camel-case value field, as border-box to borderBox.
        keywordMap.add("border-box", CssValues.PredefinedValues.borderBox);
        keywordMap.add("content-box", CssValues.PredefinedValues.contentBox);
    }

    /**
     * Gets the name of the property.
     */
    @Override
    public String getName() {
        return "box-sizing";
    }

    /**
     * Gets the identifier of the property.
     */
    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BOX_SIZING;
    }

    /**
     * Gets the keyword map.
     */
    @Override
    public com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> getKeywordMap() {
        return keywordMap;
    }
}
