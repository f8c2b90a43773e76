/*
 * Describes the border-top-style CSS property to the property framework through three overrides:
 * its name, its identifier and a fixed table of the ten keywords it accepts. Each keyword maps to
 * a shared predefined value. The table is static, so all instances read one map, which is filled
 * once when the class loads.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shared.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shared.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

/**
 * CSS border-top-style property.
 */
public class BorderTopStyleProperty extends CssKeywordProperty {
    /**
     * Shared by every instance and filled only by the static block below; nothing in this class
     * removes entries.
     */
    private static com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> keywordMap = new KeywordMap<CssValue>();
    static {
        keywordMap.add("none", CssValues.PredefinedValues.none);
        keywordMap.add("hidden", CssValues.PredefinedValues.hidden);
        keywordMap.add("dotted", CssValues.PredefinedValues.dotted);
        keywordMap.add("dashed", CssValues.PredefinedValues.dashed);
        keywordMap.add("solid", CssValues.PredefinedValues.solid);
        // The keyword text is "double" but the value field is doubleStyle, so keep the two in step
        // if either is renamed.
        keywordMap.add("double", CssValues.PredefinedValues.doubleStyle);
        keywordMap.add("groove", CssValues.PredefinedValues.groove);
        keywordMap.add("ridge", CssValues.PredefinedValues.ridge);
        keywordMap.add("inset", CssValues.PredefinedValues.inset);
        keywordMap.add("outset", CssValues.PredefinedValues.outset);
    }

    /**
     * Gets the name of the property.
     *
     * @return Property name.
     */
    @Override
    public String getName() {
        return "border-top-style";
    }

    /**
     * Gets the identifier of the property.
     *
     * @return Property ID.
     */
    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BORDER_TOP_STYLE;
    }

    /**
     * Gets the keyword map.
     */
    @Override
    public com.belvovio.search.internal.shared.html.engine.internal.maps.KeywordMap<CssValue> getKeywordMap() {
        return keywordMap;
    }
}
