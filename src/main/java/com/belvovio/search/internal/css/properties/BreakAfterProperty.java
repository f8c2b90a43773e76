/*
 * Describes the break-after CSS property: its name, its identifier and a static table of thirteen
 * keywords, from auto and avoid through the page, column and region variants. Each keyword maps to
 * a shared predefined value. The base class reaches the table through getKeywordMap. The map is
 * filled once when the class loads and is shared by every instance.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shared.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shared.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

/**
 * CSS break-after property.
 */
public class BreakAfterProperty extends CssKeywordProperty {
    /**
     * This map is separate from the ones in the break-before and break-inside properties, which
     * hold the same thirteen entries. Adding or removing a keyword here changes only break-after.
     */
    private static com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> keywordMap = new KeywordMap<CssValue>();
    static {
        keywordMap.add("auto", CssValues.PredefinedValues.auto);
        keywordMap.add("avoid", CssValues.PredefinedValues.avoid);
        keywordMap.add("always", CssValues.PredefinedValues.always);
        keywordMap.add("page", CssValues.PredefinedValues.page);
        keywordMap.add("left", CssValues.PredefinedValues.left);
        keywordMap.add("right", CssValues.PredefinedValues.right);
        keywordMap.add("recto", CssValues.PredefinedValues.recto);
        keywordMap.add("verso", CssValues.PredefinedValues.verso);
        keywordMap.add("column", CssValues.PredefinedValues.column);
        keywordMap.add("region", CssValues.PredefinedValues.region);
        // Hyphenated keywords map to camel-case value fields, as avoid-page to avoidPage.
        keywordMap.add("avoid-page", CssValues.PredefinedValues.avoidPage);
        keywordMap.add("avoid-column", CssValues.PredefinedValues.avoidColumn);
        keywordMap.add("avoid-region", CssValues.PredefinedValues.avoidRegion);
    }

    /**
     * Gets the name of the property.
     *
     * @return Property name.
     */
    @Override
    public String getName() {
        return "break-after";
    }

    /**
     * Gets the identifier of the property.
     *
     * @return Property ID.
     */
    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BREAK_AFTER;
    }

    /**
     * Gets the keyword map.
     */
    @Override
    public com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> getKeywordMap() {
        return keywordMap;
    }
}
