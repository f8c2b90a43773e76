/*
 * Describes the border-top-width CSS property: its name, its identifier and a static table that
 * maps the three width keywords to shared predefined values. The base class reaches these through
 * the overrides.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shared.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shared.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

/**
 * CSS border-top-width property.
 */
public class BorderTopWidthProperty extends CssMultiKeywordProperty {
    /**
     * One map for the whole class, filled once at class load by the static block; only thin,
     * medium and thick are listed here.
     */
    private static com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> keywordMap = new KeywordMap<CssValue>();
    static {
        keywordMap.add("thin", CssValues.PredefinedValues.thin);
        keywordMap.add("medium", CssValues.PredefinedValues.medium);
        keywordMap.add("thick", CssValues.PredefinedValues.thick);
    }

    /**
     * Gets the name of the property.
     *
     * @return Property name.
     */
    @Override
    public String getName() {
        // Spelled in lower case with hyphens, the same string the border-width shorthand writes
        // for the top side.
        return "border-top-width";
    }

    /**
     * Gets the identifier of the property.
     *
     * @return Property ID.
     */
    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BORDER_TOP_WIDTH;
    }

    /**
     * Gets the keyword map.
     */
    @Override
    public com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> getKeywordMap() {
        return keywordMap;
    }
}
